/*
 * On any message, whatever it contains, logs a CHARGE analytics event with the activity's
 * needMoney amount and a fixed channel label, then starts payment through activity.pay().
 */
package com.sytelin.zqzb.activity;

import android.os.Handler;
import android.os.Message;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class PaymentsChargeHandler extends Handler {

	final PaymentsActivity activity;

	PaymentsChargeHandler(PaymentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("金额", String.valueOf(activity.needMoney));
		map.put("渠道", "支付宝");
		MobclickAgent.onEvent(activity, "CHARGE", map);
		activity.pay();
	}

}
