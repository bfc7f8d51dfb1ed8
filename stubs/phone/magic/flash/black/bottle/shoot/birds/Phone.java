/*
 * Stand-in for the phone, so that the game can be started and played here: it launches Start on
 * Robolectric, plays the GL thread's part on a GL10 that draws nothing and counts draw calls, has
 * an accelerometer, media playback, a network that can be turned off and a task whose activities
 * finishAffinity finishes, and reads commands, one a line, from standard input:
 *   frames N | tap X Y | swipe X1 Y1 X2 Y2 | key CODE | pause | resume | network off|on | quit
 *   and on the exit screen: item N | button yes|close|rate | ok
 * A frame takes 33 ms of the phone's clock. After each command it prints the sounds that started
 * during it and one status line. Run: mvn -q test-compile && mvn -q exec:java
 */
package magic.flash.black.bottle.shoot.birds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.Task.class)
public class Phone {
	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(Phone.class).wasSuccessful() ? 0 : 1);
	}

	private final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private int toasts, logs;
	private AlertDialog alert;
	private ExitActivity shown;
	/** Each media player the game has created, with whether it played at the last look. */
	private final Map<ShadowMediaPlayer, Boolean> players = new LinkedHashMap<>();
	private final List<String> started = new ArrayList<>();

	/**
	 * The phone's task: finishAffinity finishes every activity of the app that is still there, as
	 * Android does for a task of one affinity. Robolectric's own finishes only the caller.
	 */
	@Implements(Activity.class)
	public static class Task extends ShadowActivity {
		@Implementation
		protected void finishAffinity() {
			Map<?, ?> records = ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mActivities");
			for (Object record : records.values())
				((Activity) ReflectionHelpers.getField(record, "activity")).finish();
		}
	}

	/** The GL thread's GL10: it draws nothing and counts the draw calls of the frame. */
	static int draws;
	static final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class[] { GL10.class }, (proxy, method, args) -> {
				if (method.getName().equals("glDrawElements"))
					draws++;
				return method.getReturnType() == int.class ? 0 : null;
			});

	@Test
	public void run() throws Exception {
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService("sensor"))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.put(shadow, false));
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity");
		NetworkInfo online = network.getActiveNetworkInfo();
		open(new Intent(RuntimeEnvironment.getApplication(), Start.class));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// The first pass runs one frame, so the phone starts with a status line.
		for (String line = "frames 1"; line != null && !stack.isEmpty(); line = in.readLine()) {
			String[] w = line.trim().split("\\s+");
			try {
				switch (w[0]) {
				case "frames":
					for (int i = Integer.parseInt(w[1]); i > 0; i--) {
						draws = 0;
						GameRenderer.startActivity.renderer.onDrawFrame(gl);
						listen();
						shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
					}
					break;
				case "tap":
					touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
					touch(MotionEvent.ACTION_UP, w[1], w[2]);
					break;
				case "swipe":
					touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
					touch(MotionEvent.ACTION_UP, w[3], w[4]);
					break;
				case "key":
					top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, Integer.parseInt(w[1])));
					top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, Integer.parseInt(w[1])));
					break;
				case "pause":
					stack.peek().pause().stop();
					break;
				case "resume":
					stack.peek().restart().resume();
					break;
				case "network":
					shadowOf(network).setActiveNetworkInfo(w[1].equals("off") ? null : online);
					break;
				case "item":
					GridView grid = top().findViewById(R.id.gridView_exit);
					int n = Integer.parseInt(w[1]) - 1;
					grid.performItemClick(grid.getChildAt(n), n, n);
					break;
				case "button":
					top().findViewById(top().getResources().getIdentifier(w[1], "id", top().getPackageName()))
							.performClick();
					break;
				case "ok":
					alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
					break;
				case "quit":
					return;
				default:
					System.out.println("? " + line);
				}
			} catch (RuntimeException e) {
				System.out.println("? " + line + ": " + e);
			}
			settle();
		}
	}

	// Runs what the command posted, brings up what it started and closes what it finished.
	private void settle() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		listen();
		for (String sound : started)
			System.out.println("sound: " + sound);
		started.clear();
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			if (intent.getComponent() == null)
				System.out.println("opens " + intent.getData());
			else
				open(intent);
		}
		while (!stack.isEmpty() && top().isFinishing()) {
			stack.pop().pause().stop().destroy();
			if (!stack.isEmpty() && !top().isFinishing())
				stack.peek().restart().resume();
		}
		for (; toasts < ShadowToast.shownToastCount(); toasts++)
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		for (; logs < ShadowLog.getLogsForTag("Ads").size(); logs++)
			System.out.println("ad: " + ShadowLog.getLogsForTag("Ads").get(logs).msg);
		if (stack.isEmpty()) {
			System.out.println("the app has closed");
		} else if (top() instanceof ExitActivity) {
			showExit((ExitActivity) top());
		} else {
			GameRenderer r = GameRenderer.startActivity.renderer;
			System.out.println("state " + SoundPlayer.screenState + " score " + r.score + " last " + r.lastScore
					+ " target " + (r.lastScore + r.bonusScore) + " level " + r.level + " time " + r.timeLeft
					+ " best " + r.bestScore + " sound " + (SoundPlayer.soundEnabled ? "on" : "off")
					+ " draws " + draws);
		}
	}

	// Notes each sound that has begun to play since the last look, by its resource name.
	private void listen() {
		for (Map.Entry<ShadowMediaPlayer, Boolean> player : players.entrySet()) {
			boolean playing = player.getKey().getState() == ShadowMediaPlayer.State.STARTED;
			if (playing && !player.getValue())
				started.add(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(player.getKey().getSourceResId()));
			player.setValue(playing);
		}
	}

	// Waits for the app list (or the alert), then prints the grid and the icons it shows.
	private void showExit(ExitActivity exit) throws InterruptedException {
		boolean first = exit != shown;
		for (int i = 0; i < 100 && first && exit.gridView == null && (ShadowAlertDialog.getLatestAlertDialog() == null
				|| !ShadowAlertDialog.getLatestAlertDialog().isShowing()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shown = exit;
		alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		if (alert != null && alert.isShowing())
			System.out.println("alert: " + shadowOf(alert).getTitle() + " " + shadowOf(alert).getMessage());
		StringBuilder apps = new StringBuilder("exit screen:");
		int icons = 0;
		for (int i = 0; exit.gridView != null && i < exit.gridView.getCount(); i++) {
			apps.append(" ").append(i + 1).append(". ").append(((Store) exit.gridView.getItemAtPosition(i)).getAppName());
			// An icon is shown once the loader has put a downloaded bitmap in place of the loading image.
			for (int wait = 0; wait < 40 && first && i < exit.gridView.getChildCount() && !iconShown(exit, i); wait++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			icons += iconShown(exit, i) ? 1 : 0;
		}
		System.out.println(apps + (exit.gridView == null ? "" : " (icons shown: " + icons + ")"));
	}

	private static boolean iconShown(ExitActivity exit, int i) {
		View item = exit.gridView.getChildAt(i);
		Drawable icon = item == null ? null : ((ImageView) item.findViewById(R.id.exit_page_appicon)).getDrawable();
		return icon != null && shadowOf(icon).getCreatedFromResId() == -1;
	}

	private void open(Intent intent) throws ClassNotFoundException {
		ActivityController<? extends Activity> below = stack.peek();
		if (below != null)
			below.pause();
		stack.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup());
		if (below != null)
			below.stop();
		if (top() instanceof Start) {
			GameRenderer renderer = ((Start) top()).renderer;
			renderer.onSurfaceCreated(gl, null);
			renderer.onSurfaceChanged(gl, (int) SoundPlayer.screenWidth, (int) SoundPlayer.screenHeight);
		}
	}

	private Activity top() {
		return stack.peek().get();
	}

	private void touch(int action, String x, String y) {
		long now = SystemClock.uptimeMillis();
		top().getWindow().getDecorView().dispatchTouchEvent(
				MotionEvent.obtain(now, now, action, Float.parseFloat(x), Float.parseFloat(y), 0));
	}
}
