/*
 * HQGameLib.pay wraps the caller's listener so that reporters hear each result first.
 */
package com.teltador.lib.interfaces;

/**
 * Gets a payment's result: BillingUtils.PAY_SUCCESS, PAY_FAIL or PAY_CANCEL, with its message.
 */
public interface HQIPayListener {

	void onPayResult(int result, String message);
}
