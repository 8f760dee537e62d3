// Stand-in for the ad service's request builder.
package com.google.android.gms.ads;

public final class e_2 {
	public c_2 a() {
		return new c_2();
	}
}
