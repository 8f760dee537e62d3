// Stand-in for the ad service's banner view: no ad is fetched. A load reports a() to the
// listener on the main thread after the call has returned, and shows a placeholder with
// the word "Ad" in the banner's size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class g extends TextView {
	private f_2 size;
	private a_2 listener;

	public g(Context context) {
		super(context);
	}

	public void a(String adUnitId) {
	}

	public void a(f_2 size) {
		this.size = size;
	}

	public void a(a_2 listener) {
		this.listener = listener;
	}

	public void a(c_2 request) {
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
					listener.a();
				}
			}
		});
	}
}
