/*
 * Stand-in for the ad SDK's request builder (see f). A request carries nothing here, so the
 * builder itself is the request it builds.
 */
package com.google.android.gms.ads;

public final class c_2 {
	public c_2 a() {
		return this;
	}
}
