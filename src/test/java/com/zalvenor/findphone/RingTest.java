/*
 * Robolectric tests for the ring that locates the phone. A ring can be set off by a matching SMS
 * broadcast, or by a ringing call from the saved number seen by CallDetectService or by a
 * phone-state broadcast. A ring must start JR's shared media player and raise music volume to its
 * maximum. It must also open MainActivity with the Open extra, unless that activity is already in
 * front. setUp clears JR's ring state, registers the ring sound and saves 5550100 with call
 * checking on. It also sets a silent ringer and music volume 1, so any volume change reveals a
 * ring. Back on the found screen must release the player so the next trigger can ring again.
 */
package com.zalvenor.findphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RingTest {

	/**
	 * The tests expect this caller to match the saved number 5550100.
	 */
	private static final String CALLER = "+15550100";

	private final Application app = RuntimeEnvironment.getApplication();
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	private final TelephonyManager telephony =
			(TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

	@Before
	public void setUp() {
		JR.getInstance().isRinging = false;
		JR.getInstance().mediaPlayer = null;
		// Registers playback info for the ring2 resource URI, so the shadow media player can
		// prepare and play that source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ app.getPackageName() + "/" + R.raw.ring2), new ShadowMediaPlayer.MediaInfo());
		JR.setPhoneNumber("5550100");
		JR.setPhoneCheck(true);
		// A silent ringer is a mode in which calls ring, and volume 1 is the baseline that
		// assertSilent checks.
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
	}

	/** An SMS-DELIVER PDU from +15550100, its text in UCS-2. */
	private static byte[] pdu(String text) {
		// UTF-16BE gives two bytes per character in the UCS-2 byte order.
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(HexFormat.of().parseHex("0004098151551000F0000862215121000000"));
		// Writes the body's byte count as a single byte, for example 22 for the 11-character
		// "find.my.phone". Only the low eight bits are kept, so texts longer than 127 characters
		// would not fit.
		out.write(body.length);
		out.writeBytes(body);
		return out.toByteArray();
	}

	private void sms(String text) {
		// Sent as an ordinary broadcast with the pdus extra; idling the main looper lets the
		// receiver run before the test checks anything.
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] {pdu(text)}));
		ShadowLooper.idleMainLooper();
	}

	/** Sets the running tasks, the one in front first, by their top activities. */
	private void tasks(ComponentName... tops) {
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
		for (ComponentName top : tops) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = top;
			tasks.add(task);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}

	private void startCallService() {
		// Runs the service's creation and then one start command with flags 0 and start id 1.
		Robolectric.buildService(CallDetectService.class).create().startCommand(0, 1);
	}

	private void call(int state) {
		// The shadow telephony manager passes the new state and number to the phone state
		// listeners registered with it.
		shadowOf(telephony).setCallState(state, CALLER);
	}

	private void assertRang() {
		MediaPlayer player = JR.getInstance().mediaPlayer;
		// A ring means the shared player exists and is playing, and music volume has been raised
		// to its maximum.
		assertTrue(player != null && player.isPlaying());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
				audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	private Intent assertRangAndOpened() {
		assertRang();
		// Taking the next started activity removes it from the recorded queue, so a later check
		// sees only later starts.
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getBooleanExtra("Open", false));
		return opened;
	}

	private void assertSilent() {
		assertNull(JR.getInstance().mediaPlayer);
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Silent means no player, untouched volume and no activity opened.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private void assertCallSilent() {
		call(TelephonyManager.CALL_STATE_RINGING);
		assertSilent();
		// Each check ends the call, so the next RINGING is a new change of state.
		call(TelephonyManager.CALL_STATE_IDLE);
	}

	/** Opens the found screen the ring asked for and presses Back there. */
	private void stopOnFoundScreen() {
		// The player is kept before Back clears JR's reference, so its own state can be checked
		// afterwards.
		MediaPlayer player = JR.getInstance().mediaPlayer;
		Intent opened = assertRangAndOpened();
		MainActivity found = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
		// Back is sent as a down and up pair, as a real key press delivers it.
		found.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		found.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(found.isFinishing());
		assertNull(JR.getInstance().mediaPlayer);
		// END is the shadow player's state after release, so the player was released, not only
		// stopped.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void smsWithThePhraseRingsAndOpensTheFoundScreen() {
		// The phrase matches inside longer text, written with dots between the words.
		sms("Please Find.My.Phone now");
		assertRangAndOpened();
	}

	@Test
	public void smsRingsOnlyWithThePhraseWhileMessageCheckIsOn() {
		// Spaces in place of the dots do not match.
		sms("Find My Phone");
		assertSilent();
		// With message checking off, even the exact phrase stays silent.
		JR.setMessageCheck(false);
		sms("find.my.phone");
		assertSilent();

		JR.setMessageCheck(true);
		// With MainActivity on top of the front task, the ring plays but no activity opens.
		tasks(new ComponentName(app, MainActivity.class));
		// Upper case matches as well.
		sms("FIND.MY.PHONE");
		assertRang();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void ringOpensTheFoundScreenWhileTheAppIsBehindAnotherApp() {
		// MainActivity in a task behind another app's task does not count as in front, so the
		// found screen opens.
		tasks(new ComponentName("com.example.other", "com.example.other.Main"),
				new ComponentName(app, MainActivity.class));
		sms("find.my.phone");
		assertRangAndOpened();
		// A call arriving while the SMS ring has not been stopped still rings and opens the screen
		// again.
		startCallService();
		call(TelephonyManager.CALL_STATE_RINGING);
		assertRangAndOpened();
	}

	@Test
	public void ringingCallFromTheSavedNumberRingsThroughTheService() {
		startCallService();
		call(TelephonyManager.CALL_STATE_RINGING);
		assertRangAndOpened();
	}

	@Test
	public void callRingsOnlyFromTheSavedNumberWhileEnabledAndSilent() {
		startCallService();
		// A blank saved number matches no caller.
		JR.setPhoneNumber(" ");
		assertCallSilent();
		JR.setPhoneNumber("5559999");
		assertCallSilent();
		JR.setPhoneNumber("5550100");
		JR.setPhoneCheck(false);
		assertCallSilent();
		JR.setPhoneCheck(true);
		// A normal ringer blocks the ring and vibrate allows it; silent, set in setUp, already
		// rang in the other tests.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		assertCallSilent();
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		call(TelephonyManager.CALL_STATE_RINGING);
		assertRangAndOpened();
	}

	@Test
	public void phoneStateBroadcastRingsThroughIncomingCall() {
		// No service is running here: the state is set first, and the phone-state broadcast alone
		// must set off the ring.
		call(TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		ShadowLooper.idleMainLooper();
		assertRangAndOpened();
	}

	@Test
	public void backOnTheFoundScreenStopsTheRingOfEitherTrigger() {
		sms("find.my.phone");
		stopOnFoundScreen();
		startCallService();
		call(TelephonyManager.CALL_STATE_RINGING);
		stopOnFoundScreen();
	}

	@Test
	public void nextCallRingsAgainAfterACallOrAnSmsRangAndWasStopped() {
		startCallService();
		call(TelephonyManager.CALL_STATE_RINGING);
		stopOnFoundScreen();
		// Going idle between calls lets the next RINGING state ring again.
		call(TelephonyManager.CALL_STATE_IDLE);
		call(TelephonyManager.CALL_STATE_RINGING);
		stopOnFoundScreen();
		call(TelephonyManager.CALL_STATE_IDLE);

		sms("find.my.phone");
		stopOnFoundScreen();
		// After an SMS ring was stopped, a call still rings.
		call(TelephonyManager.CALL_STATE_RINGING);
		assertRangAndOpened();
	}
}
