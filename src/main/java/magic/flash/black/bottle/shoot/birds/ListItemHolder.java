package magic.flash.black.bottle.shoot.birds;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one list item.
 *
 */
final class ListItemHolder {

	/**
	 * These are filled once when a row is inflated, then reused through the row's tag.
	 */
	ImageView icon        = null;
	ImageView ratingIcon  = null;
	TextView nameText     = null;
	RelativeLayout layout = null;
	
}
