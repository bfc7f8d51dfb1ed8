package magic.flash.black.bottle.shoot.birds;

/**
 * What the interstitial ad tells its listener: a() once the ad has loaded, onAdFailedToLoad with
 * the error code when it could not, and c() when the shown ad is closed.
 */
public abstract class AdListener {
	public abstract void a();

	public abstract void onAdFailedToLoad(int code);

	public abstract void c();
}
