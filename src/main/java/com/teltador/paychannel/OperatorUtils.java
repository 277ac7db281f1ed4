/*
 * Maps the SIM operator string from TelephonyManager to a carrier number by exact comparison with
 * fixed codes.
 */
package com.teltador.paychannel;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Tells the SIM's carrier from its operator code (MCC 460 and the MNC).
 */
public final class OperatorUtils {

	private OperatorUtils() {
	}

	// 0: China Mobile, 1: China Unicom, 2: China Telecom, -1: other or no SIM.
	public static int judgeSim(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// No telephony service or no operator gives -1, and an empty string falls through every
		// comparison to -1 as well.
		String op = tm == null ? null : tm.getSimOperator();
		if (op == null) {
			return -1;
		}
		if (op.equals("46000") || op.equals("46002") || op.equals("46004")
				|| op.equals("46007") || op.equals("46008")) {
			return 0;
		}
		// For example "46001", the SIM that AppTest and AnalyticsTest set, returns 1.
		if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
			return 1;
		}
		if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
			return 2;
		}
		return -1;
	}
}
