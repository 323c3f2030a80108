/*
 * Handler for JC_PaymentsActivity that reacts the same way to every message. It records a CHARGE
 * analytics event with the activity's needAmount and the channel, then calls submitBet.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.os.Handler;
import android.os.Message;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs when the payment flow posts back that the shortfall is paid, then places the bet.
 */
class PaymentHandler extends Handler {

	final JC_PaymentsActivity activity;

	PaymentHandler(JC_PaymentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The message's what and contents are never read, so any message posted here records a
		// charge and places the bet.
		Map<String, String> map = new HashMap<String, String>();
		map.put("金额", String.valueOf(activity.needAmount));
		map.put("渠道", "支付宝");
		MobclickAgent.onEvent(activity, "CHARGE", map);
		activity.submitBet();
	}
}
