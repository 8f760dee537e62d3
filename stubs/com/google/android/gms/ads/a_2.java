// Stand-in for the ad service's listener base (the real ad SDK is not available here):
// a() loaded, a(int) failed, b(), c(), d() other ad events; all empty here.
package com.google.android.gms.ads;

public abstract class a_2 {
	public void a() {
	}

	public void a(int errorCode) {
	}

	public void b() {
	}

	public void c() {
	}

	public void d() {
	}
}
