/*
 * HQJniGameLib implements it and only logs the outcome.
 */
package com.teltador.lib.interfaces;

/**
 * Told how the copy of the game's resources ended.
 */
public interface HQICopyResListener {

	void onCopySuccess();

	void onCopyFail();
}
