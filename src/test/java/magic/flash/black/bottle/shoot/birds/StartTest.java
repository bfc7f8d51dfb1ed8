/*
 * Checks how Start wires the game to the platform. The VortexView shares the renderer, and
 * launching shows a toast and an interstitial. Back, d-pad keys and edge touches update state.
 * Pause and resume save and restore the game in the SharedPreferences file "X", and the
 * accelerometer listener is registered only while the activity is resumed. Each test starts from a
 * fresh Game.
 */
package magic.flash.black.bottle.shoot.birds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launchShowsTheGameAndTheLoadedAd() {
		Game g = new Game();
		VortexView view = (VortexView) g.start.findViewById(R.id.vortexview);
		assertSame(g.renderer, view.renderer);
		assertEquals("please wait adloading...", ShadowToast.getTextOfLatestToast());
		// The interstitial logs under the tag "Ads" when shown, so any such line proves that show
		// was called after the load.
		assertTrue(ShadowLog.getLogsForTag("Ads").stream()
				.anyMatch(log -> log.msg.startsWith("interstitial shown")));
		assertEquals(0, SoundPlayer.screenState);
	}

	@Test
	public void backReturnsToTheMenuFromEveryScreenButTheSplash() {
		Game g = new Game();
		// Every listed state goes back to the menu (3); on the launch screen (0) Back is ignored
		// and does not finish the activity.
		for (int state : new int[] { 2, 4, 5, 6, 9, 10 }) {
			SoundPlayer.screenState = state;
			g.start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertEquals(3, SoundPlayer.screenState);
		}
		SoundPlayer.screenState = 0;
		g.start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(0, SoundPlayer.screenState);
		assertFalse(g.start.isFinishing());
	}

	@Test
	public void dpadKeysAndEdgeTouchesInPlaySetTheKeyState() {
		Game g = new Game();
		// Codes 19 to 22 are the d-pad up, down, left and right keys; keyState keeps the last of
		// them, so KEYCODE_A leaves it at 22.
		for (int key = 19; key <= 22; key++) {
			g.start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			assertEquals(key, g.start.keyState);
		}
		g.start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertEquals(22, g.start.keyState);
		g.newGame();
		// During play, x -0.99 is the left edge (21) and y -0.99 the bottom edge (20), since
		// Game.touch maps negative y toward the bottom of the screen.
		g.touch(MotionEvent.ACTION_DOWN, -0.99, 0);
		assertEquals(21, g.start.keyState);
		g.touch(MotionEvent.ACTION_DOWN, 0, -0.99);
		assertEquals(20, g.start.keyState);
	}

	@Test
	public void pauseSavesTheGame_andResumeRestoresIt() {
		Game g = new Game();
		SoundPlayer.screenState = 9;
		SoundPlayer.soundEnabled = false;
		g.renderer.bestScore = 40;
		g.renderer.score = 33;
		g.renderer.bonusScore = 60;
		g.renderer.timeLeft = 12.5f;
		g.controller.pause();
		SharedPreferences prefs = g.start.getSharedPreferences("X", 0);
		// Pause writes the screen state and score to "X"; the fields are then changed, so only
		// resume can bring the saved values back.
		assertEquals(9, prefs.getInt("screen", 0));
		assertEquals(33, prefs.getInt("mScore", 0));

		SoundPlayer.screenState = 2;
		SoundPlayer.soundEnabled = true;
		g.renderer.bestScore = g.renderer.score = g.renderer.bonusScore = 0;
		g.renderer.timeLeft = 60;
		g.controller.resume();
		assertEquals(9, SoundPlayer.screenState);
		assertFalse(SoundPlayer.soundEnabled);
		assertEquals(40, g.renderer.bestScore);
		assertEquals(33, g.renderer.score);
		assertEquals(60, g.renderer.bonusScore);
		assertEquals(12.5f, g.renderer.timeLeft, 0);
	}

	@Test
	public void theRendererListensToTheAccelerometer_butNotWhilePaused() {
		Game g = new Game();
		SensorManager sensors = (SensorManager) g.start.getSystemService("sensor");
		assertSame(g.renderer, SensorHelper.callback);
		assertTrue(shadowOf(sensors).getListeners().stream().anyMatch(l -> l instanceof AccelerometerListener));
		g.controller.pause();
		// Pausing unregisters every sensor listener, and resuming registers the accelerometer
		// listener again.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		g.controller.resume();
		assertTrue(shadowOf(sensors).getListeners().stream().anyMatch(l -> l instanceof AccelerometerListener));
	}
}
