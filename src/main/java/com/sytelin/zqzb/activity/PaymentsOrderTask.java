/*
 * Creates a payment order through ListLoadTask and, for the zfb channel, passes the returned order
 * on to OrderPayTask. The loading dialog is stored on the activity so that showOrderResult can
 * dismiss it.
 */
package com.sytelin.zqzb.activity;

import android.content.Context;
import android.widget.Toast;

import com.sytelin.zqzb.pay.OrderPayTask;
import com.sytelin.zqzb.task.ListLoadTask;
import com.sytelin.zqzb.model.PlayerEntry;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.v3.login.ImageLoader;

class PaymentsOrderTask extends ListLoadTask {

	final PaymentsActivity activity;
	
	PaymentsOrderTask(PaymentsActivity activity,Context context,String playerId,int page,String type) {
		super(context, playerId, page, type);
		this.activity = activity;
		
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showOrderResult((PlayerEntry)result);
	}
	
	@Override
	protected void onPreExecute() {
		activity.loadingDialog = new LoadingDialog(activity);
		activity.loadingDialog.show("请稍候...");
	}
	
	protected void showOrderResult(PlayerEntry result) {
		activity.loadingDialog.dismiss();
		
		// Reset before branching, so zfbPaying ends up true only when an order was actually handed
		// to OrderPayTask.
		activity.zfbPaying = false;

		if (result == null) {
			ErrorHandler.handle(activity, error);
		} else if (!"_0000".equals(result.getStatus())) {
			Toast.makeText(activity, result.getMessage(), 1000).show();
			if ("null token".equals(result.getStatus())) {
				ImageLoader.logout(activity);
			}
		} else {
			// keyword is inherited from ListLoadTask; for any other value a successful result ends
			// here with no further action.
			if ("zfb".equals(keyword)) {
				// A null or empty message is treated as a broken order and only shows a toast.
				if (result.getMessage() != null && !"".equals(result.getMessage())) {
					activity.zfbPaying = true;
					new OrderPayTask(activity, activity.handler).pay(
							result);
				} else {
					Toast.makeText(activity,
							"订单出错", 1000).show();
				}
			}
		}
	}
	
}
