/*
 * Loads a paged recharge list with a loading dialog and routes the result by status. A "_0000"
 * status with the "zfb" type starts payment with the returned order text. Any other status shows
 * the returned message, and a "null token" status also opens MyCenterActivity.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sytelin.zqzb.model.PlayerEntry;
import com.sytelin.zqzb.pay.OrderPayTask;
import com.sytelin.zqzb.task.ListLoadTask;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;

class RechargeDetailLoadTask extends ListLoadTask {

	final MyRechargeActivity activity;

	RechargeDetailLoadTask(MyRechargeActivity activity, Context context, String token, int pageNo, String payType) {
		super(context, token, pageNo, payType);
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(Object result) {
		// The base task's result is passed on as a PlayerEntry.
		showResult((PlayerEntry) result);
	}

	@Override
	protected void onPreExecute() {
		// The dialog is stored on the activity so showResult can close it.
		activity.loadingDialog = new LoadingDialog(activity);
		activity.loadingDialog.show("请稍候...");
	}

	protected void showResult(PlayerEntry result) {
		// The dialog is closed and the loading flag cleared first, so every outcome, including
		// failure, unlocks the screen.
		activity.loadingDialog.dismiss();
		activity.loading = false;
		if (result == null) {
			// A null result means the request failed; the error is taken from the base task.
			ErrorHandler.handle(activity, error);
		} else if ("_0000".equals(result.getNationality())) {
			if ("zfb".equals(keyword)) {
				// An empty order string is reported rather than passed to the payment task.
				if (result.getPosition() != null && !"".equals(result.getPosition())) {
					new OrderPayTask(activity).pay(result);
				} else {
					Toast.makeText(activity, "订单出错", 1000).show();
				}
			}
			
		} else {
			Toast.makeText(activity, result.getPosition(), 1000).show();
			if ("null token".equals(result.getNationality())) {
				Intent intent = new Intent(activity, MyCenterActivity.class);
				activity.startActivity(intent);
			}
		}
	}
}
