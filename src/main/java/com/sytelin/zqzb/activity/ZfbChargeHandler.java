/*
 * Handles every message it receives, whatever its what value, by logging a CHARGE analytics event
 * with the amount and channel, then finishing the charge activity.
 */
package com.sytelin.zqzb.activity;

import android.os.Handler;
import android.os.Message;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class ZfbChargeHandler extends Handler {

	final ZFBChargeActivity activity;
	
	ZfbChargeHandler(ZFBChargeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		// 购买事件封装
		Map<String, String> m = new HashMap<String, String>();
		m.put("金额", String.valueOf(activity.amount));
		m.put("渠道", "支付宝");
		MobclickAgent.onEvent(activity, "CHARGE", m);
	
		activity.finish();
	}
}
