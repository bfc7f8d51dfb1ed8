package magic.flash.black.bottle.shoot.birds;

import android.view.View;

final class YesClickListener implements android.view.View.OnClickListener {
	final ExitActivity activity;

	YesClickListener(ExitActivity activity) {
		this.activity = activity;
	}

	/**
	 * Leaves the app: every game screen under this one in the task is finished too, however many
	 * Close has started, so nothing is left to go back to.
	 */
	public final void onClick(View view) {
		activity.finishAffinity();
	}

}
