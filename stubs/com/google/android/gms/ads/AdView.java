// Stand-in for the ad service's banner view: no ad is fetched. A load reports onAdLoaded() to the
// listener on the main thread after the call has returned, and shows a placeholder with
// the word "Ad" in the banner's size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class AdView extends TextView {
	private AdSize size;
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	/**
	 * Ignored here, unlike the SDK's AdView, which uses the ad unit ID to request ads.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize size) {
		this.size = size;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				float density = getResources().getDisplayMetrics().density;
				setMinimumWidth((int) (size.width * density));
				setMinimumHeight((int) (size.height * density));
				setGravity(Gravity.CENTER);
				setBackgroundColor(Color.LTGRAY);
				setTextColor(Color.BLACK);
				setText("Ad");
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}
}
