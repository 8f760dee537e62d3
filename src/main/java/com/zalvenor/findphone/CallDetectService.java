/*
 * Background service that owns one CallMonitor. It builds and registers a new monitor on every
 * start command and unregisters it when the service is destroyed.
 */
package com.zalvenor.findphone;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CallDetectService extends Service {

	private CallMonitor monitor;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		monitor.stopListening();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Unregistering the old monitor first keeps a repeated start from leaving two call-state
		// listeners active.
		if (monitor != null) {
			monitor.stopListening();
		}
		monitor = new CallMonitor(this);
		int res = super.onStartCommand(intent, flags, startId);
		monitor.startListening();
		return res;
	}

}
