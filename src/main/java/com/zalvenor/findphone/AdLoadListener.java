package com.zalvenor.findphone;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.a_2;

public final class AdLoadListener extends a_2 {
	private Context context;
	Handler handler;

	public AdLoadListener(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public final void a() {
		Message message = new Message();
		message.what = 123;
		if(handler!=null){
			handler.sendMessage(message);
		}
	}

	@Override
	public final void a(int i) {

	}

	@Override
	public final void b() {

	}

	@Override
	public final void c() {

	}

	@Override
	public final void d() {
	}
}
