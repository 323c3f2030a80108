/*
 * Runs the bind-card request for the activity's inner BindCardTask and shows a loading dialog
 * while it runs. A success status opens the completion screen with the UserInfo3 result attached
 * and closes the bind form. Any other status shows the returned message.
 */
package com.sytelin.zqzb.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.task.ItemLoadTask;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.util.LoginHelper;

class CardBindTask extends ItemLoadTask {

	final CardBindActivity.BindCardTask cardBindActivity;
	
	CardBindTask(CardBindActivity.BindCardTask cardBindActivity, Context ctx, String userId) {
		super(ctx, userId);
		this.cardBindActivity = cardBindActivity;
	}

	@Override
	protected void onPreExecute() {
		cardBindActivity.activity.loadingDialog = new LoadingDialog(cardBindActivity.activity);
		cardBindActivity.activity.loadingDialog.show("请稍候...");
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((UserInfo3) result);
	}
	
	protected void handleResult(UserInfo3 info) {
		cardBindActivity.activity.loadingDialog.dismiss();
		// A null result means the load failed, and the inherited error field goes to ErrorHandler.
		if (info == null) {
			ErrorHandler.handle(cardBindActivity.activity, error);
			
		} else if ("".equals(info.getStatus()) || "_0000".equals(info.getStatus())) {
			// An empty status or _0000 counts as success.
			Intent intent = new Intent(cardBindActivity.activity, CardBindCompleteActivity.class);
			intent.putExtra("userinfo", info);
			cardBindActivity.activity.startActivity(intent);
			cardBindActivity.activity.finish();
		} else {
			Toast.makeText(cardBindActivity.activity, info.getMessage(), 1000).show();
			// A null token status also logs the user out after the message.
			if ("null token".equals(info.getStatus())) {
				new LoginHelper(cardBindActivity.activity).logout2();
			}
		}
	}
}
