/*
 * Relays banner ad events to a UI Handler. Only a finished load does anything: it sends message
 * code 123. Every other ad callback is ignored.
 */
package com.zalvenor.findphone;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdListener;

public final class AdLoadListener extends AdListener {
	private Context context;
	Handler handler;

	public AdLoadListener(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public final void onAdLoaded() {
		Message message = new Message();
		// 123 is the code MainActivity's handler checks before it reveals the banner frame. With a
		// null handler the event is dropped.
		message.what = 123;
		if(handler!=null){
			handler.sendMessage(message);
		}
	}

	@Override
	public final void onAdFailedToLoad(int i) {

	}

	@Override
	public final void onAdClosed() {

	}

	@Override
	public final void onAdLeftApplication() {

	}

	@Override
	public final void onAdOpened() {
	}
}
