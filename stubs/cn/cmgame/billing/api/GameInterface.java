/*
 * Stand-in for the China Mobile game billing SDK, which no registry serves: only the members this
 * project calls. It charges nothing: every charge answers unpaid (result 2, a failure) unless a
 * test's own call to setResult set the answer for the next one.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;

public final class GameInterface {

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	private static int nextCode = 2;
	private static Object nextObj;

	private GameInterface() {
	}

	public static void initializeApp(Activity activity) {
	}

	/**
	 * Answers at once on the caller's thread; the real SDK answers only after its own billing
	 * screen.
	 */
	public static void doBilling(Context ctx, boolean useSms, boolean repeated,
			String billingIndex, String cpParam, IPayCallback callback) {
		int code = nextCode;
		Object obj = nextObj;
		setResult(2, null);
		callback.onResult(code, billingIndex, obj);
	}

	// 1: success ("10" as obj: timeout), 2: fail, 3: cancel; for the next charge only.
	public static void setResult(int code, Object obj) {
		nextCode = code;
		nextObj = obj;
	}
}
