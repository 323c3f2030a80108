/*
 * Runs one fetchCouponBatch call off the main thread with the given key, value and status, and
 * shows a wait dialog while it runs. onPreExecute shows the dialog. doInBackground fetches the
 * result and keeps any exception in a field. onPostExecute then hands the result to onLoaded,
 * which dismisses the dialog and reports either the error or the returned message.
 */
package com.sytelin.zqzb.jingcai.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.model.TeamInfo;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;

public class LoadDataTask extends AsyncTask<Void, Void, TeamInfo> {

	/**
	 * Set on the background thread and read later in onLoaded. It stays null when the call returns
	 * null without throwing, so ErrorHandler can receive a null exception.
	 */
	private Exception exception = null;
	private Context context;
	private String key;
	private String value;
	private int status;

	private LoadingDialog progressDialog;

	public LoadDataTask(Context context, String key, String value_,
			int loadStatus) {
		this.context = context;
		this.key = key;
		this.value = value_;
		this.status = loadStatus;
	}

	protected TeamInfo doInBackground(Void... voids) {
		TeamInfo teamBeanInfo = null;
		// The cast to SuperLiveApplication is outside the try, so a different application class
		// makes the task fail instead of reaching onLoaded.
		ApiFacade apiManager = ((SuperLiveApplication) context
				.getApplicationContext()).getApi();
		try {
			teamBeanInfo = apiManager.fetchCouponBatch(key, value, status);

		} catch (Exception localException1) {
			this.exception = localException1;
		}
		return teamBeanInfo;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new LoadingDialog(this.context);
		progressDialog.show("请稍候...");
	}

	protected void onPostExecute(TeamInfo teamBeanInfo) {
		onLoaded(teamBeanInfo);
	}

	protected void onLoaded(TeamInfo teamBeanInfo) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		// A name of "" or "_0000" shows nothing. "null token" shows getLogo and opens
		// MyCenterActivity. Any other name shows getLogo as a plain Toast, which
		// ToastHelper.enabled does not silence.
		if (teamBeanInfo == null) {
			ErrorHandler.handle(this.context, this.exception);
		} else if ((!"".equals(teamBeanInfo.getName()))
				&& (!"_0000".equals(teamBeanInfo.getName()))) {
			if (("null token".equals(teamBeanInfo.getName()))) {
				ToastHelper.showShort(this.context, teamBeanInfo.getLogo());
				LoginHelper.startLoginActivity(context);
			} else {
				Toast.makeText(this.context, teamBeanInfo.getLogo(),
						Toast.LENGTH_SHORT).show();
			}
			return;
		}

	}

}
