/*
 * Main game activity. It sets a fullscreen layout, records the display size in SoundPlayer, gives
 * a new GameRenderer to the VortexView and starts loading an interstitial ad. It stores itself in
 * a static context that SensorHelper and the static navigation helpers use. onPause stops sounds
 * and the accelerometer and saves the screen state, sound flag, scores and time to preferences.
 * onResume reads them back, with the current values as defaults, and restarts the accelerometer if
 * one exists.
 */
package magic.flash.black.bottle.shoot.birds;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Start extends Activity {
	GameRenderer renderer = null;
	/**
	 * Set at the start of onCreate and never cleared. getContext returns null until then.
	 */
	private static Context appContext;

	public static Context getContext() {
		return appContext;
	}

	static boolean firstRun = true;

	/**
	 * Starts ExitActivity from the stored activity, so onCreate must already have run.
	 */
	static void openExit() {
		firstRun = false;

		Intent intentExit = new Intent(appContext, ExitActivity.class);
		appContext.startActivity(intentExit);
	}

	/**
	 * Tries the web store address first. If no activity handles it, a market search URI is tried,
	 * and an ActivityNotFoundException from that second attempt reaches the caller.
	 */
	static void openDeveloperPage() {
		firstRun = false;
		try {
			appContext.startActivity(new Intent("android.intent.action.VIEW",
					Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
		} catch (ActivityNotFoundException anfe) {
			appContext
					.startActivity(new Intent(
							"android.intent.action.VIEW",
							Uri.parse("market://search?q=pub:Example+Developer")));
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set first, so anything below that calls getContext sees this activity.
		appContext = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.game);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Display.getWidth and getHeight are deprecated, which is what the annotation on this
		// method silences.
		SoundPlayer.screenWidth = wm.getDefaultDisplay().getWidth();
		SoundPlayer.screenHeight = wm.getDefaultDisplay().getHeight();
		renderer = new GameRenderer(this);
		VortexView view = (VortexView) findViewById(R.id.vortexview);
		// setRenderer gives the renderer to GLSurfaceView's render thread, and attachRenderer also
		// keeps it in the view so onTouchEvent can reach its renderHelper.
		view.setRenderer(renderer);
		view.attachRenderer(renderer);

		interstitialAd = new InterstitialAd(this);

		Toast.makeText(Start.appContext, "please wait adloading...", 100)
				.show();
		interstitialAd.setAdUnitId(getString(R.string.google_full_id));
		interstitialAd.setAdListener(new InterstitialAdListener(this));
		// Loading runs asynchronously, and InterstitialAdListener receives the outcome.
		interstitialAd.loadAd(new AdRequest.Builder().build());

	}

	InterstitialAd interstitialAd;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Records the last d-pad direction pressed. Other keys leave keyState unchanged, and every key
	 * still goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			keyState = KeyEvent.KEYCODE_DPAD_UP;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			keyState = KeyEvent.KEYCODE_DPAD_RIGHT;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			keyState = KeyEvent.KEYCODE_DPAD_DOWN;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			keyState = KeyEvent.KEYCODE_DPAD_LEFT;
			break;

		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * 0 means no direction. VortexView also sets it from edge touches and resets it to 0 when a
	 * swipe ends.
	 */
	int keyState = 0;

	public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {

		// back key returns to the menu screen
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only states 2, 4, 5, 6, 9 and 10 change, and leaving state 2 also pauses the loop
			// player. Any other state, including 3 itself, is left alone.
			switch (SoundPlayer.screenState) {

			case 9:
				SoundPlayer.screenState = 3;
				break;

			case 5:
				SoundPlayer.screenState = 3;
				break;

			case 10:
				SoundPlayer.screenState = 3;

				break;
			case 2:
				SoundPlayer.pauseLoop();
				SoundPlayer.screenState = 3;
				break;
			case 6:

				SoundPlayer.screenState = 3;
				break;

			case 4:
				SoundPlayer.screenState = 3;
				break;
			}
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	public void onPause() {

		SoundPlayer.stopAllSounds();
		SensorHelper.stopListening();
		// Private preferences file X. The keys written here must match the ones onResume reads.
		SharedPreferences prefs = getSharedPreferences("X", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt("screen", SoundPlayer.screenState);
		editor.putBoolean("setValue", SoundPlayer.soundEnabled);
		editor.putInt("mHscore", renderer.bestScore);
		editor.putInt("mScore", renderer.score);
		editor.putInt("Target", renderer.bonusScore);
		editor.putFloat("time", renderer.timeLeft);

		// commit writes synchronously, so the values are stored before the activity finishes
		// pausing.
		editor.commit();

		super.onPause();
	}

	@Override
	public void onResume() {
		SharedPreferences prefence = getSharedPreferences("X", MODE_PRIVATE);
		// Each read falls back to the value already in memory, so on a first run with no saved
		// data the fields keep their initial values.
		SoundPlayer.screenState = prefence.getInt("screen",
				SoundPlayer.screenState);

		SoundPlayer.soundEnabled = prefence.getBoolean("setValue",
				SoundPlayer.soundEnabled);

		renderer.bestScore = prefence.getInt("mHscore", renderer.bestScore);
		renderer.score = prefence.getInt("mScore", renderer.score);
		renderer.bonusScore = prefence.getInt("Target", renderer.bonusScore);
		renderer.timeLeft = prefence.getFloat("time", renderer.timeLeft);
		// startListening stores the renderer as its SensorCallback, so GameRenderer has to
		// implement that interface.
		if (SensorHelper.isSensorAvailable())
			SensorHelper.startListening(renderer);

		super.onResume();
	}

}
