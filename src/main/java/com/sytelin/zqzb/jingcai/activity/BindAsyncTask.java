/*
 * Fetches the user's account data through ItemLoadTask, then decides on the UI thread which screen
 * MyCenterActivity opens. The choice depends on the action that was asked for and on the bank
 * fields in the answer. The loaded UserInfo3 goes to that screen as the userinfo extra; errors
 * become a toast, the login screen or ErrorHandler.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sytelin.zqzb.activity.CardBindCompleteActivity;
import com.sytelin.zqzb.activity.DrawCashActivity;
import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.task.ItemLoadTask;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.v3.activity.V3_BankBindActivity;

/**
 * Loads the account's bind state, then opens withdrawal (3), phone binding (4) or bank card
 * binding (5) with it.
 */
class BindAsyncTask extends ItemLoadTask {

	final MyCenterActivity activity;
	/**
	 * One of BIND_DRAW_CASH, BIND_PHONE or BIND_BANK_CARD from MyCenterActivity; any other value
	 * opens no screen.
	 */
	private final int action;

	BindAsyncTask(MyCenterActivity activity, Context context, String token, int action) {
		super(context, token);
		this.activity = activity;
		this.action = action;
	}

	@Override
	protected void onPreExecute() {
		activity.loadingDialog = new LoadingDialog(activity);
		activity.loadingDialog.show("请稍候...");
	}

	@Override
	protected void onPostExecute(Object answer) {
		UserInfo3 result = (UserInfo3) answer;
		activity.loadingDialog.dismiss();
		if (result == null) {
			ErrorHandler.handle(activity, error);
		} else if (!"".equals(result.getStatus()) && !"_0000".equals(result.getStatus())) {
			Toast.makeText(activity, result.getMessage(), 1000).show();
			if ("null token".equals(result.getStatus())) {
				LoginHelper.startLoginActivity(activity);
			}
		} else {
			Intent intent = null;
			if (action == MyCenterActivity.BIND_DRAW_CASH) {
				// Money can only be drawn to a bound card.
				if ("".equals(result.getBankNo())) {
					Toast.makeText(activity, "请先进行【银行卡绑定】", 1000).show();
				} else {
					intent = new Intent(activity, DrawCashActivity.class);
				}
			} else if (action == MyCenterActivity.BIND_PHONE) {
				intent = new Intent(activity, MyPhoneBindActivity.class);
			} else if (action == MyCenterActivity.BIND_BANK_CARD) {
				// An empty bank name opens the bind form V3_BankBindActivity; otherwise
				// CardBindCompleteActivity opens.
				if ("".equals(result.getBank())) {
					intent = new Intent(activity, V3_BankBindActivity.class);
				} else {
					intent = new Intent(activity, CardBindCompleteActivity.class);
				}
			}
			// intent stays null when a withdrawal has no card, and when the action matches none of
			// the three constants.
			if (intent != null) {
				intent.putExtra("userinfo", result);
				activity.startActivity(intent);
			}
		}
	}
}
