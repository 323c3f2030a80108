/*
 * Requests a charge order while a loading dialog shows. When keyword is zfb, it hands the returned
 * PlayerEntry to OrderPayTask along with the activity's handler. In the result, nationality
 * carries the status code and position carries the message or order.
 */
package com.sytelin.zqzb.activity;

import android.content.Context;
import android.widget.Toast;

import com.sytelin.zqzb.model.PlayerEntry;
import com.sytelin.zqzb.pay.OrderPayTask;
import com.sytelin.zqzb.task.ListLoadTask;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.util.LoginHelper;

class ZfbChargeTask extends ListLoadTask {

	final ZFBChargeActivity activity;
	
	ZfbChargeTask(ZFBChargeActivity activity, Context ctx, String userId,
			int amount, String type) {
		super(ctx, userId, amount, type);
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.payHelper = new LoadingDialog(activity);
		activity.payHelper.show("请稍候...");
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((PlayerEntry) result);
	}
	
	protected void handleResult(PlayerEntry player) {
		activity.payHelper.dismiss();
		// Clearing submitted lets the user submit again, whatever the outcome.
		activity.submitted = false;
		if (player == null) {
			ErrorHandler.handle(activity, error);
		} else if (!"_0000".equals(player.getNationality())) {
			Toast.makeText(activity, player.getPosition(), 1000).show();
			if ("null token".equals(player.getNationality())) {
				new LoginHelper(activity).logout2();
			}
		} else {
			if ("zfb".equals(keyword)) {
				//支付宝充值
				if(player.getPosition() == null || "".equals(player.getPosition())){
					Toast.makeText(activity, "订单出错", 1000).show();
				}else{
					OrderPayTask opt = new OrderPayTask(activity, activity.handler);
					opt.pay(player);
				}
				
			} 
		}
	}
}
