/*
 * Prepares carrier billing at process start, before any activity: it loads a native library for a
 * Mobile SIM or starts the Unicom SDK for a Unicom SIM, then logs the time taken.
 */
package com.teltador.paychannel;

import android.app.Application;
import android.util.Log;

import com.unicom.dcLoader.Utils;

public class CustomApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		long start = System.currentTimeMillis();
		try {
			// 0: China Mobile, 1: China Unicom
			int sim = OperatorUtils.judgeSim(this);
			if (sim == 0) {
				System.loadLibrary("megjb");
				Log.d("HQGamelib", "init cmgc in application");
			} else if (sim == 1) {
				// This listener ignores results; payments made through BillingUtils pass their own
				// listener.
				Utils.getInstances().initSDK(this,
						new Utils.UnipayPayResultListener() {

							@Override
							public void PayResult(String paycode, int flag,
									int flag2, String error) {

							}
						});
				Log.d("HQGamelib", "init unicom in application");
			}
		}

		catch (Exception e) {
			Log.d("HQGamelib", "load lib fail:" + e.getMessage());
		}
		long end = System.currentTimeMillis();

		// The millisecond difference is divided by 1000, so 250 ms logs 0.25.
		Log.d("HQGamelib", "load lib use time = " + ((double) end - start)
				/ 1000);
	}

}
