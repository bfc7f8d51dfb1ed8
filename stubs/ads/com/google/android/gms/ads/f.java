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

import magic.flash.black.bottle.shoot.birds.AdListener;

public final class f {
	private String unitId;
	private AdListener listener;

	public f(Context context) {
	}

	public void a(String unitId) {
		this.unitId = unitId;
	}

	public void a(AdListener listener) {
		this.listener = listener;
	}

	// Loads the ad for a request built by c_2.
	public void a(c_2 request) {
		Log.i("Ads", "interstitial loaded: " + unitId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.a();
			}
		});
	}

	// Shows the loaded ad.
	public void a() {
		Log.i("Ads", "interstitial shown: " + unitId);
	}
}
