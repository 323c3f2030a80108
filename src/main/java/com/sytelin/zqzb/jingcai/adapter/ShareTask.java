/*
 * Runs a JcAsyncTask for one match record and shows a loading dialog on the ShareHallAdapter,
 * reached through its ItemClickListener owner. On "_0000" it sets rank 1 on every adapter item
 * whose name matches the clicked item, then refreshes the list. On any other code it shows the
 * returned message.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.content.Context;
import android.widget.Toast;

import com.sytelin.zqzb.jingcai.JcAsyncTask;
import com.sytelin.zqzb.jingcai.activity.JC_ShareHallActivity;
import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.model.MatchRecord2;
import com.sytelin.zqzb.model.TextPair;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;

class ShareTask extends JcAsyncTask {
	final ShareHallAdapter.ItemClickListener owner;

	ShareTask(ShareHallAdapter.ItemClickListener listener, Context context,
			String userId, String matchRecordId, String betId) {
		super(context, userId, matchRecordId, betId);
		this.owner = listener;
	}

	@Override
	protected void onPostExecute(Object obj) {
		TextPair result = (TextPair) obj;
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		owner.adapter.loadingDialog = new LoadingDialog(owner.adapter.context);
		owner.adapter.loadingDialog.show("请稍候...");
	}

	protected void handleResult(TextPair result) {
		owner.adapter.loadingDialog.dismiss();
		if (result == null) {
			ErrorHandler.handle(owner.adapter.context, error);
		} else {
			// TextPair carries the status code in second and the message in first.
			if ("_0000".equals(result.getSecond())) {
						String matchRecordId = owner.item.getName();
						for (MatchRecord2 item : owner.adapter.items) {
							if (item.getName().equals(matchRecordId))
								item.setRank(1);
						}
						owner.adapter.notifyDataSetChanged();

			} else {
				Toast toast = Toast.makeText(owner.adapter.context,
						result.getFirst(), 1000);
				toast.show();
				// The cast requires the adapter's context to be a JC_ShareHallActivity, which is
				// flagged to reload after login.
				if ("null token".equals(result.getSecond())) {
					LoginHelper.startLoginActivity(owner.adapter.context);
					((JC_ShareHallActivity) owner.adapter.context)
							.setNeedReload(true);
				}
			}
		}
	}
}
