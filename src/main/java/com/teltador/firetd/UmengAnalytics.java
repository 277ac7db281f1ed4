/*
 * Forwards game reporting calls to the Umeng game agent. Lifecycle calls, level begin, pass and
 * fail, and successful payments reach Umeng. Every other report method has an empty body and drops
 * its event.
 */
package com.teltador.firetd;

import android.content.Context;

import com.teltador.lib.interfaces.HQIReporter;
import com.umeng.analytics.game.UMGameAgent;

public class UmengAnalytics implements HQIReporter {

	@Override
	public void init(Context ctx) {
		UMGameAgent.init(ctx);
	}

	@Override
	public void onResume(Context ctx) {
		UMGameAgent.onResume(ctx);
	}

	@Override
	public void onPause(Context ctx) {
		UMGameAgent.onPause(ctx);
	}

	@Override
	public void reportEvent(Context ctx, String name, String param) {
	}

	@Override
	public void reportGainCoin(Context ctx, String orderNumber,
			String itemName, int itemId, int payCode) {

	}

	@Override
	public void reportComsumeCoin(Context ctx, String itemClass,
			String itemName, int itemCount, int itemPrice) {

	}

	/**
	 * Float division keeps the fractional part: 599 fen becomes 5.99 yuan, where integer division
	 * would give 5. Only the amount is taken from the arguments; the order, channel and trigger
	 * ids are not sent.
	 */
	@Override
	public void reportPaySuccess(Context c, int payChannelId, int hqPayCode,
			String orderId, int amount, int triggerId, int giftId) {
		// amount 以分为单位，换算成元上报
		UMGameAgent.pay(amount/100f, 0.0, 21);
	}

	@Override
	public void reportBuyItem(Context ctx, String itemClass, String itemName,
			int itemCount, String itemTimes, int itemPrice, String currency) {

	}

	@Override
	public void reportComsumeItem(Context ctx, String itemClass,
			String itemName, int itemCount, String itemTimes) {

	}

	@Override
	public void reportGetItem(Context ctx, String itemClass, String itemName,
			int itemCount, String currency) {

	}

	@Override
	public void reportTrigger(Context ctx, int triggerId, int scriptId) {

	}

	@Override
	public void reportPayFail(Context c, int payChannelId, int hqPayCode,
			String orderId, int amount, int triggerId, int giftId, String reason) {

	}

	@Override
	public void reportPayCancel(Context ctx, int payChannelId, int hqPayCode,
			String orderId, int amount, int triggerId, int giftId, String reason) {

	}

	@Override
	public void reportLevelBegin(Context ctx, int levelId) {
		// Concatenation turns the id into its decimal text, so level 3 is reported as "3"; begin,
		// pass and fail all use this same form.
		UMGameAgent.startLevel(levelId+"");
	}

	@Override
	public void reportPassLevel(Context ctx, int levelId) {
		UMGameAgent.finishLevel(levelId+"");
	}

	@Override
	public void reportFailLevel(Context ctx, int levelId, String reason) {
		// The failure reason is not passed on; only the level id is sent.
		UMGameAgent.failLevel(levelId+"");
	}
}
