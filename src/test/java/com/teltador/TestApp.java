/*
 * Helpers shared by the tests: setSim sets the operator code that OperatorUtils reads, startSplash
 * runs LogoActivity from create to resume, idle runs every queued main-looper task, and log
 * gathers a tag's messages in order.
 */
package com.teltador;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.teltador.firetd.LogoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the tests share: the SIM, the splash start and the log. */
final class TestApp {

	static void setSim(String operator) {
		TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		// Affects the next judgeSim call, so it has to be set before startSplash.
		shadowOf(tm).setSimOperator(operator);
	}

	static Activity startSplash() {
		return Robolectric.buildActivity(LogoActivity.class).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
