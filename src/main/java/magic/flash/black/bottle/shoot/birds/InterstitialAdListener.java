/*
 * Shows the owner's interstitial ad as soon as it loads, but only while Start.firstRun is set;
 * load failures and closing do nothing.
 */
package magic.flash.black.bottle.shoot.birds;

import com.google.android.gms.ads.AdListener;

final class InterstitialAdListener extends AdListener {
	
	final Start	owner;
	
	InterstitialAdListener(final Start owner) {
		this.owner = owner;
	}

	@Override
	public final void onAdLoaded() {
		if (Start.firstRun)
			owner.interstitialAd.show();
	}
	
	@Override
	public final void onAdFailedToLoad(final int code) {}
	@Override
	public final void onAdClosed() {}
}
