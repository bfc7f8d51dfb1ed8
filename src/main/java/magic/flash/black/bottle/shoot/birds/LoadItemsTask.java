package magic.flash.black.bottle.shoot.birds;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Random;

/**
 * This is the task that is invoked when the list of apps is to be prepared.
 *
 */
final class LoadItemsTask extends AsyncTask {
	
	/**
	 * A handle to the parent activity which will finally init the list of apps.
	 */
	final ExitActivity activity;

	/**
	 * The constructor.
	 * 
	 * @param activity This will be the parent activity.
	 */
	private LoadItemsTask(ExitActivity activity) {
		
		this.activity = activity;
		
	}
	
	/**
	 * The byte argument is ignored; this only forwards to the private constructor.
	 */
	LoadItemsTask(ExitActivity activity, byte unused) {
		
		this(activity);
		
	}
	
	/**
	 * Prepares a random list of items to be displayed in the exit page.
	 * 
	 * @return Null, as per the AsyncTask signature.
	 */
	private Void pickRandomItems() {
		
		// Any exception, including one from building the full list, reports 99 instead of 0.
		try {
		
			// First step is to prepare the full list.
			ExitActivity.fetchApps(activity);
			// For an empty list the shuffle is skipped, both lists keep their previous contents,
			// and message 0 is still sent.
			if (activity.appList.size() > 0) {
			
				int index = 0;
				
				// Number of items in the random list equals the size of the full list.
				final int repeats    = activity.appList.size();
				final Random random  = new Random();
				
				// We prepare a randomized list of apps that is of the exact same size as the original fetched list.
				activity.pendingAppList = new ArrayList(activity.appList.size());
				
				// Sometimes a certain index could have been previously selected at random so we need to keep track of it.
				activity.pickedIndices = new ArrayList(activity.appList.size());
				
				// Loop as many times as the number of items in the list.
				while(index < repeats) {
				
					// Pick a random index within the list size.
					final int randomIndex = random.nextInt(activity.appList.size());
					// items holds the indices picked so far as boxed Integers, and contains
					// compares them by value. A repeat pick does not advance index, so the loop
					// ends only when every index has been taken once. pendingAppList then holds
					// each app exactly once, in random order.
					if (!activity.pickedIndices.contains(randomIndex)) {
					
						activity.pickedIndices.add(randomIndex);
						final Store store = (Store) activity.appList.get(randomIndex);
						activity.pendingAppList.add(store);
						index++;
						
					} else if (activity.pickedIndices.contains(randomIndex)) {
							
						// We repeat the loop and hope that we will get another unique random index.
						continue;
						
					}
					
				}
				
			}
			
			// We inform the handler that the stage is complete.
			activity.handler.sendMessage(activity.handler.obtainMessage(0));
	
		} catch(Exception e) {
			
			// Report the failure to the handler.
			activity.handler.sendMessage(activity.handler.obtainMessage(99));
			
		}
		
		return null;
		
	}

	/**
	 * This runs on the worker thread and always returns null. The result is delivered through the
	 * handler messages.
	 */
	@Override
	protected final Object doInBackground(Object[] arg) {

		return pickRandomItems();
		
	}
	
	@Override
	protected final void onPreExecute() {

		super.onPreExecute();

	}

}
