/*
 * One shared, mutable instance: channel is empty and resVersion 0 until set, and channel becomes
 * null when the manifest lacks UMENG_CHANNEL.
 */
package com.teltador.lib.config;

/**
 * The installed package's channel and resource version, filled by HQJniGameLib.init.
 */
public final class PackageConfig {

	private static final PackageConfig instance = new PackageConfig();

	public String channel = "";
	public int resVersion;

	private PackageConfig() {
	}

	public static PackageConfig getInstance() {
		return instance;
	}
}
