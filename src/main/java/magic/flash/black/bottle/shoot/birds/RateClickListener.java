package magic.flash.black.bottle.shoot.birds;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class RateClickListener implements android.view.View.OnClickListener {
	final ExitActivity activity;

	RateClickListener(ExitActivity activity) {
		this.activity = activity;
	}

	/**
	 * Opens this app's own store page, where it can be rated.
	 */
	public final void onClick(View view) {
		activity.startActivity(new Intent("android.intent.action.VIEW",
				Uri.parse("https://play.google.com/store/apps/details?id="
						+ activity.getPackageName())));
	}

}
