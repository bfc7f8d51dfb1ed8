package magic.flash.black.bottle.shoot.birds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launchShowsTheGameAndTheLoadedAd() {
		Start.firstRun = true;
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		VortexView view = (VortexView) start.findViewById(R.id.vortexview);
		assertSame(start.renderer, view.renderer);
		assertEquals("please wait adloading...", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowLog.getLogsForTag("Ads").stream()
				.anyMatch(log -> log.msg.startsWith("interstitial shown")));
	}
}
