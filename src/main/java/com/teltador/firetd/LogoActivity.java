/*
 * Splash screen shown at launch. It sets up the game and JNI libraries, registers an analytics
 * reporter and a custom pay channel, and logs which distribution channel the build carries. After
 * a delay it hands over to AppActivity and closes itself. Its resume and pause callbacks forward
 * to both libraries, so they follow the splash's lifecycle too.
 */
package com.teltador.firetd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.teltador.lib.interfaces.HQGameLib;
import com.teltador.lib.interfaces.HQJniGameLib;
import com.teltador.lib.log.LogUtil;
import com.teltador.paychannel.ChannelUtil;
import com.teltador.paychannel.CustomPay;
import com.zqb.leiting.R;

public class LogoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		
		int flags = this.getIntent().getFlags();
		// Checking this before any setup means a relaunch that only brings the running task
		// forward skips all library initialisation and the delayed start.
		if((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
			// 已在运行的任务被带到前台时，不再重复显示启动页
			this.finish();
			return;
		}
		HQGameLib.getInstance().init(this, false, false);
		HQJniGameLib.getInstance().init(this);

		UmengAnalytics analytics = new UmengAnalytics();
		analytics.init(this);

		CustomPay hqCustomPay = new CustomPay();
		hqCustomPay.init(this, null);
		HQGameLib.getInstance().setMircoPayChannel(this, hqCustomPay);

		HQGameLib.getInstance().addReporter(analytics);

		Log.d("lib", HQJniGameLib.getResourcePath());
		// 输出渠道信息
		LogUtil.d("channel", "package=" + HQGameLib.getInstance().getTerminalInfo(this).pn);
		// Channel values come from manifest meta-data keys or from an asset file, and they are
		// only logged here.
		LogUtil.d("channel", "CM channel=" + ChannelUtil.getMetaData(this, "GL_CHANNEL"));
		LogUtil.d("channel", "CU channel=" + ChannelUtil.getAssetsData(this, "premessable.txt"));
		LogUtil.d("channel", "CT channel=" + ChannelUtil.getMetaData(this, "EGAME_CHANNEL"));
		LogUtil.d("channel", "um channel=" + ChannelUtil.getMetaData(this, "UMENG_CHANNEL"));
		

		// Created on the main thread, so the runnable runs there, 2500 ms after onCreate; it opens
		// the game only if the splash has not been finished (back pressed) by then.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					doEnterGame();
				}
			}
		}, 2500);
	}

	void doEnterGame() {
		Intent intent = new Intent();
		intent.setClass(this, AppActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		// Finishing right after starting the game removes the splash, so it does not come back
		// when the user leaves the game.
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		HQGameLib.getInstance().onResume(this);
		HQJniGameLib.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		HQGameLib.getInstance().onPause(this);
		HQJniGameLib.getInstance().onPause(this);
	}
}
