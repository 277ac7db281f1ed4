/*
 * Checks the resource copy that each splash start sets off. It checks which files end up in
 * HQJniGameLib's resource path, when files in files/download move in, and which version and
 * channel ResPrefs keeps. start() waits for the line that onCopySuccess or onCopyFail logs. The
 * last test drives a ResourceCopier itself with a doctored asset list.
 */
package com.teltador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.teltador.lib.config.PackageConfig;
import com.teltador.lib.interfaces.HQICopyResListener;

import com.teltador.lib.interfaces.HQJniGameLib;
import com.teltador.lib.prefs.ResPrefs;
import com.teltador.lib.resource.ResourceCopier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ResourceCopyTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Opened to write keys, including the download ones, that ResPrefs has no setter for.
	 */
	private final SharedPreferences prefs = ctx.getSharedPreferences("__hq_game_sp__", 0);
	private final File download = new File(ctx.getFilesDir(), "download");

	// Starts the app and waits for the copy; returns what HQJniGameLib logged of its outcome.
	private String start() throws Exception {
		// Cleared first so that an outcome line from an earlier start is not taken for this one's.
		ShadowLog.clear();
		TestApp.startSplash();
		// Up to 500 rounds of 10 ms, about five seconds; each round runs the main looper, where
		// the outcome is delivered, and "none" means no outcome came.
		for (int i = 0; i < 500; i++) {
			for (String msg : TestApp.log("lib")) {
				// Both outcome lines begin with "resource", and only the failure line contains
				// "failed".
				if (msg.startsWith("resource")) {
					return msg.contains("failed") ? "fail" : "success";
				}
			}
			Thread.sleep(10);
			TestApp.idle();
		}
		return "none";
	}

	private File res(String name) {
		return new File(HQJniGameLib.getResourcePath(), name);
	}

	private String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private void spoil() throws Exception {
		Files.write(res("a.txt").toPath(), "old".getBytes());
		Files.write(res("b.txt").toPath(), "old".getBytes());
	}

	@Test
	public void firstStartCopiesEveryListedFile() throws Exception {
		assertEquals("success", start());
		assertEquals("resource a\n", read(res("a.txt")));
		assertEquals("resource b\n", read(res("b.txt")));
		assertEquals(1, ResPrefs.getResVersion(ctx));
		assertEquals("um001", ResPrefs.getResChannel(ctx));
	}

	@Test
	public void laterStartCopiesFlaggedOrMissingFiles() throws Exception {
		start();
		spoil();
		assertEquals("success", start());
		// a.txt keeps "old" while b.txt is restored: b.txt is copied on every start, and a.txt
		// only when it is missing.
		assertEquals("old", read(res("a.txt")));
		assertEquals("resource b\n", read(res("b.txt")));
		res("a.txt").delete();
		start();
		assertEquals("resource a\n", read(res("a.txt")));
	}

	@Test
	public void changedChannelOrHigherVersionRecopiesAll() throws Exception {
		start();
		spoil();
		// A saved channel other than the package's forces a full recopy, after which the package's
		// channel is saved back.
		prefs.edit().putString("__hq_res_channel_", "other").commit();
		start();
		assertEquals("resource a\n", read(res("a.txt")));
		assertEquals("um001", ResPrefs.getResChannel(ctx));
		spoil();
		// A saved version of 0, below the package's 1, also forces a full recopy.
		ResPrefs.setResVersion(ctx, 0);
		start();
		assertEquals("resource a\n", read(res("a.txt")));
		assertEquals(1, ResPrefs.getResVersion(ctx));
	}

	@Test
	public void newerDownloadOfTheSameChannelMovesIn() throws Exception {
		start();
		download.mkdirs();
		Files.write(new File(download, "c.txt").toPath(), "new".getBytes());
		prefs.edit().putString("__hq_download_res_channel_", "um001").putInt("__hq_download_res_ver_", 1).commit();
		start();
		prefs.edit().putString("__hq_download_res_channel_", "other").putInt("__hq_download_res_ver_", 2).commit();
		start();
		// Neither the same channel at version 1 nor another channel at version 2 moved the
		// download in.
		assertFalse(res("c.txt").exists());
		prefs.edit().putString("__hq_download_res_channel_", "um001").commit();
		// A download of the package's channel at version 2, above the saved 1, moves in, leaves
		// download without it and saves 2.
		assertEquals("success", start());
		assertEquals("new", read(res("c.txt")));
		assertFalse(new File(download, "c.txt").exists());
		assertEquals(2, ResPrefs.getResVersion(ctx));
	}

	@Test
	public void failedCopyReachesOnCopyFail() throws Exception {
		start();
		// A folder among the downloaded files makes the move fail.
		assertTrue(new File(download, "folder").mkdirs());
		prefs.edit().putString("__hq_download_res_channel_", "um001").putInt("__hq_download_res_ver_", 2).commit();
		assertEquals("fail", start());
	}

	@Test
	public void badListLineFailsTheCopyAndSavesNoVersion() throws Exception {
		// Every asset call goes to the real AssetManager except opening res/reslist, which yields
		// a list whose middle line is malformed.
		AssetManager assets = mock(AssetManager.class, delegatesTo(ctx.getAssets()));
		doReturn(new ByteArrayInputStream("a.txt,a.txt,0\nbroken\nb.txt,b.txt,1".getBytes()))
				.when(assets).open("res/reslist");
		// Nothing calls HQJniGameLib.init here, so PackageConfig is filled by hand before the
		// copier reads it.
		PackageConfig.getInstance().channel = "um001";
		PackageConfig.getInstance().resVersion = 1;
		ResourceCopier copier = new ResourceCopier();
		copier.context = new ContextWrapper(ctx) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		};
		copier.targetDir = ctx.getFilesDir().getAbsolutePath();
		copier.sourceDir = download.getAbsolutePath();
		copier.listener = mock(HQICopyResListener.class);
		// run() copies on the test thread, so the copy is over before idle delivers the outcome.
		copier.new CopyThread().run();
		TestApp.idle();
		verify(copier.listener).onCopyFail();
		assertEquals(0, ResPrefs.getResVersion(ctx));
	}
}
