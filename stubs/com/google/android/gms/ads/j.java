// Stand-in for the ad service's interstitial: no ad is fetched. A load reports a() to the
// listener on the main thread after the call has returned; b() shows it, which is logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class j {
	private String adUnitId;
	private a_2 listener;

	public j(Context context) {
	}

	public void a(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void a(a_2 listener) {
		this.listener = listener;
	}

	public void a(c_2 request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.a();
				}
			}
		});
	}

	public void b() {
		Log.i("Ads", "interstitial " + adUnitId + " shown");
	}
}
