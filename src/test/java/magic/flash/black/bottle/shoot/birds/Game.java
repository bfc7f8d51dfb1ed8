package magic.flash.black.bottle.shoot.birds;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the game as the phone does and runs its frames on the phone's GL10, for the tests.
 */
final class Game {
	/** The sounds the game has asked the media player for, and the players, in order. */
	static final List<DataSource> sounds = new ArrayList<>();
	static final List<ShadowMediaPlayer> players = new ArrayList<>();

	final ActivityController<Start> controller;
	final Start start;
	final GameRenderer renderer;

	Game() {
		SoundPlayer.stopAllSounds();
		SoundPlayer.soundEnabled = true;
		Start.firstRun = true;
		sounds.clear();
		players.clear();
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService("sensor"))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds.add(source);
			return new ShadowMediaPlayer.MediaInfo(200, 0);
		});
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		controller = Robolectric.buildActivity(Start.class).setup();
		start = controller.get();
		idle();
		renderer = start.renderer;
		renderer.onSurfaceCreated(Phone.gl, null);
		renderer.onSurfaceChanged(Phone.gl, (int) SoundPlayer.screenWidth, (int) SoundPlayer.screenHeight);
	}

	static DataSource sound(int id) {
		return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + id);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void frames(int n) {
		for (; n > 0; n--) {
			Phone.draws = 0;
			renderer.onDrawFrame(Phone.gl);
		}
	}

	/** Touches the game view at a point given in the game's -1..1 coordinates. */
	void touch(int action, double x, double y) {
		touchPixel(action, (float) (x / 2 + 0.5) * SoundPlayer.screenWidth, (float) (0.5 - y / 2) * SoundPlayer.screenHeight);
		idle();
	}

	private void touchPixel(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		start.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	void tap(double x, double y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Swipes up from the bottom middle, leaning right by dx pixels for every 100 up. */
	void swipe(int dx) {
		touchPixel(MotionEvent.ACTION_DOWN, 160, 400);
		touchPixel(MotionEvent.ACTION_UP, 160 + dx, 300);
	}

	/** New game from the menu, past the splash. */
	void newGame() {
		SoundPlayer.screenState = 3;
		tap(0, 0.1);
	}
}
