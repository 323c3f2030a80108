/*
 * Follow-bet version of the payment load. All bet values come in through the constructor, and
 * onPreExecute shows a wait dialog stored in the adapter's sourceModel. onPostExecute dismisses
 * that dialog, then either reports the failure or opens JC_PaymentsActivity with those values plus
 * the term and balance from the result.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sytelin.zqzb.jingcai.activity.JC_PaymentsActivity;
import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.model.UserInfo2;
import com.sytelin.zqzb.task.DetailLoadTask;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;

/**
 * Loads the balance and term for a follow bet and, on success, opens the payment screen.
 */
class SubmitFollowTask extends DetailLoadTask {

	final ShareItemAdapter adapter;
	private final String codes;
	private final int money;
	private final int multiple;
	private final String minRewards;
	private final String maxRewards;
	private final String betId;

	SubmitFollowTask(ShareItemAdapter adapter, Context context, String token, String type, String codes,
			int money, int multiple, String minRewards, String maxRewards, String betId) {
		super(context, token, type);
		this.adapter = adapter;
		this.codes = codes;
		this.money = money;
		this.multiple = multiple;
		this.minRewards = minRewards;
		this.maxRewards = maxRewards;
		this.betId = betId;
	}

	@Override
	protected void onPreExecute() {
		// The dialog lives in the adapter so that onPostExecute can reach and dismiss it.
		adapter.sourceModel = new LoadingDialog(adapter.context);
		adapter.sourceModel.show("请稍候...");
	}

	@Override
	protected void onPostExecute(Object answer) {
		UserInfo2 result = (UserInfo2) answer;
		adapter.sourceModel.dismiss();
		// A null result means the request failed, and ErrorHandler gets the superclass's error. A
		// non-"_0000" email field is a refusal shown from the phone field, and "null token" also
		// opens login; otherwise payment starts.
		if (result == null) {
			ErrorHandler.handle(adapter.context, error);
		} else if (!"_0000".equals(result.getEmail())) {
			Toast.makeText(adapter.context, result.getPhone(), 1000).show();
			if ("null token".equals(result.getEmail())) {
				LoginHelper.startLoginActivity(adapter.context);
			}
		} else {
			Intent intent = new Intent(adapter.context, JC_PaymentsActivity.class);
			intent.putExtra("type", "竞彩足球");
			intent.putExtra("codes", codes);
			intent.putExtra("beishu", multiple);
			intent.putExtra("money", money);
			intent.putExtra("term", result.getName());
			intent.putExtra("balance", result.getType());
			intent.putExtra("minRewards", minRewards);
			intent.putExtra("maxRewards", maxRewards);
			intent.putExtra("betId", betId);
			adapter.context.startActivity(intent);
			// The follow dialog closes only on success, so after an error it stays open with its
			// typed values.
			adapter.dialog.dismiss();
		}
	}
}
