package magic.flash.black.bottle.shoot.birds;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class ExitItemClickListener implements AdapterView.OnItemClickListener {
	final ExitActivity activity;
	final ArrayList list;

	ExitItemClickListener(ExitActivity activity, ArrayList list) {
		this.activity = activity;
		this.list = list;
	}

	/**
	 * Opens the store page of the tapped app. The package name is kept in the Store.
	 */
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		final Store store = (Store) list.get(position);
		activity.startActivity(new Intent("android.intent.action.VIEW",
				Uri.parse("https://play.google.com/store/apps/details?id="
						+ store.getPackageName())));
	}

}
