/*
 * Reacts to call-state changes. A ringing call from the stored number, with the call feature on
 * and the ringer silent or on vibrate, raises media volume to maximum and plays the bundled ring
 * sound. If another app's task is on top, it also opens MainActivity with the "Open" extra. The
 * shared isRinging flag on JR keeps repeated ringing callbacks from restarting playback, and the
 * idle state clears it.
 */
package com.zalvenor.findphone;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.List;

final class CallStateListener extends PhoneStateListener {

	CallStateListener(CallMonitor monitor) {
		this.monitor = monitor;
	}

	private final CallMonitor monitor;

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {

		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:

			System.out.println("<<<< CALL_STATE_IDLE");
			// Clearing the flag lets the next ringing call trigger playback again. The idle state
			// does not stop a sound that is already playing.
			monitor.app.isRinging = false;
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			System.out.println("<<<< CALL_STATE_OFFHOOK");
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			System.out.println("<<<< incomingNumber: 22::" + incomingNumber);
			// The test is a plain substring match on the stored number, so stored 9876543210
			// matches incoming +919876543210. A blank stored number never matches, and any
			// formatting characters in the stored number must also appear in the incoming one.
			if (!JR.getPhoneNumber().trim().equals("")
					&& incomingNumber.contains(JR.getPhoneNumber()) && JR.isPhoneCheck()) {
				System.out.println("<<<< incomingNumber: 11::" + incomingNumber);
				if (!monitor.app.isRinging) {
					System.out
							.println("<<<< incomingNumber: " + incomingNumber);
					// Set on the first ringing callback of a call, so later ringing callbacks for
					// the same call fall through without touching the player.
					monitor.app.isRinging = true;
					boolean isAppVisible = false;

					if (JR.isPhoneCheck()) {
						AudioManager audio = (AudioManager) monitor.context
								.getSystemService(Context.AUDIO_SERVICE);
						int ringerMode = audio.getRingerMode();

						boolean isSilent = false;

						// Only ring when the phone itself would not ring audibly
						switch (ringerMode) {
						case AudioManager.RINGER_MODE_SILENT:
							isSilent = true;
							break;
						case AudioManager.RINGER_MODE_VIBRATE:
							isSilent = true;
							break;
						case AudioManager.RINGER_MODE_NORMAL:
							isSilent = false;
							break;
						}

						// In normal ringer mode nothing is played, because the phone's own
						// ringtone is audible.
						if (isSilent) {
							audio.setStreamVolume(
									AudioManager.STREAM_MUSIC,
									audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
									AudioManager.FLAG_PLAY_SOUND);

							try {
								// Any earlier player, including one started by SmsListener, is
								// stopped and released before a new one is created. An error while
								// stopping is printed and then ignored.
								if (monitor.app.mediaPlayer != null) {
									monitor.app.mediaPlayer.stop();
									monitor.app.mediaPlayer.reset();
									monitor.app.mediaPlayer.release();
									monitor.app.mediaPlayer = null;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							if (monitor.app.mediaPlayer == null) {
								monitor.app.mediaPlayer = MediaPlayer.create(
										monitor.context, R.raw.ring2);
								monitor.app.mediaPlayer.start();

								ActivityManager activityManager = (ActivityManager) monitor.context
										.getSystemService(Context.ACTIVITY_SERVICE);
								List<ActivityManager.RunningTaskInfo> rti = activityManager
										.getRunningTasks(Integer.MAX_VALUE);

								// Only the first running task is checked. If it belongs to this
								// package, the activity is not launched again.
								if (!rti.isEmpty() && rti.get(0)
											.topActivity
											.getPackageName()
											.equalsIgnoreCase(
													monitor.context
															.getPackageName())) {
									isAppVisible = true;
								}
								if (!isAppVisible) {
									Intent dialogIntent = new Intent(
											monitor.context, MainActivity.class);
									dialogIntent
											.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									// The "Open" extra makes MainActivity show the found layout
									// with the shaking logo instead of the splash.
									// FLAG_ACTIVITY_NEW_TASK is needed to start it from a
									// non-activity context.
									dialogIntent.putExtra("Open", true);
									monitor.context.startActivity(dialogIntent);
								}
							}

						}
					}
				}
			}
			break;
		}
	}
}
