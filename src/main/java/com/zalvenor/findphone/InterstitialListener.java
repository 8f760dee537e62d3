package com.zalvenor.findphone;

import android.content.Context;

import com.google.android.gms.ads.a_2;

public final class InterstitialListener extends a_2 {
	private MainActivity activity;

	public InterstitialListener(Context context, MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
		if (activity.interstitialAd != null) {
			activity.interstitialAd.b();
		}
	}
}
