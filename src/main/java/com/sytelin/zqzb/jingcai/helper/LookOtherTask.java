/*
 * Asks the API for a match's ticket status for a lottery type and match id in the background, with
 * a loading dialog shown meanwhile. queryMatch runs off the UI thread, and onPostExecute hands its
 * result to showResult. On a success status, openLookOther starts JC_LookOtherActivity with the
 * result, the user name and the match id. A null result is passed to ErrorHandler with the caught
 * exception, and other statuses are toasted, with "null token" also starting the login screen.
 */
package com.sytelin.zqzb.jingcai.helper;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.activity.JC_LookOtherActivity;
import com.sytelin.zqzb.jingcai.model.MainInfo;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;

public class LookOtherTask extends AsyncTask<Void, Void, MainInfo> {
	private LoadingDialog dialog;
	private Context context;
	private String matchId;
	private String userName = "";
	/**
	 * An empty value is replaced by "0" before the request, and because the field itself is
	 * overwritten it stays "0" afterwards. A null value throws inside the try, so it is reported
	 * like any other failure.
	 */
	private String lotteryType;

	public LookOtherTask(Context context, String lotteryType, String matchId,
			String userName) {
		this.context = context;
		this.lotteryType = lotteryType;
		this.matchId = matchId;
		this.userName = userName;
	}

	@Override
	protected MainInfo doInBackground(Void... params) {
		return queryMatch();
	}

	@Override
	protected void onPostExecute(MainInfo info) {
		showResult(info);
	}

	/**
	 * Holds whatever queryMatch caught. If the API returns null without throwing, it stays null
	 * and ErrorHandler receives null.
	 */
	private Exception error = null;

	protected MainInfo queryMatch() {
		ApiFacade facade = ((SuperLiveApplication) context
				.getApplicationContext()).getApi();
		MainInfo re = null;
		try {
			if (lotteryType.equals("")) {
				lotteryType = "0";
			}
			re = facade.fetchTicketStatus(lotteryType, matchId);
		} catch (Exception e) {
			error = e;
		}
		return re;
	}

	@Override
	protected void onPreExecute() {
		dialog = new LoadingDialog(context);
		dialog.show("请稍候...");
	}

	protected void showResult(MainInfo info) {
		dialog.dismiss();
		if (info == null) {
			ErrorHandler.handle(context, error);
		} else if ("".equals(info.getStatus())
				|| "_0000".equals(info.getStatus())) {
			// an empty or "_0000" status means success
			openLookOther(info, matchId);
		} else {
			Toast.makeText(context, info.getMessage(), Toast.LENGTH_SHORT)
					.show();
			// Non-success statuses always get the toast above, and only "null token" also leads to
			// the login screen.
			if ("null token".equals(info.getStatus())) {
				ToastHelper.showShort(context, info.getMessage());
				LoginHelper.startLoginActivity(context);
			}
		}
	}

	public void openLookOther(MainInfo info, String id) {
		Intent intent = new Intent();
		intent.setClass(context, JC_LookOtherActivity.class);
		// putExtra accepts an object only if it is Serializable or Parcelable, so MainInfo must be
		// one of these.
		intent.putExtra("info", info);
		intent.putExtra("userName", userName);
		// The id argument, which is matchId when called from showResult, is sent under the
		// "userId" key.
		intent.putExtra("userId", id);
		context.startActivity(intent);

	}

}
