/*
 * HQGameLib calls only the lifecycle, event, level and pay-result methods on a reporter; it never
 * calls init or the coin, item and trigger methods.
 */
package com.teltador.lib.interfaces;

import android.content.Context;

/**
 * An analytics reporter, registered with HQGameLib.addReporter; amounts are in fen.
 */
public interface HQIReporter {

	void init(Context ctx);

	void onResume(Context ctx);

	void onPause(Context ctx);

	void reportEvent(Context ctx, String name, String param);

	void reportGainCoin(Context ctx, String orderNumber, String itemName, int itemId, int payCode);

	void reportComsumeCoin(Context ctx, String itemClass, String itemName, int itemCount,
			int itemPrice);

	/**
	 * AnalyticsTest expects an amount of 650 fen here to reach Umeng as a pay of 6.5.
	 */
	void reportPaySuccess(Context c, int payChannelId, int hqPayCode, String orderId, int amount,
			int triggerId, int giftId);

	void reportBuyItem(Context ctx, String itemClass, String itemName, int itemCount,
			String itemTimes, int itemPrice, String currency);

	void reportComsumeItem(Context ctx, String itemClass, String itemName, int itemCount,
			String itemTimes);

	void reportGetItem(Context ctx, String itemClass, String itemName, int itemCount,
			String currency);

	void reportTrigger(Context ctx, int triggerId, int scriptId);

	/**
	 * reason is the channel's message, for example "cm pay fail:2" in PayTest.
	 */
	void reportPayFail(Context c, int payChannelId, int hqPayCode, String orderId, int amount,
			int triggerId, int giftId, String reason);

	void reportPayCancel(Context ctx, int payChannelId, int hqPayCode, String orderId, int amount,
			int triggerId, int giftId, String reason);

	/**
	 * HQGameLib passes levelId unchanged; AnalyticsTest expects level 12 to show as "startLevel
	 * 12".
	 */
	void reportLevelBegin(Context ctx, int levelId);

	void reportPassLevel(Context ctx, int levelId);

	void reportFailLevel(Context ctx, int levelId, String reason);
}
