/*
 * init creates files/res, keeps its path in a static field, and fills PackageConfig from the
 * manifest's UMENG_CHANNEL and the package's versionCode. It then starts a ResourceCopier thread
 * that copies into res and also draws on files/download. The outcome comes back through
 * onCopySuccess or onCopyFail, which, like onResume and onPause, only log.
 */
package com.teltador.lib.interfaces;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.teltador.lib.config.PackageConfig;
import com.teltador.lib.log.LogUtil;
import com.teltador.lib.resource.ResourceCopier;
import com.teltador.paychannel.ChannelUtil;

import java.io.File;

/**
 * The side of the game library that the native engine would use: lays out its resources at start.
 */
public class HQJniGameLib implements HQICopyResListener {

	private static HQJniGameLib instance = null;
	/**
	 * Null until init runs.
	 */
	private static String resourcePath;

	private HQJniGameLib() {
	}

	public static HQJniGameLib getInstance() {
		if (instance == null) {
			instance = new HQJniGameLib();
		}
		return instance;
	}

	public static String getResourcePath() {
		return resourcePath;
	}

	// Must run on the main thread: the copier's results come back there.
	public void init(Activity activity) {
		File resDir = new File(activity.getFilesDir(), "res");
		resDir.mkdirs();
		resourcePath = resDir.getAbsolutePath();
		PackageConfig config = PackageConfig.getInstance();
		config.channel = ChannelUtil.getMetaData(activity, "UMENG_CHANNEL");
		try {
			// On failure resVersion keeps its old value, which is 0 at first.
			config.resVersion = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e("lib", e);
		}
		// All four fields are set before start because the copy thread reads them; init returns
		// before the copy ends.
		ResourceCopier copier = new ResourceCopier();
		copier.targetDir = resourcePath;
		copier.sourceDir = new File(activity.getFilesDir(), "download").getAbsolutePath();
		copier.context = activity.getApplicationContext();
		copier.listener = this;
		copier.new CopyThread().start();
	}

	public void onResume(Activity activity) {
		LogUtil.d("lib", "resume " + activity.getClass().getSimpleName());
	}

	public void onPause(Activity activity) {
		LogUtil.d("lib", "pause " + activity.getClass().getSimpleName());
	}

	@Override
	public void onCopySuccess() {
		// ResourceCopyTest waits for a message starting with "resource" and treats one containing
		// "failed" as failure, so both wordings matter.
		LogUtil.d("lib", "resources ready in " + resourcePath);
	}

	@Override
	public void onCopyFail() {
		LogUtil.d("lib", "resource copy to " + resourcePath + " failed");
	}
}
