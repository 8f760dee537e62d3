package com.zalvenor.findphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void freshApp() {
		JR.instance = null;
	}

	private MainActivity launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	private int color(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void launchShowsSplashThenMessageTabAndStartsCallService() {
		MainActivity activity = launch();
		assertEquals(View.VISIBLE, activity.splashText.getVisibility());
		assertEquals(View.GONE, activity.mainLayout.getVisibility());

		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(View.GONE, activity.splashText.getVisibility());
		assertEquals(View.VISIBLE, activity.mainLayout.getVisibility());
		assertEquals(activity.getColor(R.color.tab_select), color(activity.messageButton));
		assertEquals(activity.getColor(R.color.tab_unselect), color(activity.callButton));
		assertEquals(CallDetectService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
