/*
 * Drives the app under Robolectric: the application's per-SIM setup in onCreate, the launcher
 * splash handing over to AppActivity, and a splash brought to front that closes at once.
 */
package com.teltador;

import static com.teltador.TestApp.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.teltador.firetd.AppActivity;
import com.teltador.firetd.LogoActivity;
import com.teltador.paychannel.CustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void appStartSetsUpTheSimsCarrier() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof CustomApplication);
		// Each case pairs a SIM with the first "HQGamelib" line expected; 46003 expects none,
		// which leaves only the timing line.
		String[][] cases = { { "46000", "init cmgc in application" },
				{ "46001", "init unicom in application" }, { "46003", null } };
		for (String[] c : cases) {
			TestApp.setSim(c[0]);
			ShadowLog.clear();
			// onCreate is called again by hand on the same application for each SIM.
			app.onCreate();
			List<String> logs = log("HQGamelib");
			// Two lines mean a carrier line plus the timing line; a single line maps to null.
			assertEquals(c[1], logs.size() == 2 ? logs.get(0) : null);
			assertTrue(logs.get(logs.size() - 1).startsWith("load lib use time = "));
		}
	}

	// The start: the manifest's launcher, then the game screen once the splash's 2500 ms are over.
	@Test
	public void splashOpensTheGame() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LogoActivity.class.getName(), launch.getComponent().getClassName());
		long start = SystemClock.uptimeMillis();
		LogoActivity splash = Robolectric.buildActivity(LogoActivity.class, launch).setup().get();
		assertTrue(splash.findViewById(android.R.id.content).isShown());
		// containsAll ignores order and extra lines.
		assertTrue(log("channel").containsAll(Arrays.asList("package=com.zqb.leiting",
				"CM channel=cm001", "CU channel=cu001", "CT channel=ct001", "um channel=um001")));
		assertEquals(Arrays.asList("init", "onResume"), log("UMGameAgent"));

		// Moves the clock to start+2499 ms, short of the splash's delay, and then 100 ms further,
		// past it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 2499 - SystemClock.uptimeMillis()));
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(splash.isFinishing());
		Intent game = shadowOf(splash).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), game.getComponent().getClassName());

		// Cleared so that the splash's own init and onResume don't count toward the game screen's
		// pair.
		ShadowLog.clear();
		Robolectric.buildActivity(AppActivity.class, game).setup().pause();
		assertEquals(Arrays.asList("onResume", "onPause"), log("UMGameAgent"));
		// These come from HQJniGameLib's onResume and onPause, which log the activity's simple
		// name.
		assertTrue(log("lib").containsAll(Arrays.asList("resume AppActivity", "pause AppActivity")));
	}

	@Test
	public void splashBroughtToFrontFinishesAtOnce() {
		Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		long start = SystemClock.uptimeMillis();
		LogoActivity splash = Robolectric.buildActivity(LogoActivity.class, intent).create().get();
		// The flag alone makes the splash finish during create, before any channel line is logged.
		assertTrue(splash.isFinishing());
		assertTrue(log("channel").isEmpty());
	}
}
