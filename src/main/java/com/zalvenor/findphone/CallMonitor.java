/*
 * Holds one CallStateListener and registers it with the telephony service, or unregisters it. The
 * listener reaches the context and the shared JR object through this class. startListening must
 * run before stopListening, because only startListening fetches the telephony manager.
 */
package com.zalvenor.findphone;

import android.content.Context;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public final class CallMonitor {
	private TelephonyManager mTelephonyManager;

	private CallStateListener listener;

	Context context;
	JR app = JR.getInstance();

	MediaPlayer mediaPlayer;

	public CallMonitor(Context context) {
		this.context = context;
		listener = new CallStateListener(this);
	}

	public final void startListening() {
		mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		mTelephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	public final void stopListening() {
		mTelephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
	}

}
