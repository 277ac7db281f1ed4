/*
 * Reads the saved resource version and channel, and saves the version, in one private preferences
 * file whose keys ResourceCopyTest also writes directly.
 */
package com.teltador.lib.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The version and channel of the resources laid out in the resource path, in the game's preferences.
 */
public final class ResPrefs {

	private static final String NAME = "__hq_game_sp__";
	private static final String RES_VER = "__hq_res_ver_";
	private static final String RES_CHANNEL = "__hq_res_channel_";

	private ResPrefs() {
	}

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static int getResVersion(Context ctx) {
		// 0 when nothing is saved; ResourceCopyTest saves 0 to force a full recopy.
		return prefs(ctx).getInt(RES_VER, 0);
	}

	public static String getResChannel(Context ctx) {
		return prefs(ctx).getString(RES_CHANNEL, "");
	}

	public static void setResVersion(Context ctx, int version) {
		// commit writes synchronously before returning.
		prefs(ctx).edit().putInt(RES_VER, version).commit();
	}
}
