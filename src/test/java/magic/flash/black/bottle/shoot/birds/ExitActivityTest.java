/*
 * Checks the exit screen against a local HTTP server that serves the app list and its icons. The
 * server starts once for the class and every test shares it. Each test launches a fresh Game and
 * opens the exit screen through openExit before touching its grid, buttons or alert. openExit sets
 * exitUrl and the inline AsyncTask executor before the screen is built, so the list request goes
 * to this server and finishes during setup and idling rather than on another thread.
 */
package magic.flash.black.bottle.shoot.birds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import appserver.AppListServer;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		// Port 0 lets the system pick a free port, which is read back later through getAddress;
		// the folder path is relative, so the tests must run from the project folder.
		server = AppListServer.start(0, Paths.get("stubs/appserver"));
		// Answers with an "apps" array instead of the "data" array that /exit/applist.php sends,
		// for the test of an answer without data.
		server.createContext("/nodata", exchange -> {
			byte[] body = "{\"apps\":[]}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/** Opens the exit screen from the game's menu, against the server's page at path. */
	private static ExitActivity openExit(Game g, String path) {
		// Each call points exitUrl at this server's chosen port and the given path.
		System.setProperty("exitUrl", "http://127.0.0.1:" + server.getAddress().getPort() + path);
		// AsyncTask work now runs on the calling thread, so a download started by the screen
		// completes before setup returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Start.openExit();
		Intent intent = shadowOf(g.start).getNextStartedActivity();
		ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
		// Runs whatever the finished work posted to the main looper, so the grid exists when the
		// test reads it.
		Game.idle();
		return exit;
	}

	private static List<String> names(ExitActivity exit) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < exit.gridView.getCount(); i++)
			names.add(((Store) exit.gridView.getItemAtPosition(i)).getAppName());
		return names;
	}

	@Test
	public void theExitScreenListsEveryOtherAppOnceWithItsIcon() throws InterruptedException {
		ExitActivity exit = openExit(new Game(), "/exit/applist.php");
		List<String> names = names(exit);
		// Four entries that match a set of four distinct names means each app appears exactly
		// once.
		assertEquals(4, names.size());
		assertEquals(new HashSet<>(Arrays.asList("Marble Drop", "Paper Planes", "Tile Flip", "Night Owl Clock")),
				new HashSet<>(names));

		View item = exit.gridView.getChildAt(1);
		ImageView icon = item.findViewById(R.id.exit_page_appicon);
		// Icons still load on their own, so this polls up to 60 times at 50 ms (about 3 s), idling
		// the looper each time so a delivered bitmap gets applied, and stops as soon as the
		// drawable is 72 pixels wide.
		for (int i = 0; i < 60 && icon.getDrawable().getIntrinsicWidth() != 72; i++) {
			Thread.sleep(50);
			Game.idle();
		}
		assertEquals(72, icon.getDrawable().getIntrinsicWidth());
		assertEquals(R.drawable.exit_listitem_purple_block_selector, shadowOf(item.getBackground()).getCreatedFromResId());
		ImageView rating = item.findViewById(R.id.exit_page_apprating);
		assertEquals(R.drawable.rating_4, shadowOf(rating.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void anAppTapAndRateOpenTheirStorePages() {
		Game g = new Game();
		ExitActivity exit = openExit(g, "/exit/applist.php");
		Store first = (Store) exit.gridView.getItemAtPosition(0);
		// Position 0 reaches ExitItemClickListener, which builds the store URL from that Store's
		// package name.
		exit.gridView.performItemClick(exit.gridView.getChildAt(0), 0, 0);
		assertEquals("https://play.google.com/store/apps/details?id=" + first.getPackageName(),
				shadowOf(exit).getNextStartedActivity().getDataString());
		exit.findViewById(R.id.rate).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=magic.flash.black.bottle.shoot.birds",
				shadowOf(exit).getNextStartedActivity().getDataString());
	}

	@Test
	@Config(shadows = Phone.Task.class)
	public void yesLeavesTheApp_andCloseGoesBackToTheGame() {
		Game g = new Game();
		ExitActivity first = openExit(g, "/exit/applist.php");
		// Close finishes the exit screen and starts a new Start instead of returning to the old
		// one, which stays unfinished.
		first.findViewById(R.id.close).performClick();
		assertTrue(first.isFinishing());
		Intent back = shadowOf(first).getNextStartedActivity();
		assertEquals(Start.class.getName(), back.getComponent().getClassName());
		assertFalse(g.start.isFinishing());

		// Building that Start leaves two game screens under the next exit screen, so Yes must
		// finish both.
		Start second = Robolectric.buildActivity(Start.class, back).setup().get();
		ExitActivity exit = openExit(g, "/exit/applist.php");
		exit.onBackPressed();
		assertFalse(exit.isFinishing());
		exit.findViewById(R.id.yes).performClick();
		assertTrue(exit.isFinishing());
		assertTrue(second.isFinishing());
		assertTrue(g.start.isFinishing());
	}

	@Test
	public void withoutANetworkAnAlertShows_andItsOkOnlyClosesIt() {
		Game g = new Game();
		// A null active network is how this test presents a phone without a connection.
		shadowOf((ConnectivityManager) g.start.getSystemService("connectivity")).setActiveNetworkInfo(null);
		ExitActivity exit = openExit(g, "/exit/applist.php");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Alert !", shadowOf(alert).getTitle());
		assertEquals("Please Connect Internet !!!!", shadowOf(alert).getMessage());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Game.idle();
		assertFalse(alert.isShowing());
		assertFalse(exit.isFinishing());
		// The grid is never built, so OK only dismissed the alert and loaded nothing.
		assertNull(exit.gridView);
	}

	@Test
	public void anAnswerWithoutDataLeavesTheGridEmpty() {
		ExitActivity exit = openExit(new Game(), "/nodata");
		assertTrue(exit.appList.isEmpty());
		assertNull(exit.gridView);
	}
}
