/*
 * Stand-in for the ad SDK's interstitial ad, so that the game runs without an ad network. It
 * contacts nothing: a load tells the listener on the main thread that the ad has loaded, and a
 * show is only logged under the tag "Ads".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
	private String unitId;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String unitId) {
		this.unitId = unitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	// Loads the ad for a request built by AdRequest.Builder.
	public void loadAd(AdRequest request) {
		Log.i("Ads", "interstitial loaded: " + unitId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onAdLoaded();
			}
		});
	}

	// Shows the loaded ad.
	public void show() {
		Log.i("Ads", "interstitial shown: " + unitId);
	}
}
