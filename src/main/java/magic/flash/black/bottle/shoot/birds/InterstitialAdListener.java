package magic.flash.black.bottle.shoot.birds;

import magic.flash.black.bottle.shoot.birds.AdListener;

final class InterstitialAdListener extends AdListener {
	
	final Start	owner;
	
	InterstitialAdListener(final Start owner) {
		this.owner = owner;
	}

	/**
	 * Does nothing unless Start.firstRun is set.
	 */
	@Override
	public final void a() {
		if (Start.firstRun)
			owner.interstitialAd.a();
	}
	
	@Override
	public final void onAdFailedToLoad(final int code) {}
	@Override
	public final void c() {}
}
