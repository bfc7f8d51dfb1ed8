/*
 * Returns from the exit screen to the game: it starts Start and finishes the exit activity so that
 * activity leaves the back stack.
 */
package magic.flash.black.bottle.shoot.birds;

import android.content.Intent;
import android.view.View;

final class StartClickListener implements android.view.View.OnClickListener {
	final ExitActivity activity;

	StartClickListener(ExitActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(activity.getApplicationContext(),
				Start.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
