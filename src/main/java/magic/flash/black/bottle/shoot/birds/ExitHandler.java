/*
 * Handles message code 0 by showing the activity's pendingAppList in the grid if it has any
 * entries. Every other code is ignored. It runs on the Looper the handler was created on.
 */
package magic.flash.black.bottle.shoot.birds;

import android.os.Handler;
import android.os.Message;

final class ExitHandler extends Handler {
	ExitHandler(ExitActivity activity) {
		super();
		this.activity = activity;
	}

	final ExitActivity activity;

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			if (activity.pendingAppList.size() > 0) {
				ExitActivity.showApps(activity, activity.pendingAppList);
			}
			break;
		default:
			break;
		}
	}
}
