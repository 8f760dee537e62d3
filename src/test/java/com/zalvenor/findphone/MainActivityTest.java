/*
 * Robolectric tests that drive MainActivity through its views. Each test builds the activity
 * either from the launcher intent or from an intent carrying the Open extra. It then clicks
 * buttons and checkboxes and checks visibility, tab colors, settings read back through JR, started
 * intents, toasts and log lines under the Ads tag. Persistence is checked by launching a second
 * activity in the same test and reading the settings it shows. The nested Contacts provider
 * answers contact picks so that a result URI turns into a number. The ad counter is set to zero
 * before each test so the interstitial count starts from a known point.
 */
package com.zalvenor.findphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Web address of the app's store page: the rate test expects it when no app takes the market
	 * link, and the share test expects it as the last line of the shared text.
	 */
	private static final String STORE =
			"http://play.google.com/store/apps/details?id=com.zalvenor.findphone";

	private final Application app = RuntimeEnvironment.getApplication();

	/** The host's contacts provider: a picked phone's number is the last part of its URI. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the projection, selection and order and returns one row in the number column, so
		 * a picked URI ending in 555-0100 yields "555-0100" and one ending in nobody yields
		 * "nobody".
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args,
				String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {Phone.NUMBER});
			cursor.addRow(new Object[] {uri.getLastPathSegment()});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Starts each test with the ad counter at zero, which the banner test's count of shown
	 * interstitials depends on.
	 */
	@Before
	public void freshApp() {
		JR.getInstance().adCounter = 0;
	}

	private ActivityController<MainActivity> build(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent);
	}

	private MainActivity launch() {
		return build(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()))
				.setup().get();
	}

	/**
	 * Builds the same kind of intent a ring opens: an explicit intent to MainActivity with Open
	 * set to true.
	 */
	private MainActivity found() {
		return build(new Intent(app, MainActivity.class).putExtra("Open", true)).setup().get();
	}

	/**
	 * Throws ClassCastException when the view's background is not a plain color drawable.
	 */
	private static int color(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	/**
	 * Hidden means GONE, so a view left INVISIBLE fails the check whether shown is true or false.
	 */
	private static void assertShown(boolean shown, View... views) {
		for (View view : views) {
			assertEquals(shown ? View.VISIBLE : View.GONE, view.getVisibility());
		}
	}

	private void assertNumberEntryShown(MainActivity a, boolean shown) {
		assertShown(shown, a.enterText, a.editLayout, a.lineImage);
	}

	@Test
	public void launchShowsSplashThenMessageTabAndStartsCallService() {
		MainActivity activity = launch();
		assertShown(true, activity.splashText);
		assertShown(false, activity.mainLayout);

		// The splash ends on a delayed post, and advancing the main looper two seconds runs it.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertShown(false, activity.splashText);
		assertShown(true, activity.mainLayout);
		assertEquals(activity.getColor(R.color.tab_select), color(activity.messageButton));
		assertEquals(activity.getColor(R.color.tab_unselect), color(activity.callButton));
		// A launch from the launcher also starts CallDetectService, which shows up as the next
		// service intent the application recorded.
		assertEquals(CallDetectService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/**
	 * The body must show exactly the text held by the chosen tab's own text view, only that tab's
	 * checkbox is visible, and the two tab buttons carry the select and unselect colors.
	 */
	private static void assertTab(MainActivity a, View selected, View other, View shownCheck,
			View hiddenCheck, String text) {
		assertEquals(text, a.bodyText.getText().toString());
		assertShown(true, shownCheck);
		assertShown(false, hiddenCheck);
		assertEquals(a.getColor(R.color.tab_select), color(selected));
		assertEquals(a.getColor(R.color.tab_unselect), color(other));
	}

	@Test
	public void tabsShowTheirTextAndCheckBox() {
		MainActivity a = launch();
		a.callButton.performClick();
		assertTab(a, a.callButton, a.messageButton, a.callCheck, a.messageCheck, a.callText);
		// Number entry stays hidden while the call setting is off.
		assertNumberEntryShown(a, false);

		// The setting is changed through JR directly, so the next click on the call tab has to
		// read it again to show the number entry.
		JR.setPhoneCheck(true);
		a.callButton.performClick();
		assertNumberEntryShown(a, true);
		a.messageButton.performClick();
		assertTab(a, a.messageButton, a.callButton, a.messageCheck, a.callCheck, a.messageText);
		assertNumberEntryShown(a, false);
	}

	@Test
	public void checkBoxesSaveTheirSettingAndHoldOnNextLaunch() {
		MainActivity a = launch();
		assertTrue(a.messageCheck.isChecked());
		a.messageCheck.performClick();
		assertFalse(JR.isMessageCheck());
		a.callButton.performClick();
		a.callCheck.performClick();
		assertTrue(JR.isPhoneCheck());
		assertNumberEntryShown(a, true);
		a.callCheck.performClick();
		assertFalse(JR.isPhoneCheck());
		assertNumberEntryShown(a, false);
		// The call box is left checked, so the next launch must show the call setting on.
		a.callCheck.performClick();

		// A second activity in the same test reads the stored settings back.
		MainActivity next = launch();
		assertFalse(next.messageCheck.isChecked());
		next.callButton.performClick();
		assertTrue(next.callCheck.isChecked());
		assertNumberEntryShown(next, true);
	}

	@Test
	public void typedNumberIsSavedAndShownOnNextLaunch() {
		// Setting the text is enough to save the number: no button press follows.
		launch().phoneEdit.setText("5550100");
		assertEquals("5550100", JR.getPhoneNumber());
		assertEquals("5550100", launch().phoneEdit.getText().toString());
	}

	@Test
	public void pickedContactNumberIsSavedAndAnythingElseRefused() {
		// Registers the test provider under the contacts authority, so the activity's query for
		// the picked URI reaches Contacts.query.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		MainActivity a = launch();
		a.contactImage.performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(Phone.CONTENT_URI, pick.intent.getData());
		assertEquals(1, pick.requestCode);

		// Simulates a pick: the result URI ends in 555-0100, which the provider returns as the
		// number.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "555-0100")));
		assertEquals("555-0100", JR.getPhoneNumber());
		assertEquals("555-0100", a.phoneEdit.getText().toString());

		// A picked value that is not a number brings a toast and leaves the saved number
		// unchanged.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "nobody")));
		assertEquals("Not a valid number", ShadowToast.getTextOfLatestToast());
		assertEquals("555-0100", JR.getPhoneNumber());
	}

	@Test
	public void rateOpensTheStoreOrElseItsWebAddress() {
		MainActivity a = launch();
		a.rateImage.performClick();
		Intent market = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.zalvenor.findphone", market.getDataString());

		// With activity checking on, a start that no app resolves fails. Only the web address is
		// given a resolver here, so the market link is refused and the web fallback must open.
		shadowOf(app).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), browser);
		// The found screen's rate button takes the same path as the main screen's rate image.
		MainActivity f = found();
		f.foundRateButton.performClick();
		assertEquals(STORE, shadowOf(f).getNextStartedActivity().getDataString());
	}

	@Test
	public void shareSendsTheStoreAddressOrSaysNoAppTakesIt() {
		MainActivity a = launch();
		a.shareImage.performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// Only the end of the shared text is checked: a newline followed by the store address.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + STORE));

		// Now nothing resolves ACTION_SEND, so sharing must fall back to the toast.
		shadowOf(app).checkActivities(true);
		found().foundShareButton.performClick();
		assertEquals("No Application can found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openExtraShowsTheShakingFoundScreenAndStartsNoService() {
		MainActivity a = found();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertShown(true, a.foundLayout);
		assertShown(false, a.mainLayout, a.splashText);
		// The logo's animation having started is what the shaking means here.
		assertTrue(a.logoImage.getAnimation().hasStarted());
		// Unlike a launch from the launcher, an Open launch starts no call service.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void bannerShowsOnceLoadedAndEverySecondActionShowsAnInterstitial() {
		ActivityController<MainActivity> controller = build(
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Created but not yet resumed: the banner is still hidden, since its loaded event arrives
		// only on a later main-looper turn.
		MainActivity a = controller.create().get();
		assertShown(false, a.adFrame);
		controller.start().resume().visible();
		// Running the posted load marks the banner loaded, which makes the ad frame visible.
		ShadowLooper.idleMainLooper();
		assertShown(true, a.adFrame);

		// Each shown interstitial logs one line under Ads, so the log size counts them: the first
		// action shows one, the second none, and the third another, giving 2.
		assertEquals(0, ShadowLog.getLogsForTag("Ads").size());
		a.callButton.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
		a.messageButton.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
		a.shareImage.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
	}
}
