/*
 * Receives incoming SMS broadcasts and joins the bodies of all PDUs. If the text contains the
 * stored keyword, ignoring case, and the message feature is on, it raises media volume to maximum
 * and replaces any playing ring with the bundled sound. When another app is in front, it also
 * opens MainActivity with the "Open" extra. Unlike the call path, the ringer mode is not checked.
 */
package com.zalvenor.findphone;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.telephony.gsm.SmsManager;
import android.util.Log;

import java.util.List;

public class SmsListener extends BroadcastReceiver {

	SmsManager smsManager = SmsManager.getDefault();

	JR app = JR.getInstance();

	public SmsListener() {
		super();
	}

	/**
	 * Only the top task is examined. It counts as foreground when its top activity's package
	 * equals this app's package, ignoring case.
	 */
	private static boolean isAppInForeground(Context c) {
		boolean isInForeGround = false;
		ActivityManager activityManager = (ActivityManager) c
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> rti = activityManager
				.getRunningTasks(Integer.MAX_VALUE);

		if (!rti.isEmpty() && rti.get(0).topActivity.getPackageName()
				.equalsIgnoreCase(c.getPackageName())) {
			isInForeGround = true;
		}
		return isInForeGround;
	}

	// ---------------------------------------------------
	@Override
	public void onReceive(Context context, Intent intent) {
		final Bundle bundle = intent.getExtras();
		System.out.println("<<< onReceive 1");
		try {

			if (bundle != null) {
				// A missing "pdus" entry gives null here, and the resulting exception falls to the
				// outer catch, which only logs it.
				final Object[] pdusObj = (Object[]) bundle.get("pdus");
				String senderNum = "";
				String message = "";
				// Joining every PDU rebuilds a multipart message, so a keyword split across parts
				// still matches.
				for (int i = 0; i < pdusObj.length; i++) {
					SmsMessage currentMessage = SmsMessage
							.createFromPdu((byte[]) pdusObj[i]);
					String phoneNumber = currentMessage
							.getDisplayOriginatingAddress();

					senderNum += phoneNumber;
					message += currentMessage.getDisplayMessageBody();
				}
				System.out.println("<<< onReceive 2: " + message);
				// With the default keyword Find.My.Phone, a body such as "please FIND.MY.PHONE"
				// matches, because both sides are lowercased.
				if (message.toLowerCase().contains(
						JR.getMessage().toLowerCase())) {
					System.out.println("<<< onReceive 3");
					if (JR.isMessageCheck()) {
						System.out.println("<<< onReceive 4");

						AudioManager audio = (AudioManager) context
								.getSystemService(Context.AUDIO_SERVICE);
						System.out.println("<<< onReceive 5");

						audio.setStreamVolume(AudioManager.STREAM_MUSIC,
								audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
								AudioManager.FLAG_PLAY_SOUND);

						// The old player is released before the new one is created, so the two
						// sounds do not overlap. An error while stopping is printed and ignored.
						try {
							if (app.mediaPlayer != null) {
								app.mediaPlayer.stop();
								app.mediaPlayer.reset();
								app.mediaPlayer.release();
								app.mediaPlayer = null;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						app.mediaPlayer = MediaPlayer.create(context,
								R.raw.ring2);
						app.mediaPlayer.setLooping(false);
						app.mediaPlayer.start();

						// The "Open" extra makes MainActivity show the found layout.
						// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
						// receiver's context.
						if (!isAppInForeground(context)) {
							System.out.println("<<< onReceive 6");
							Intent mainActivityIntent = new Intent(context,
									MainActivity.class);
							mainActivityIntent
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mainActivityIntent.putExtra("Open", true);
							context.startActivity(mainActivityIntent);
						}
					}
				}

			}

		} catch (Exception e) {
			Log.e("SmsReceiver", "Exception smsReceiver" + e);

		}
	}
}
