/*
 * Creates the app's launch activity through Robolectric's full lifecycle, advances the fake
 * main-looper clock so delayed posts run, then walks the window's view tree depth first and prints
 * each visible non-empty text in layout order.
 */
package com.zalvenor.findphone;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app in its host, Robolectric, as Android does (the JR application, then
 * MainActivity from the launcher intent), lets the splash pass and prints what the screen
 * shows. Not a test: run it with mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher)
				.setup().get();
		// Two seconds of looper time run every post delayed up to then, such as the end of the
		// splash, without real waiting.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		print(activity.getWindow().getDecorView(),
				activity.getResources().getColor(R.color.tab_select));
	}

	private static void print(View view, int selected) {
		// A hidden group also hides its children, so returning here skips its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), selected);
			}
		} else if (view instanceof TextView
				&& ((TextView) view).getText().length() > 0) {
			// Only a plain color background can match tab_select, so a tab drawn any other way
			// prints unmarked.
			boolean tab = view.getBackground() instanceof ColorDrawable
					&& ((ColorDrawable) view.getBackground()).getColor() == selected;
			System.out.println(((TextView) view).getText()
					+ (tab ? "  [selected tab]" : ""));
		}
	}
}
