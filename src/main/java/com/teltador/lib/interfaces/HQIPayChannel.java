/*
 * HQGameLib.pay supplies a clock-based order id and all three carriers' pay codes, and wraps the
 * caller's listener.
 */
package com.teltador.lib.interfaces;

import android.app.Activity;

/**
 * A micro-pay channel, registered with HQGameLib.setMircoPayChannel.
 */
public interface HQIPayChannel {

	int getPayChannelId();

	/**
	 * Charges through the channel with the carriers' pay codes; the result reaches listener.
	 */
	void pay(Activity activity, String orderId, String cmPayCode, String ctPayCode,
			String cuPayCode, HQIPayListener listener);
}
