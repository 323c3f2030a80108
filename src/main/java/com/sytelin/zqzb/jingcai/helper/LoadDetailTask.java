/*
 * Loads the signed-in user's main info in the background, using the token saved in preferences,
 * while a loading dialog is shown. The flow runs onPreExecute, which creates the dialog, then
 * doInBackground, which stores any exception in error instead of throwing, then onPostExecute into
 * showResult. On a success status the result is kept in UserSession.mainInfo. A null result goes
 * to ErrorHandler, and any other status shows the server message, with "null token" also opening
 * MyCenterActivity.
 */
package com.sytelin.zqzb.jingcai.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.activity.MyCenterActivity;
import com.sytelin.zqzb.jingcai.model.MainInfo;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;

public class LoadDetailTask extends AsyncTask<Void, Void, MainInfo> {
	private LoadingDialog dialog;
	private Activity activity;
	/**
	 * Written on the background thread when fetchTicket throws, and read in showResult only when
	 * the result is null.
	 */
	private Exception error;

	public LoadDetailTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		dialog = new LoadingDialog(activity);
		dialog.show("请稍后...");
	}

	@Override
	protected MainInfo doInBackground(Void... params) {
		ApiFacade facade = ((SuperLiveApplication) activity
				.getApplicationContext()).getApi();
		MainInfo re = null;
		try {
			re = facade.fetchTicket((String) PreferenceHelper.getValue(
					activity, "token", ""));
		} catch (Exception e) {
			error = e;
		}
		return re;
	}

	@Override
	protected void onPostExecute(MainInfo info) {
		showResult(info);
	}

	protected void showResult(MainInfo info) {
		// The dialog exists only once onPreExecute has run, so showResult must not be called
		// before the task executes.
		dialog.dismiss();
		if (info == null) {
			ErrorHandler.handle(activity, error);
		} else if ("".equals(info.getStatus())
				|| "_0000".equals(info.getStatus())) {
			// an empty or "_0000" status means success
			UserSession.mainInfo = info;
		} else {
			Toast.makeText(activity, info.getMessage(), Toast.LENGTH_SHORT)
					.show();
			// Every non-success status is toasted first, and "null token" also sends the user to
			// MyCenterActivity.
			if ("null token".equals(info.getStatus())) {
				activity.startActivity(new Intent(activity,
						MyCenterActivity.class));
			}
		}
	}

}
