/*
 * Sets up a single-channel recharge screen with the user's nickname and an amount field. On submit
 * it checks three things in order: login state, then the amount's format, then the loading flag.
 * Only then does it start RechargeDetailLoadTask with the whole amount and the channel "zfb". The
 * task is given this activity both as its context and as its owner.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.util.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Recharge of the lottery account through Alipay: the amount typed in is ordered from the server
 * and handed to the payment flow.
 */
public class MyRechargeActivity extends Activity implements View.OnClickListener {

	private EditText moneyInput;
	LoadingDialog loadingDialog;
	/** Set while an order is being made, so a second tap orders nothing. */
	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_one_channel_activity);
		((TextView) findViewById(R.id.tv_title)).setText("充值");
		ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_logo)).setImageResource(R.drawable.logo_zfb);
		((TextView) findViewById(R.id.tv_channel)).setText("支付宝充值");
		((TextView) findViewById(R.id.tv_ad)).setText("无手续费，方便，快捷");
		((TextView) findViewById(R.id.tv_name)).setText(AppConfig.nickname);
		moneyInput = (EditText) findViewById(R.id.et_money);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			String money = moneyInput.getText().toString().trim();
			// An empty token means no one is logged in, so the login screen opens instead of an
			// order being made. The logout in MySettingActivity sets exactly this empty value.
			if ("".equals(AppConfig.token)) {
				LoginHelper.startLoginActivity(this);
			} else if (!money.matches("[1-9][0-9]{0,6}")) {
				Toast.makeText(this, "请输入充值金额", 1000).show();
			} else if (!loading) {
				// The flag is set before the task starts, so a repeat tap while the order is in
				// progress does nothing.
				loading = true;
				new RechargeDetailLoadTask(this, this, AppConfig.token, Integer.parseInt(money), "zfb").execute();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("充值");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("充值");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
}
