/*
 * Keeps one lazily made instance that holds a pay channel and an ordered reporter list. Lifecycle,
 * event and level calls go to every reporter in the order the reporters were added. pay charges
 * through the channel and, when the channel answers, sends each reporter a success, cancel or fail
 * report before telling the caller. setMircoPayChannel has to run before the first pay, since pay
 * calls the channel directly.
 */
package com.teltador.lib.interfaces;

import android.app.Activity;
import android.content.Context;

import com.teltador.paychannel.BillingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's entry to the pay channel and the reporters. Pay results and reports run on the
 * thread the channel answers on.
 */
public class HQGameLib {

	public static class TerminalInfo {
		public String pn;
	}

	private static HQGameLib instance = null;

	/**
	 * A reporter added twice is called twice, and only init removes reporters.
	 */
	private final List<HQIReporter> reporters = new ArrayList<HQIReporter>();
	private HQIPayChannel payChannel;

	private HQGameLib() {
	}

	public static HQGameLib getInstance() {
		if (instance == null) {
			instance = new HQGameLib();
		}
		return instance;
	}

	// Starts afresh: the reporters are registered again after it.
	public void init(Activity activity, boolean debug, boolean test) {
		// The three arguments are not read, and the pay channel is kept.
		reporters.clear();
	}

	public void setMircoPayChannel(Activity activity, HQIPayChannel channel) {
		payChannel = channel;
	}

	public void addReporter(HQIReporter reporter) {
		reporters.add(reporter);
	}

	public TerminalInfo getTerminalInfo(Context ctx) {
		TerminalInfo info = new TerminalInfo();
		info.pn = ctx.getPackageName();
		return info;
	}

	public void onResume(Context ctx) {
		for (HQIReporter reporter : reporters) {
			reporter.onResume(ctx);
		}
	}

	public void onPause(Context ctx) {
		for (HQIReporter reporter : reporters) {
			reporter.onPause(ctx);
		}
	}

	public void reportEvent(Context ctx, String name, String param) {
		for (HQIReporter reporter : reporters) {
			reporter.reportEvent(ctx, name, param);
		}
	}

	public void reportLevelBegin(Context ctx, int levelId) {
		for (HQIReporter reporter : reporters) {
			reporter.reportLevelBegin(ctx, levelId);
		}
	}

	public void reportPassLevel(Context ctx, int levelId) {
		for (HQIReporter reporter : reporters) {
			reporter.reportPassLevel(ctx, levelId);
		}
	}

	public void reportFailLevel(Context ctx, int levelId, String reason) {
		for (HQIReporter reporter : reporters) {
			reporter.reportFailLevel(ctx, levelId, reason);
		}
	}

	/**
	 * Pays amount (in fen) for the game's hqPayCode through the micro-pay channel; the result goes
	 * to every reporter, then to listener.
	 */
	public void pay(final Activity activity, final int hqPayCode, final int amount,
			final int triggerId, final int giftId, String cmPayCode, String ctPayCode,
			String cuPayCode, final HQIPayListener listener) {
		final int channelId = payChannel.getPayChannelId();
		// The order id is the current time in milliseconds as decimal text, so payments begun in
		// the same millisecond share one.
		final String orderId = String.valueOf(System.currentTimeMillis());
		payChannel.pay(activity, orderId, cmPayCode, ctPayCode, cuPayCode, new HQIPayListener() {
			@Override
			public void onPayResult(int result, String message) {
				for (HQIReporter reporter : reporters) {
					// Only PAY_SUCCESS and PAY_CANCEL are singled out; any other code becomes a
					// fail report, with the channel's message as reason.
					if (result == BillingUtils.PAY_SUCCESS) {
						reporter.reportPaySuccess(activity, channelId, hqPayCode, orderId, amount,
								triggerId, giftId);
					} else if (result == BillingUtils.PAY_CANCEL) {
						reporter.reportPayCancel(activity, channelId, hqPayCode, orderId, amount,
								triggerId, giftId, message);
					} else {
						reporter.reportPayFail(activity, channelId, hqPayCode, orderId, amount,
								triggerId, giftId, message);
					}
				}
				// The caller hears last, after every reporter, and listener must not be null.
				listener.onPayResult(result, message);
			}
		});
	}
}
