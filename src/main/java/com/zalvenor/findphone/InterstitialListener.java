/*
 * Shows the activity's interstitial once it reports loaded, and shows nothing while the activity's
 * interstitialAd field is null.
 */
package com.zalvenor.findphone;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public final class InterstitialListener extends AdListener {
	private MainActivity activity;

	public InterstitialListener(Context context, MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAdLoaded() {
		if (activity.interstitialAd != null) {
			activity.interstitialAd.show();
		}
	}
}
