/*
 * Stand-in for the ad SDK's ad request and its builder (see InterstitialAd). A request carries
 * nothing here.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
