/*
 * Stand-in for the China Unicom pay SDK, which no registry serves: only the members this project
 * calls. It charges nothing: every charge answers unpaid (flag 2, a failure) unless a test's own
 * call to setResult set the answer for the next one.
 */
package com.unicom.dcLoader;

import android.content.Context;

public final class Utils {

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int flag2, String error);
	}

	private static final Utils instance = new Utils();
	private static int nextFlag = 2;

	private Utils() {
	}

	public static Utils getInstances() {
		return instance;
	}

	public void initSDK(Context ctx, UnipayPayResultListener listener) {
	}

	/**
	 * Answers at once on the caller's thread; the real SDK answers only after its pay screen.
	 */
	public void pay(Context ctx, String vaccode, UnipayPayResultListener listener) {
		int flag = nextFlag;
		nextFlag = 2;
		listener.PayResult(vaccode, flag, 0, flag == 2 ? "unpaid" : "");
	}

	// 1: success, 2: fail, 3: cancel; for the next charge only.
	public static void setResult(int flag) {
		nextFlag = flag;
	}
}
