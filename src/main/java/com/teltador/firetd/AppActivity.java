/*
 * Forwards the game screen's resume and pause to both game libraries: HQGameLib passes them to
 * each registered reporter, and HQJniGameLib only logs them.
 */
package com.teltador.firetd;

import android.app.Activity;

import com.teltador.lib.interfaces.HQGameLib;
import com.teltador.lib.interfaces.HQJniGameLib;

/**
 * The game screen. The native engine that would draw it is not part of this project.
 */
public class AppActivity extends Activity {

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
