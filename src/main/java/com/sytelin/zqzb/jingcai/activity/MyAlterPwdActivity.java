/*
 * Password change screen built on the register layout. onCreate relabels the three inputs, hides
 * the parts not needed and routes the back and confirm buttons to onClick. onClick checks the
 * inputs and starts AlterPwdTask, which sends the old and new password with AppConfig.token
 * through the application's ApiFacade. On success the returned token replaces both AppConfig.token
 * and the stored token preference, and the screen closes. Errors go to ErrorHandler or a toast,
 * and a null token status opens login.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.jingcai.helper.PreferenceHelper;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.model.LoginInfo;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;

/**
 * Changes the account password: old password, new password twice. Uses the three-field form of
 * the register layout.
 */
public class MyAlterPwdActivity extends Activity implements View.OnClickListener {

	private EditText oldInput;
	private EditText newInput;
	private EditText againInput;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jc_login_register);
		oldInput = (EditText) findViewById(R.id.loginRe_name);
		newInput = (EditText) findViewById(R.id.loginRe_Pwd);
		againInput = (EditText) findViewById(R.id.loginRe_pwdAgin);
		oldInput.setHint("原密码");
		// Only the old-password field gets hidden input here; the other two keep the input type
		// from the layout.
		oldInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newInput.setHint("新密码");
		againInput.setHint("确认新密码");
		// The borrowed register layout: its header titles this screen, its login link has no use here.
		((TextView) findViewById(R.id.loginRe_tv_title)).setText("修改密码");
		findViewById(R.id.loginRe_tv_login).setVisibility(View.GONE);
		findViewById(R.id.loginRe_tv_qq).setVisibility(View.GONE);
		Button okButton = (Button) findViewById(R.id.loginRe_register);
		okButton.setText("确定");
		okButton.setOnClickListener(this);
		findViewById(R.id.loginRe_iv_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginRe_iv_back:
			finish();
			break;
		case R.id.loginRe_register:
			// All inputs are trimmed, so spaces at either end never reach the server or the
			// comparison.
			String oldPwd = oldInput.getText().toString().trim();
			String newPwd = newInput.getText().toString().trim();
			String again = againInput.getText().toString().trim();
			// The checks run in order and stop at the first failure; the request starts only when
			// all of them pass.
			if ("".equals(oldPwd)) {
				ToastHelper.showShort(this, "原密码不能为空");
			} else if ("".equals(newPwd) || "".equals(again)) {
				ToastHelper.showShort(this, "密码不能为空");
			} else if (!newPwd.equals(again)) {
				ToastHelper.showShort(this, "2次密码输入不一致，请重新输入");
			} else {
				new AlterPwdTask(oldPwd, newPwd).execute();
			}
			break;
		}
	}

	class AlterPwdTask extends AsyncTask<Void, Void, LoginInfo> {
		private final String oldPwd;
		private final String newPwd;
		/**
		 * Set on the worker thread when the call throws, and read on the UI thread in
		 * onPostExecute.
		 */
		private Exception error;

		AlterPwdTask(String oldPwd, String newPwd) {
			this.oldPwd = oldPwd;
			this.newPwd = newPwd;
		}

		@Override
		protected void onPreExecute() {
			// Kept in the activity's field so that onPostExecute dismisses the same dialog.
			loadingDialog = new LoadingDialog(MyAlterPwdActivity.this);
			loadingDialog.show("请稍候...");
		}

		@Override
		protected LoginInfo doInBackground(Void... params) {
			ApiFacade api = ((SuperLiveApplication) getApplicationContext()).getApi();
			try {
				// The global token authorizes the change; any exception turns into a null result.
				return api.fetchAccountLimit(AppConfig.token, oldPwd, newPwd);
			} catch (Exception e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(LoginInfo result) {
			loadingDialog.dismiss();
			if (result == null) {
				ErrorHandler.handle(MyAlterPwdActivity.this, error);
			} else if (!"_0000".equals(result.getStatus())) {
				ToastHelper.showShort(MyAlterPwdActivity.this, result.getMessage());
				if ("null token".equals(result.getStatus())) {
					LoginHelper.startLoginActivity(MyAlterPwdActivity.this);
				}
			} else {
				// The answer carries a fresh token; the old one is no longer valid.
				AppConfig.token = result.getToken();
				// The new token is written to the preference as well as to AppConfig, so both
				// copies hold it.
				PreferenceHelper.putValue(MyAlterPwdActivity.this, "token", result.getToken());
				ToastHelper.showShort(MyAlterPwdActivity.this, "密码修改成功");
				finish();
			}
		}
	}
}
