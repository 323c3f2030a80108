/*
 * Runs the follow-order request through DetailLoadTask and turns the result into an error report,
 * a login prompt or the payment screen. onPreExecute stores a LoadingDialog on the owning
 * ShareHallAdapter and handleResult dismisses it, so both must act on the same adapter. On success
 * the bet details captured at construction go as extras to JC_PaymentsActivity, and the adapter's
 * gendanDialog is closed.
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

class BetSubmitTask extends DetailLoadTask {
	private final int money;
	private final String maxRewards;
	private final int multiple;
	private final String codes;
	private final String minRewards;
	/**
	 * Holds the matchId argument, and this is what the payments screen receives as "betId"; the
	 * constructor's betId parameter goes only to the superclass.
	 */
	private final String betId;
	final ShareHallAdapter owner;

	BetSubmitTask(ShareHallAdapter owner, Context context, String userId,
			String betId, String codes, int beishu, int money,
			String minRewards, String maxRewards, String matchId) {
		super(context, userId, betId);
		this.owner = owner;
		this.codes = codes;
		this.multiple = beishu;
		this.money = money;
		this.minRewards = minRewards;
		this.maxRewards = maxRewards;
		this.betId = matchId;
	}

	@Override
	protected void onPostExecute(Object obj) {
		UserInfo2 userInfo = (UserInfo2) obj;
		handleResult(userInfo);
	}

	@Override
	protected void onPreExecute() {
		owner.loadingDialog = new LoadingDialog(owner.context);
		owner.loadingDialog.show("请稍候...");
	}

	protected void handleResult(UserInfo2 obj) {
		owner.loadingDialog.dismiss();
		UserInfo2 userInfo = (UserInfo2) obj;
		if (userInfo == null) {
			// A null result means the request failed, so the superclass's error is reported
			// instead.
			ErrorHandler.handle(owner.context, error);
		} else {
			// UserInfo2 serves here as a response holder: email carries the status code ("_0000"
			// on success), phone the message to show, and on success name and type carry the term
			// and balance.
			if (!"_0000".equals(userInfo.getEmail())) {
				Toast toast = Toast.makeText(owner.context, userInfo.getPhone(),
						1000);
				toast.show();
				if ("null token".equals(userInfo.getEmail())) {
					LoginHelper.startLoginActivity(owner.context);
				}
			} else {
				Intent intent2 = new Intent(owner.context,
						JC_PaymentsActivity.class);
				intent2.putExtra("type", "竞彩足球");
				intent2.putExtra("codes", codes);
				intent2.putExtra("beishu", multiple);
				intent2.putExtra("money", money);
				intent2.putExtra("term", userInfo.getName());
				intent2.putExtra("balance", userInfo.getType());
				intent2.putExtra("minRewards", minRewards);
				intent2.putExtra("maxRewards", maxRewards);
				intent2.putExtra("betId", betId);
				owner.context.startActivity(intent2);
				owner.gendanDialog.dismiss();
			}
		}
	}
}
