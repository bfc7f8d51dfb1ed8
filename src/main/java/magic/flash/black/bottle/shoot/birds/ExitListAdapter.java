/*
 * Binds each row of the app list on the exit page to one Store entry. getView reuses a recycled
 * row when the list passes one in, reading its ListItemHolder back from the view tag. Otherwise it
 * inflates a new row and caches the looked-up views in that holder. The holder is kept in the
 * activity's shared itemHolder field, so every call overwrites what the previous call left there.
 * Row backgrounds and rating images cycle through the activity's blocks and rate arrays by
 * position.
 */
package magic.flash.black.bottle.shoot.birds;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * This is the container for the list of apps at the exit page.
 *
 */
final class ExitListAdapter extends ArrayAdapter {

	/**
	 * The context where the list resides.
	 */
	Context context;
	
	/**
	 * The items to be put in the list.
	 */
	ArrayList items = new ArrayList();
	
	/**
	 * A handle to the parent activity.
	 */
	final ExitActivity activity;
	
	/**
	 * The layout to be inflated into each item, in this case a layout resource.
	 */
	int itemLayoutRes = R.layout.exit_listview_listitem;

	public ExitListAdapter(ExitActivity activity, Context context, ArrayList items) {
		
		// The same layout id is passed to the superclass, and items is handed over as the
		// adapter's backing list.
		super(context, R.layout.exit_listview_listitem, items);
		this.activity = activity;
		this.context  = context;
		this.items    = items;
		
	}
	
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        View viewItem = convertView;
        // A null convertView means no row is available to recycle, so the views are inflated and
        // looked up once and stored in the tag for later reuse.
        if (viewItem == null) {
            LayoutInflater vi = ((Activity) context).getLayoutInflater();
            viewItem          = vi.inflate(itemLayoutRes, parent, false);
            activity.itemHolder  = new ListItemHolder();
            activity.itemHolder.icon = (ImageView) viewItem.findViewById(R.id.exit_page_appicon);
            activity.itemHolder.ratingIcon = (ImageView) viewItem.findViewById(R.id.exit_page_apprating);
            activity.itemHolder.nameText   = (TextView) viewItem.findViewById(R.id.exit_page_appname);
            activity.itemHolder.layout     = (RelativeLayout) viewItem.findViewById(R.id.exit_page_listitem_layout);
            viewItem.setTag(activity.itemHolder);
        } else {
        	
            activity.itemHolder = (ListItemHolder) viewItem.getTag();
            
        }

        // The index wraps around the array. For example, with 3 backgrounds, positions 0, 1, 2, 3
        // get 0, 1, 2, 0; the same rule picks the rating image below.
        final int bgDrawableIndex = position % activity.blocks.length;
        activity.itemHolder.layout.setBackgroundResource(activity.blocks[bgDrawableIndex]);
        
        final int ratingDrawableIndex = position % activity.rate.length;
        activity.itemHolder.ratingIcon.setImageResource(activity.rate[ratingDrawableIndex]);
        
        // The position is assumed to be valid for items, and each entry is cast to Store.
        final Store store = (Store) items.get(position);
        
        activity.imageLoader.displayImage(store.getAppIcon(), activity.itemHolder.icon, activity.imageOptions);
        activity.itemHolder.nameText.setText(store.getAppName());
        activity.itemHolder.nameText.setTextSize(18);

        return viewItem;
    }
}
