/*
 * Reads channel ids from manifest meta-data and from asset files, and turns every failure into
 * null.
 */
package com.teltador.paychannel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.InputStream;

/**
 * Reads the channel ids that the package carries in its manifest and assets.
 */
public final class ChannelUtil {

	private ChannelUtil() {
	}

	// The manifest meta-data's value as text (aapt stores a number as one), null when absent.
	public static String getMetaData(Context ctx, String key) {
		try {
			Bundle metaData = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// metaData is null when the manifest declares none, so a missing block and a missing
			// key both give null.
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	// The asset's text, trimmed; null when it cannot be read.
	public static String getAssetsData(Context ctx, String file) {
		try {
			InputStream in = ctx.getAssets().open(file);
			byte[] data = new byte[in.available()];
			in.read(data);
			in.close();
			// trim drops a trailing line break, so "cm001" followed by a newline yields "cm001".
			return new String(data, "UTF-8").trim();
		} catch (Exception e) {
			// Any failure, a missing asset included, gives null.
			return null;
		}
	}
}
