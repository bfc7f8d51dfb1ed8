/*
 * Stand-in for the ad SDK's ad listener (see InterstitialAd).
 */
package com.google.android.gms.ads;

/**
 * What the interstitial ad tells its listener: onAdLoaded once the ad has loaded, onAdFailedToLoad
 * with the error code when it could not, and onAdClosed when the shown ad is closed.
 */
public abstract class AdListener {
	public abstract void onAdLoaded();

	public abstract void onAdFailedToLoad(int code);

	public abstract void onAdClosed();
}
