// Stand-in for the ad service's interstitial: no ad is fetched. A load reports onAdLoaded() to the
// listener on the main thread after the call has returned: show() shows it, which is logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
	private String adUnitId;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	/**
	 * Only logs here, unlike the SDK, which displays the loaded ad full screen.
	 */
	public void show() {
		Log.i("Ads", "interstitial " + adUnitId + " shown");
	}
}
