/*
 * onCreate reads the optional QQ extras and builds the form; the register button checks the fields
 * and starts RegistTask, which shows a loading dialog and calls the API off the main thread. On
 * the code _0000 it stores the new sign-in in preferences and AppConfig before closing; any other
 * code shows the server's message and leaves the form open.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.model.LoginInfo;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.v3.login.ThirdPartyLogin;
import com.umeng.analytics.MobclickAgent;

/**
 * Registers a new account; opened from QQ sign-in it binds the QQ openid to the name chosen here.
 * A successful registration signs the user in and returns RESULT_OK.
 */
public class V3_RegistActivity extends Activity implements View.OnClickListener {
	private EditText userNameEdit;
	private EditText passwordEdit;
	/**
	 * Empty means an ordinary registration; the password check in onClick relies on that.
	 */
	private String openId = "";
	private String type = "";
	/**
	 * Replaced on each RegistTask run and dismissed in its onPostExecute.
	 */
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v3_regist_activity);
		// Only the QQ flow passes these extras.
		if (getIntent().getStringExtra("openid") != null) {
			openId = getIntent().getStringExtra("openid");
			// Read only in the same branch as openid, so type stays empty unless openid was
			// passed.
			type = getIntent().getStringExtra("type");
		}
		ImageButton backButton = (ImageButton) findViewById(R.id.ib_v3title_left);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		TextView titleView = (TextView) findViewById(R.id.tv_v3title);
		titleView.setText("注册");
		titleView.setVisibility(View.VISIBLE);
		userNameEdit = (EditText) findViewById(R.id.et_userName);
		passwordEdit = (EditText) findViewById(R.id.et_userPwd);
		// A passed nickname prefills the account name; the user may still change it.
		String nickname = getIntent().getStringExtra("nickname");
		if (nickname != null) {
			userNameEdit.setText(nickname);
		}
		((Button) findViewById(R.id.btn_regist)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_v3title_left:
			finish();
			break;
		case R.id.btn_regist:
			// Trimmed, so input of spaces alone counts as empty.
			String userName = userNameEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			// A QQ-bound account signs in with QQ, so it may go without a password.
			if (userName.equals("")) {
				ToastHelper.show(this, "请输入账号", 1000);
			} else if (password.equals("") && openId.equals("")) {
				ToastHelper.show(this, "请输入密码", 1000);
			} else {
				// Trimmed values are sent, with the openid and type kept from onCreate.
				new RegistTask(userName, password).execute();
			}
			break;
		default:
			break;
		}
	}

	class RegistTask extends AsyncTask<Void, Void, LoginInfo> {
		private final String userName, password;
		/**
		 * Set only when the call throws; onPostExecute passes it on when no result came back.
		 */
		private Exception error;

		RegistTask(String userName, String password) {
			this.userName = userName;
			this.password = password;
		}

		@Override
		protected void onPreExecute() {
			loadingDialog = new LoadingDialog(V3_RegistActivity.this);
			loadingDialog.show("请稍候...");
		}

		@Override
		protected LoginInfo doInBackground(Void... params) {
			// Runs on the worker thread; the API object comes from the application.
			ApiFacade api = ((SuperLiveApplication) getApplicationContext()).getApi();
			try {
				// Empty openid and type are sent for an ordinary registration.
				return api.fetchRefundRecord(userName, password, openId, type);
			} catch (Exception e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(LoginInfo info) {
			// Dismissed first, on every outcome.
			loadingDialog.dismiss();
			if (info == null) {
				ErrorHandler.handle(V3_RegistActivity.this, error);
			} else if (!"_0000".equals(info.getCode())) {
				ToastHelper.show(V3_RegistActivity.this, info.getMessage(), 1000);
			} else {
				ToastHelper.show(V3_RegistActivity.this, "注册成功", 1000);
				// Signed in as after a login.
				SharedPreferences prefs = getSharedPreferences("preference", MODE_PRIVATE);
				// commit writes before returning, so the sign-in is stored before the screen
				// closes.
				prefs.edit().putString("token", info.getToken())
						.putString("nickname", info.getNickname())
						.putString("headPhoto", info.getHeadPhoto()).commit();
				// The in-memory copies, which screens such as the profile read on resume.
				AppConfig.token = info.getToken();
				AppConfig.nickname = info.getNickname();
				AppConfig.headPhoto = info.getHeadPhoto();
				new ThirdPartyLogin(V3_RegistActivity.this).handleLoginResult(info);
				// RESULT_OK tells the opener the user is now signed in.
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("注册");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("注册");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
}
