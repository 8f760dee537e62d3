// Stand-in for the ad service's request, built by e_2.a(); it carries nothing.
package com.google.android.gms.ads;

public final class c_2 {
	c_2() {
	}
}
