/*
 * Stand-in for the China Telecom pay SDK, which no registry serves: only the members this project
 * calls. It charges nothing: every charge answers unpaid (payFailed) unless a test's own call to
 * setResult set the answer for the next one.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public final class EgamePay {

	private static int nextResult = 2;

	private EgamePay() {
	}

	public static void init(Activity activity) {
	}

	/**
	 * Answers at once on the caller's thread; the real SDK answers after its pay screen.
	 */
	public static void pay(Activity activity, Map<String, String> params,
			EgamePayListener listener) {
		int result = nextResult;
		nextResult = 2;
		if (result == 1) {
			listener.paySuccess(params);
		} else if (result == 3) {
			listener.payCancel(params);
		} else {
			listener.payFailed(params, result);
		}
	}

	// 1: success, 3: cancel, any other: that failure code; for the next charge only.
	public static void setResult(int result) {
		nextResult = result;
	}
}
