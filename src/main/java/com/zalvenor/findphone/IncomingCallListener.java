/*
 * Forwards each phone call state change, with the caller's number, to a CallStateListener built
 * here around a CallMonitor for the given context.
 */
package com.zalvenor.findphone;

import android.content.Context;
import android.telephony.PhoneStateListener;

final class IncomingCallListener extends PhoneStateListener {

	private final CallStateListener listener;

	IncomingCallListener(IncomingCall receiver, Context context) {
		listener = new CallStateListener(new CallMonitor(context));
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		listener.onCallStateChanged(state, incomingNumber);
	}
}
