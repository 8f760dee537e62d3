/*
 * Broadcast receiver that, on each delivered broadcast, swaps in a fresh IncomingCallListener for
 * call-state events. Any failure while doing so is only logged.
 */
package com.zalvenor.findphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class IncomingCall extends BroadcastReceiver {
	/**
	 * Static because each broadcast may reach a new receiver object. Only a class-level reference
	 * lets the previous listener be unregistered, so listeners do not stack up.
	 */
	private static IncomingCallListener customPhoneListener;

	public IncomingCall() {
		super();

	}

	@Override
	public void onReceive(Context context, Intent intent) {

		try {

			TelephonyManager telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (customPhoneListener != null) {
				telephony.listen(customPhoneListener,
						PhoneStateListener.LISTEN_NONE);
			}
			customPhoneListener = new IncomingCallListener(this, context);
			telephony.listen(customPhoneListener,
					PhoneStateListener.LISTEN_CALL_STATE);

		} catch (Exception e) {
			Log.e("Phone Receive Error", " " + e);
		}

	}

}
