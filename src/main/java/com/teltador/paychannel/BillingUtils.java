/*
 * Routes an in-app purchase to one of three carrier billing SDKs, chosen by
 * OperatorUtils.judgeSim. Each outcome is posted as a message on the handler given to init, with
 * what set to PAY_SUCCESS, PAY_FAIL or PAY_CANCEL and a text reason as obj. init must run first:
 * it stores that handler, starts the Mobile or Telecom SDK, and loads the channel strings that
 * billing checks to decide whether a carrier is supported.
 */
package com.teltador.paychannel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.teltador.lib.log.LogUtil;
import com.teltador.lib.interfaces.HQGameLib;
import com.unicom.dcLoader.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class BillingUtils {

	// Used as Message.what values on mHandlerMain.
	public static final int PAY_SUCCESS = 10002;
	public static final int PAY_FAIL = 10003;
	public static final int PAY_CANCEL = 10010;
	private Handler mHandlerMain;
	private Context mContext;

	private static BillingUtils utils = null;
	
	private String mOrderId;
	private String cm_channel;
	private String ct_channel;
	private String cu_channel;
	
	// Selects the ENABLE_ or DISABLE_ event names in reportPayTool.
	private boolean m_enableTool=false;
	private static final String MASK_JD_KEY="mask_jd";
	private static final String MASK_JD_ENABLE="1";
	
	private BillingUtils() {
	}

	// Created lazily on the first call and shared afterwards.
	public static BillingUtils getInstance() {
		if (utils == null) {
			utils = new BillingUtils();
		}
		return utils;
	}

	// For SIM types 0 and 2 the context is cast to Activity, so it must be one.
	public void init(Context c, Handler handler) {
		mContext = c;
		mHandlerMain = handler;
		// 0: China Mobile, 1: China Unicom, 2: China Telecom
		int sim = OperatorUtils.judgeSim(mContext);
		if (sim == 0)
		{
			GameInterface.initializeApp((Activity) mContext);
		}
		else if (sim == 2)
		{
			EgamePay.init((Activity) mContext);
		}

		// A null or empty channel here later makes billing reject that carrier with a toast and
		// PAY_FAIL.
		cm_channel = ChannelUtil.getMetaData(mContext, "GL_CHANNEL");
		ct_channel = ChannelUtil.getMetaData(mContext, "EGAME_CHANNEL");
		cu_channel = ChannelUtil.getAssetsData(mContext,
				"premessable.txt");
		LogUtil.d("channel","package="+HQGameLib.getInstance().getTerminalInfo(mContext).pn);
		LogUtil.d("channel","CM channel="+cm_channel);
		LogUtil.d("channel","CU channel="+cu_channel);
		LogUtil.d("channel","CT channel="+ct_channel);
		LogUtil.d("channel","um channel="+ChannelUtil.getMetaData(mContext, "UMENG_CHANNEL"));

	}

	// Any SIM value other than 1 or 2 takes the Mobile branch. A missing pay code counts as free
	// (PAY_SUCCESS) for Unicom and Telecom, but as PAY_FAIL for Mobile.
	public void billing(Context c, String cm_payCode, String ct_payCode,
			String cu_payCode, String orderId) {
		mContext = c;

		mOrderId = orderId;

		try {
			int sim = OperatorUtils.judgeSim(mContext);
			if (sim == 1) {
				if (TextUtils.isEmpty(cu_channel)) {
					Toast.makeText(mContext, "暂不支持联通计费", Toast.LENGTH_LONG).show();
					mHandlerMain.obtainMessage(PAY_FAIL, "cu pay is not support").sendToTarget();
				}  else if(TextUtils.isEmpty(cu_payCode)) {
					mHandlerMain.obtainMessage(PAY_SUCCESS, "cu pay code is null, for free").sendToTarget();
				}else {
					handlerUnicom(cu_payCode);
				}
			} else if (sim == 2) {
				if (TextUtils.isEmpty(ct_channel)) {
					Toast.makeText(mContext, "暂不支持电信计费", Toast.LENGTH_LONG).show();
					mHandlerMain.obtainMessage(PAY_FAIL, "ct pay is not support").sendToTarget();
				}  else if(TextUtils.isEmpty(ct_payCode)) {
					mHandlerMain.obtainMessage(PAY_SUCCESS, "ct pay code is null, for free").sendToTarget();
				}else {
					handlerTelecom(ct_payCode);
				}
			} else {
				if (TextUtils.isEmpty(cm_channel)) {
					Toast.makeText(mContext, "暂不支持移动计费", Toast.LENGTH_LONG).show();
					mHandlerMain.obtainMessage(PAY_FAIL, "cm pay is not support").sendToTarget();
				}  else if(TextUtils.isEmpty(cm_payCode)) {
					mHandlerMain.obtainMessage(PAY_FAIL, "cm pay code is null").sendToTarget();
				} else {
					handlerCmmm(cm_payCode);
				}
			}

		} catch (Exception e) {
			// Catches only failures while starting a payment; later results arrive through the SDK
			// callbacks.
			mHandlerMain.obtainMessage(PAY_FAIL, "call pay fail:"+e.getMessage()).sendToTarget();
		}
	}

	private void handlerCmmm(String cm_payCode) {
		GameInterface.doBilling(mContext, true, true, cm_payCode, mOrderId, new GameInterface.IPayCallback() {

			@Override
			public void onResult(int resultCode, String billingIndex, Object obj) {
				// 1: success, 2: fail, 3: cancel
				switch (resultCode) {
				case 1:
					// A success code whose extra object reads "10" is still reported as a timeout
					// failure.
					if (obj != null && "10".equals(obj.toString())) {
						mHandlerMain.obtainMessage(PAY_FAIL,
								"cm pay timeout").sendToTarget();
						reportPayTool(false);
						
					} else {
						mHandlerMain.obtainMessage(PAY_SUCCESS,
								"cm pay success").sendToTarget();
						reportPayTool(true);
					}
					break;
				case 2:
					if (obj != null) {
						mHandlerMain.obtainMessage(PAY_FAIL,
								"cm pay fail:"+resultCode + "," + obj.toString())
								.sendToTarget();
						reportPayTool(false);
						
					}else {
						mHandlerMain.obtainMessage(PAY_FAIL,
								"cm pay fail:"+resultCode)
								.sendToTarget();
						reportPayTool(false);
					}
					break;
				case 3:
					mHandlerMain.obtainMessage(PAY_CANCEL,
							"cm pay cancel").sendToTarget();
					reportPayTool(false);
					break;
				default:
					mHandlerMain.obtainMessage(PAY_FAIL,
							"cm pay fail").sendToTarget();
					reportPayTool(false);
					break;
				}
			}

		});
	}
	
	// Only the Mobile path calls this. The event value is the current hour as two digits, so a
	// result at 14:05 sends "14".
	private void reportPayTool(boolean paySuccess)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("HH");
		String time=sdf.format(new Date());
		if(m_enableTool){
			if(paySuccess){
				HQGameLib.getInstance().reportEvent(mContext,"ENABLE_SUCCESS",time);
			}else{
				HQGameLib.getInstance().reportEvent(mContext,"ENABLE_FAIL",time);
			}
		}else{
			if(paySuccess){
				HQGameLib.getInstance().reportEvent(mContext,"DISABLE_SUCCESS",time);
			}else{
				HQGameLib.getInstance().reportEvent(mContext,"DISABLE_FAIL",time);
			}
		}
	}

	private void handlerTelecom(String aliasName) {

		System.out.println("handlerTelecom:" + aliasName);
		HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsAlias", aliasName);
		EgamePay.pay((Activity) mContext, payParams,
				new EgamePayListener() {
					@Override
					public void paySuccess(Map<String, String> params) {
						// A Telecom success posts an empty reason text.
						mHandlerMain.obtainMessage(
										PAY_SUCCESS, "")
								.sendToTarget();
					}

					@Override
					public void payFailed(Map<String, String> params,
							int errorInt) {
						mHandlerMain.obtainMessage(PAY_FAIL,
								"ct pay fail:"+errorInt).sendToTarget();
					}

					@Override
					public void payCancel(Map<String, String> params) {
						mHandlerMain.obtainMessage(PAY_CANCEL,
								"ct pay cancel").sendToTarget();
					}
				});
	}

	private void handlerUnicom(String vaccode) {
		// Unicom needs no init call here because CustomApplication starts its SDK when the process
		// starts.
		Utils.getInstances().pay(mContext, vaccode, new Utils.UnipayPayResultListener() {

			@Override
			public void PayResult(String paycode, int flag, int flag2, String error) {

				// 1: success, 2: fail, 3: cancel
				switch (flag) {
				case 1:
					mHandlerMain.obtainMessage(PAY_SUCCESS, "")
							.sendToTarget();
					break;
				case 2:
					mHandlerMain.obtainMessage(PAY_FAIL,
							"cu pay fail:"+error).sendToTarget();
					break;
				case 3:
					mHandlerMain.obtainMessage(PAY_CANCEL, "")
					.sendToTarget();
					break;
				// Any other flag posts nothing, so the caller receives no result for it.
				default:

					break;
				}
			}

		});
	}

}
