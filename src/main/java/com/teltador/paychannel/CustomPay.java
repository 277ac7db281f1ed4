/*
 * init gives mHandler to BillingUtils, and pay stores the caller's listener and starts the charge.
 * handleMessage then passes a Message's what as the result code and its obj as the text to that
 * listener.
 */
package com.teltador.paychannel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.teltador.lib.interfaces.HQIPayChannel;
import com.teltador.lib.interfaces.HQIPayListener;

/**
 * The carrier micro-pay channel: charges through BillingUtils, whose messages come back to the
 * main thread here.
 */
@SuppressLint("HandlerLeak")
public class CustomPay implements HQIPayChannel {

	public static final int PAY_CHANNEL_ID = 1;

	/**
	 * Holds only the latest pay's listener, so results go to whoever paid last.
	 */
	private HQIPayListener mListener;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates it, hence the
	 * main-thread rule.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mListener != null) {
				mListener.onPayResult(msg.what, (String) msg.obj);
			}
		}
	};

	// Must be created and inited on the main thread. params is not read.
	public void init(Activity activity, Object params) {
		BillingUtils.getInstance().init(activity, mHandler);
	}

	@Override
	public int getPayChannelId() {
		return PAY_CHANNEL_ID;
	}

	@Override
	public void pay(Activity activity, String orderId, String cmPayCode, String ctPayCode,
			String cuPayCode, HQIPayListener listener) {
		mListener = listener;
		BillingUtils.getInstance().billing(activity, cmPayCode, ctPayCode, cuPayCode, orderId);
	}
}
