/*
 * Shows an exit screen with yes, close and rate buttons and a grid of other apps fetched from a
 * server. onCreate wires the buttons and builds the image options. It then starts LoadItemsTask
 * when the network is connected, or shows a non-cancelable alert otherwise. fetchApps posts this
 * app's package name to exitUrl and turns each entry of the reply's data array into a Store added
 * to appList. ExitHandler calls showApps with pendingAppList on message 0, which binds the grid's
 * adapter and item-click listener to that list.
 */
package magic.flash.black.bottle.shoot.birds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ExitActivity extends Activity
{
	Button yesButton;
	Button closeButton;
	Button rateButton;
	Context context;
	String responseJson;
	GridView gridView;
	/**
	 * ImageLoader.getInstance returns the library's shared loader, and onCreate calls init on it
	 * with a default configuration built from this activity.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions imageOptions;
	/**
	 * Read from the exitUrl system property, falling back to the built-in address. fetchApps sends
	 * no request at all when it is an empty string.
	 */
	String exitUrl = System.getProperty("exitUrl", "http://apps.example/exit/applist.php");
	ListItemHolder itemHolder;
	ArrayList pickedIndices;
	/**
	 * Six list-block background selectors, one per colour.
	 */
	int[] blocks = { R.drawable.exit_listitem_red_block_selector,
			R.drawable.exit_listitem_purple_block_selector,
			R.drawable.exit_listitem_brown_block_selector,
			R.drawable.exit_listitem_orange_block_selector,
			R.drawable.exit_listitem_lime_block_selector,
			R.drawable.exit_listitem_cyan_block_selector };
	/**
	 * Rating drawables ordered from five down to one, so index 0 is rating_5 and index 4 is
	 * rating_1.
	 */
	int[] rate = { R.drawable.rating_5, R.drawable.rating_4, R.drawable.rating_3,
			R.drawable.rating_2, R.drawable.rating_1 };

	/**
	 * fetchApps fills appList, while ExitHandler displays pendingAppList, and only when that list
	 * is non-empty.
	 */
	ArrayList appList = new ArrayList();
	ArrayList pendingAppList = new ArrayList();
	String packageName;
	/**
	 * Created by the no-argument Handler constructor while the activity is built, so it binds to
	 * the constructing thread's Looper and handleMessage runs there.
	 */
	Handler handler = new ExitHandler(this);

	// Posts this package name to the exit server and collects the other apps it lists
	static void fetchApps(ExitActivity activity) {
		// An empty exitUrl skips the request and leaves appList untouched.
		if (!activity.exitUrl.equals("")) {
			DefaultHttpClient client = new DefaultHttpClient();
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.permitAll().build());
			HttpPost post = new HttpPost(activity.exitUrl);
			try {
				// The form carries a single field, packagename, holding this app's package name.
				// The capacity of 3 is only a sizing hint.
				ArrayList params = new ArrayList(3);
				params.add(new BasicNameValuePair("packagename",
						activity.context.getPackageName()));
				post.setEntity(new UrlEncodedFormEntity(params));
				try {
					// EntityUtils.toString reads the whole response body into one string.
					activity.responseJson = EntityUtils.toString(client
							.execute(post).getEntity());
				} catch (Exception e) {
					e.toString();
				}
				// The reply must be a JSON object whose data array holds objects with string keys
				// AppName, PkgName and AppIcon. A missing key throws JSONException, which ends the
				// loop, but items already added stay in appList.
				JSONArray data = new JSONObject(activity.responseJson)
						.getJSONArray("data");
				for (int index = 0; index < data.length(); index++) {
					JSONObject entry = data.getJSONObject(index);
					String appName = entry.getString("AppName");
					String pkgName = entry.getString("PkgName");
					String appIcon = entry.getString("AppIcon");
					// The package name is read again and trimmed on every pass, and stored on the
					// activity for the comparison below.
					activity.packageName = activity.getApplicationContext()
							.getPackageName().trim();
					// this app itself is not listed
					if (!pkgName.equals(activity.packageName)) {
						Store item = new Store();
						item.setAppName(appName);
						item.setPackageName(pkgName);
						item.setAppIcon(appIcon);
						activity.appList.add(item);
						// The same list instance is handed to Store after every add, so it sees
						// the list grow.
						Store.setAppList(activity.appList);
					}
				}
				return;
			} catch (JSONException e) {
				e.toString();
			} catch (IOException e) {
				e.toString();
			}
		}
	}

	/**
	 * The adapter and the click listener get the same list instance. The method touches views, so
	 * it must run on the UI thread, as it does when ExitHandler calls it.
	 */
	static void showApps(ExitActivity activity, ArrayList list) {
		if (list.size() >= 0) {
			activity.gridView = (GridView) activity
					.findViewById(R.id.gridView_exit);
			ExitListAdapter adapter = new ExitListAdapter(
					activity, activity, list);
			activity.gridView.setAdapter(adapter);
			activity.gridView.setOnItemClickListener(new ExitItemClickListener(
					activity, list));
		}
	}

	/**
	 * The override has no body and does not call super, so the back key does not close this
	 * screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.exit_link_layout);
		// fetchApps reads the package name through this field.
		context = this;

		yesButton = (Button) findViewById(R.id.yes);
		yesButton.setOnClickListener(new YesClickListener(this));
		closeButton = (Button) findViewById(R.id.close);
		// The close button returns to Start and finishes this screen.
		closeButton.setOnClickListener(new StartClickListener(this));
		rateButton = (Button) findViewById(R.id.rate);
		rateButton.setOnClickListener(new RateClickListener(this));

		imageLoader.init(new ImageLoaderConfiguration.Builder(this).build());
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		// One loading image stands in while loading, for an empty URI and on failure.
		optionsBuilder.showImageOnLoading(R.drawable.exit_sample_loading);
		optionsBuilder.showImageForEmptyUri(R.drawable.exit_sample_loading);
		optionsBuilder.showImageOnFail(R.drawable.exit_sample_loading);
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.cacheOnDisk(true);
		optionsBuilder.considerExifParams(true);
		// RGB_565 stores 2 bytes per pixel with no alpha, against 4 for ARGB_8888.
		optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
		this.imageOptions = optionsBuilder.build();
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
		NetworkInfo networkInfo = connectivityManager
				.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, so the null test has
		// to come first.
		if (networkInfo != null
				&& networkInfo.isConnectedOrConnecting()
				&& connectivityManager.getActiveNetworkInfo()
						.isAvailable()
				&& connectivityManager.getActiveNetworkInfo()
						.isConnected()) {
			new LoadItemsTask(this, (byte) 0).execute(new Void[0]);
		} else {
			// No loading task starts on this path. The alert cannot be cancelled, so only its OK
			// button closes it.
			AlertDialog alertDialog = new AlertDialog.Builder(this)
					.create();
			alertDialog.setTitle("Alert !");
			alertDialog.setMessage("Please Connect Internet !!!!");
			alertDialog.setCancelable(false);
			alertDialog.setButton("OK", new DismissClickListener(this,
					alertDialog));
			alertDialog.show();
		}
	}
}
