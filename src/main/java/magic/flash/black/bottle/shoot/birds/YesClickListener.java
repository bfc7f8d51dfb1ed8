package magic.flash.black.bottle.shoot.birds;

import android.view.View;

final class YesClickListener implements android.view.View.OnClickListener {
	final ExitActivity activity;

	YesClickListener(ExitActivity activity) {
		this.activity = activity;
	}

	/**
	 * Leaves the app: the game under this screen is finished too, so nothing is left to go back to.
	 */
	public final void onClick(View paramView) {
		GameRenderer.startActivity.finish();
		activity.finish();
	}

}
