/*
 * Stand-in for the Umeng game analytics SDK, which no registry serves: only the members this
 * project calls. It sends nothing; it records what it is sent in the log, under "UMGameAgent".
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public final class UMGameAgent {

	private static final String TAG = "UMGameAgent";

	private UMGameAgent() {
	}

	public static void init(Context ctx) {
		Log.d(TAG, "init");
	}

	public static void onResume(Context ctx) {
		Log.d(TAG, "onResume");
	}

	public static void onPause(Context ctx) {
		Log.d(TAG, "onPause");
	}

	public static void pay(double money, double coin, int source) {
		Log.d(TAG, "pay " + money + " " + coin + " " + source);
	}

	public static void startLevel(String level) {
		Log.d(TAG, "startLevel " + level);
	}

	public static void finishLevel(String level) {
		Log.d(TAG, "finishLevel " + level);
	}

	public static void failLevel(String level) {
		Log.d(TAG, "failLevel " + level);
	}
}
