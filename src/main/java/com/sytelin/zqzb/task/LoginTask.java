/*
 * Logs a user in on a background thread while a loading dialog is shown. onPreExecute shows the
 * dialog and doInBackground calls requestLogin. onPostExecute then passes the result to
 * onLoginResult, which dismisses the dialog and handles failure or success. On success the token
 * and nickname are saved both in private preferences and in AppConfig's static fields, and the
 * activity finishes.
 */
package com.sytelin.zqzb.task;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.LoginInfo;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;

public class LoginTask extends AsyncTask<Void, Void, LoginInfo> {

	private Activity activity;

	private LoadingDialog progressDialog;

	private Exception error;

	private String account = "";
	private String password = "";
	/**
	 * Stays empty unless the four-argument constructor supplies a code; either way it is passed to
	 * the API as is.
	 */
	private String code = "";

	public LoginTask(Activity activity, String account,
			String password) {
		this.activity = activity;
		this.account = account;
		this.password = password;
	}

	public LoginTask(Activity activity, String account,
			String password, String code) {
		this.activity = activity;
		this.account = account;
		this.password = password;
		this.code = code;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new LoadingDialog(activity);
		progressDialog.show("请稍候...");
	}

	protected LoginInfo requestLogin(Void... params) {
		// Uses the static application instance rather than the activity's context.
		ApiFacade api = ((SuperLiveApplication) SuperLiveApplication.instance).getApi();

		LoginInfo data = null;

		try {
			data = api.fetchRecordByKey(account, password, code);

		} catch (Exception e) {
			error = e;
		}

		return data;
	}

	@Override
	protected LoginInfo doInBackground(Void... params) {
		return requestLogin(params);
	}

	@Override
	protected void onPostExecute(LoginInfo result) {
		onLoginResult(result);
	}

	protected void onLoginResult(LoginInfo result) {
		progressDialog.dismiss();

		// A null result covers both a thrown exception and a null reply from the API; ErrorHandler
		// receives whatever was stored in error.
		if (result == null) {
			ErrorHandler.handle(activity, error);
		} else if (!"_0000".equals(result.getStatus())) {
			Toast.makeText(activity, result.getMessage(), 1000)
					.show();
		} else {
			Toast.makeText(activity, "登录成功", 1000)
					.show();

			SharedPreferences sp = activity.getSharedPreferences(
					"preference", Activity.MODE_PRIVATE);
			sp.edit()
					.putString("token", result.getToken())
					.putString("nickname", result.getUsername()).commit();

			AppConfig.token = result.getToken();
			AppConfig.nickname = result.getUsername();

			activity.finish();
		}
	}

}
