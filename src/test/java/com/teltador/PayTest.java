/*
 * Pays 650 fen for code 7 under each carrier's SIM and checks both the caller's result text, code
 * then message, and the mock reporter's pay report. The stub SDKs fail by default, and their
 * setResult sets only the next answer.
 */
package com.teltador;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.teltador.lib.interfaces.HQGameLib;
import com.teltador.lib.interfaces.HQIReporter;
import com.teltador.paychannel.BillingUtils;
import com.teltador.paychannel.CustomPay;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import com.unicom.dcLoader.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

	/**
	 * One mock per test instance; start adds it to HQGameLib after each splash start.
	 */
	private final HQIReporter reporter = mock(HQIReporter.class);
	private Activity splash;
	private String result;

	private void start(String operator) {
		TestApp.setSim(operator);
		splash = TestApp.startSplash();
		HQGameLib.getInstance().addReporter(reporter);
	}

	// Pays 650 fen for pay code 7 (trigger 3, gift 4); returns the result the caller got.
	private String pay(String cmCode, String ctCode, String cuCode) {
		result = null;
		HQGameLib.getInstance().pay(splash, 7, 650, 3, 4, cmCode, ctCode, cuCode,
				(code, message) -> result = code + " " + message);
		// Results come back through CustomPay's main-thread handler, so the looper runs before
		// result is read; null means no answer came.
		TestApp.idle();
		return result;
	}

	@Test
	public void payGoesThroughTheSimsCarrierAndComesBack() {
		start("46000");
		GameInterface.setResult(1, null);
		assertEquals(BillingUtils.PAY_SUCCESS + " cm pay success", pay("cm7", "ct7", "cu7"));
		// Any order id is accepted, since HQGameLib makes it from the clock.
		verify(reporter).reportPaySuccess(eq(splash), eq(CustomPay.PAY_CHANNEL_ID), eq(7), anyString(),
				eq(650), eq(3), eq(4));
		// HQGameLib.pay itself sends no event, so this one comes from the channel path; its
		// parameter is the current hour as two digits.
		verify(reporter).reportEvent(any(Context.class), eq("DISABLE_SUCCESS"), eq(hour()));
	}

	private static String hour() {
		return new SimpleDateFormat("HH").format(new Date());
	}

	@Test
	public void chinaMobileFailCancelAndTimeout() {
		start("46000");
		// GameInterface's default code 2 fails, with the code in the message.
		assertEquals(BillingUtils.PAY_FAIL + " cm pay fail:2", pay("cm7", "", ""));
		verify(reporter).reportPayFail(eq(splash), eq(CustomPay.PAY_CHANNEL_ID), eq(7), anyString(),
				eq(650), eq(3), eq(4), eq("cm pay fail:2"));
		GameInterface.setResult(3, null);
		assertEquals(BillingUtils.PAY_CANCEL + " cm pay cancel", pay("cm7", "", ""));
		verify(reporter).reportPayCancel(eq(splash), eq(CustomPay.PAY_CHANNEL_ID), eq(7), anyString(),
				eq(650), eq(3), eq(4), eq("cm pay cancel"));
		// Code 1 with "10" as the extra object is a timeout, which the caller gets as PAY_FAIL.
		GameInterface.setResult(1, "10");
		assertEquals(BillingUtils.PAY_FAIL + " cm pay timeout", pay("cm7", "", ""));
		// An unlisted code such as 5 fails too, without a code in the message.
		GameInterface.setResult(5, null);
		assertEquals(BillingUtils.PAY_FAIL + " cm pay fail", pay("cm7", "", ""));
		// All four answers, the cancel included, send DISABLE_FAIL.
		verify(reporter, times(4)).reportEvent(any(Context.class), eq("DISABLE_FAIL"), eq(hour()));
	}

	@Test
	public void telecomAndUnicomResults() {
		start("46003");
		assertEquals(BillingUtils.PAY_FAIL + " ct pay fail:2", pay("", "ct7", ""));
		EgamePay.setResult(1);
		// A success leaves the message empty, so the text ends in a bare space.
		assertEquals(BillingUtils.PAY_SUCCESS + " ", pay("", "ct7", ""));
		EgamePay.setResult(3);
		assertEquals(BillingUtils.PAY_CANCEL + " ct pay cancel", pay("", "ct7", ""));
		start("46001");
		assertEquals(BillingUtils.PAY_FAIL + " cu pay fail:unpaid", pay("", "", "cu7"));
		Utils.setResult(1);
		assertEquals(BillingUtils.PAY_SUCCESS + " ", pay("", "", "cu7"));
		Utils.setResult(3);
		assertEquals(BillingUtils.PAY_CANCEL + " ", pay("", "", "cu7"));
	}

	@Test
	public void emptyChannelOrPayCode() {
		start("46003");
		// A missing pay code for the SIM's own carrier is free under 46003 and 46001 but fails
		// under 46000.
		assertEquals(BillingUtils.PAY_SUCCESS + " ct pay code is null, for free", pay("cm7", "", "cu7"));
		start("46001");
		assertEquals(BillingUtils.PAY_SUCCESS + " cu pay code is null, for free", pay("cm7", "ct7", ""));
		start("46000");
		assertEquals(BillingUtils.PAY_FAIL + " cm pay code is null", pay("", "ct7", "cu7"));
		// Without GL_CHANNEL in the package's meta-data, the 46000 path refuses to charge and
		// shows a toast.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.zqb.leiting").applicationInfo.metaData.remove("GL_CHANNEL");
		start("46000");
		assertEquals(BillingUtils.PAY_FAIL + " cm pay is not support", pay("cm7", "ct7", "cu7"));
		assertEquals("暂不支持移动计费", ShadowToast.getTextOfLatestToast());
	}
}
