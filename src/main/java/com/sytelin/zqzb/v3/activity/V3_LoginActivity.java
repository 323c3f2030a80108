/*
 * Login screen offering username and password login, QQ login, registration and completion of a
 * WeChat login. The login click checks the trimmed input and starts a ThirdPartyLogin.LoginTask,
 * first cancelling any earlier one. Registration is started for a result, and a RESULT_OK reply
 * closes this screen. On each resume, a non-empty UserSession.wxCode starts a WxAccessTokenTask
 * for that code, and the page is reported to the analytics and push SDKs.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.v3.login.ThirdPartyLogin;
import com.umeng.analytics.MobclickAgent;

public class V3_LoginActivity extends Activity implements View.OnClickListener {
	private ImageButton backButton;
	private EditText userNameEdit;
	private EditText passwordEdit;
	private Button loginButton;
	private Button registButton;
	private Button weixinButton, qqButton;
	private TextView titleView;
	private ThirdPartyLogin.LoginTask loginTask;

	private String userName = "";
	private String password = "";

	/**
	 * Request code that onActivityResult matches to recognise the registration screen's reply.
	 */
	private int registRequestCode = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature( Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v3_login_activity);
		initViews();
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_v3title_left);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.tv_v3title);
		titleView.setText("登录");
		titleView.setVisibility(View.VISIBLE);
		weixinButton=(Button)findViewById(R.id.btn_wx);
		weixinButton.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		registButton = (Button) findViewById(R.id.btn_regist);
		registButton.setOnClickListener(this);
		qqButton=(Button)findViewById(R.id.btn_qq);
		qqButton.setOnClickListener(this);

		userNameEdit = (EditText) findViewById(R.id.et_userName);
		passwordEdit = (EditText) findViewById(R.id.et_userPwd);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("登录");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		// Checked on every resume: while wxCode stays non-empty, each resume starts another
		// WxAccessTokenTask with the app id, secret and code.
		if(!UserSession.wxCode.equals("")){
			ThirdPartyLogin tpLogin = new ThirdPartyLogin(V3_LoginActivity.this);
			tpLogin.new WxAccessTokenTask(V3_LoginActivity.this, "YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET", UserSession.wxCode).execute();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("登录");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_v3title_left:
			finish();
			break;
		case R.id.btn_login:
			// Both fields are trimmed, so whitespace-only input counts as empty and fails the
			// checks below.
			userName = userNameEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			if (userName.equals("")) {
				userNameEdit.requestFocus();
				ToastHelper.show(this, "请输入账号",
						1000);
			} else if (password.equals("")) {
				passwordEdit.requestFocus();
				ToastHelper.show(this, "请输入密码",
						1000);
				userNameEdit.setError("");
			} else {
				// Cancelling the earlier login means only the newest attempt reaches
				// onPostExecute.
				if (loginTask != null) {
					loginTask.cancel(true);
				}
				ThirdPartyLogin tpLogin = new ThirdPartyLogin(V3_LoginActivity.this);
				loginTask = tpLogin.new LoginTask(userName, password, "");
				loginTask.execute();
			}
			break;
		case R.id.btn_regist:
			Intent intent=new Intent(this,V3_RegistActivity.class);
			startActivityForResult(intent, registRequestCode);
			break;
		case R.id.btn_wx:
			// The WeChat button only shows a notice toast; the WeChat code is handled in onResume.
			ToastHelper.show(this, "暂未开通",
					1000);
			break;
		case R.id.btn_qq:
			ThirdPartyLogin tpLogin=new ThirdPartyLogin(V3_LoginActivity.this);
			// QQ login is handed entirely to ThirdPartyLogin, bound to this activity.
			tpLogin.loginQq();
			break;

		default:
			break;
		}

	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the code and RESULT_OK must match; a successful registration closes the login
		// screen too.
		if(resultCode==RESULT_OK&&requestCode==registRequestCode){
			V3_LoginActivity.this.finish();
		}
	}

}
