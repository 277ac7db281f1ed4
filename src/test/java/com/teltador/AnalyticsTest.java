/*
 * Checks, through the stub agent's "UMGameAgent" log, what Umeng receives: lifecycle and level
 * calls in order, and a payment only when it succeeds.
 */
package com.teltador;

import static com.teltador.TestApp.log;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.teltador.lib.interfaces.HQGameLib;

import com.unicom.dcLoader.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	@Test
	public void lifecycleLevelsAndPaymentsReachUmeng() {
		TestApp.setSim("46001");
		Activity splash = TestApp.startSplash();
		HQGameLib lib = HQGameLib.getInstance();
		lib.onPause(splash);
		lib.reportLevelBegin(splash, 12);
		lib.reportPassLevel(splash, 12);
		lib.reportFailLevel(splash, 12, "boss");
		// With SIM 46001 an empty third pay code is charged as free, as PayTest shows, so 650 fen
		// is logged as 6.5.
		lib.pay(splash, 7, 650, 0, 0, "", "", "", (code, message) -> { });
		TestApp.idle();
		assertEquals(Arrays.asList("init", "onResume", "onPause", "startLevel 12", "finishLevel 12",
				"failLevel 12", "pay 6.5 0.0 21"), log("UMGameAgent"));
	}

	@Test
	public void failedOrCancelledPaymentSendsNothing() {
		TestApp.setSim("46001");
		Activity splash = TestApp.startSplash();
		HQGameLib.getInstance().pay(splash, 7, 650, 0, 0, "", "", "cu7", (code, message) -> { });
		// The first charge fails on the stub's default answer, this call makes the second a
		// cancel, and neither is logged.
		Utils.setResult(3);
		HQGameLib.getInstance().pay(splash, 7, 650, 0, 0, "", "", "cu7", (code, message) -> { });
		TestApp.idle();
		assertEquals(Arrays.asList("init", "onResume"), log("UMGameAgent"));
	}
}
