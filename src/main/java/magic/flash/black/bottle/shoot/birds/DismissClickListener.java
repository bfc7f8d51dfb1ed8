/*
 * Closes the dialog it was built with when that dialog's button is clicked. ExitActivity attaches
 * it to the OK button of its no-connection alert.
 */
package magic.flash.black.bottle.shoot.birds;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DismissClickListener implements
		DialogInterface.OnClickListener {
	private final AlertDialog dialog;
	final ExitActivity activity;

	DismissClickListener(ExitActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(
			DialogInterface dialogInterface, int which) {
		dialog.dismiss();
	}
}
