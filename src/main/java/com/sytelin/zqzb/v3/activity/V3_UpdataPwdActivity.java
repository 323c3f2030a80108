/*
 * Changes the user's password. On submit, the three trimmed fields are checked in order: old
 * password present, both new fields present, then the two new fields equal. ChangePwdTask then
 * sends the token and both passwords off the main thread. The server message is always toasted;
 * "_0000" closes the screen and "null token" opens login.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Activity;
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
import com.sytelin.zqzb.v3.login.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class V3_UpdataPwdActivity extends Activity implements View.OnClickListener
{
	private Button submitButton;
	private EditText oldPwdInput;
	private EditText newPwdInput;
	private EditText confirmPwdInput;
	private ImageButton backButton;
	private TextView titleView;
	private ChangePwdTask changeTask;
	private LoadingDialog loadingDialog;
	private String oldPwd;
	private String newPwd;
	private String confirmPwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v3_alterpwd);
		
		initViews();
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews(){
		// 原始密码
		oldPwdInput = (EditText) findViewById(R.id.pwd_et_oldPwd);
		// 新密码
		newPwdInput = (EditText) findViewById(R.id.pwd_et_newPwd);
		// 确认新密码
		confirmPwdInput=(EditText) findViewById(R.id.pwd_et_pwdAgin);
		// 提交按钮
		submitButton=(Button) findViewById(R.id.pwd_ok);
		submitButton.setOnClickListener(this);
		// 标题
		backButton=(ImageButton) findViewById(R.id.ib_v3title_left);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
    	titleView=(TextView) findViewById(R.id.tv_v3title);
    	titleView.setText("修改密码");
    	titleView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_v3title_left:
			finish();
			break;
		case R.id.pwd_ok:
			// Trimming makes whitespace-only input count as empty and drops spaces at either end
			// of a password.
			oldPwd=oldPwdInput.getText().toString().trim();
			newPwd=newPwdInput.getText().toString().trim();
			confirmPwd=confirmPwdInput.getText().toString().trim();
			
			if (oldPwd.equals("")) {
				ToastHelper.showShort(this, "原始密码不能为空");
				oldPwdInput.requestFocus();
				break;
			}
			
			if (newPwd.equals("")||confirmPwd.equals("")) {
				ToastHelper.showShort(this, "新密码不能为空");
				// Focus goes to the confirm field even when the new-password field is the empty
				// one.
				confirmPwdInput.requestFocus();
				break;
			}
			
			if (!newPwd.equals(confirmPwd)) {
				ToastHelper.showShort(this, "2次密码输入不一致，请重新输入");
				break;
			}
			
			// An AsyncTask cancelled before completion never runs onPostExecute, so only the
			// newest request reports back.
			if (changeTask != null) {
				changeTask.cancel(true);
			}
			changeTask = new ChangePwdTask(oldPwd, newPwd);
			changeTask.execute();
			break;

		default:
			break;
		}
	}
	
	class ChangePwdTask extends AsyncTask<Void, Void, LoginInfo> {

		private Exception error;
		/**
		 * The passwords are copied in at construction, so later edits to the fields do not affect
		 * a running request.
		 */
		private String oldPwd, newPwd;

		public ChangePwdTask(String oldPwd, String newPwd) {
			this.oldPwd = oldPwd;
			this.newPwd = newPwd;
		}

		@Override
		protected void onPreExecute() {
			// The dialog is created here on the main thread and dismissed in onPostExecute.
			loadingDialog = new LoadingDialog(V3_UpdataPwdActivity.this);
			loadingDialog.setMessage("请稍候...");
		}

		@Override
		protected LoginInfo doInBackground(Void... params) {
			ApiFacade api = ((SuperLiveApplication) V3_UpdataPwdActivity.this
					.getApplicationContext()).getApi();
			LoginInfo result = null;
			try {
				// A thrown exception is kept in error and reaches ErrorHandler together with the
				// null result.
				result = api.fetchRefundTotal(AppConfig.token, oldPwd, newPwd);
			} catch (Exception e) {
				error = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(LoginInfo result) {
			loadingDialog.dismiss();
			if (result == null) {
				ErrorHandler.handle(V3_UpdataPwdActivity.this, error);
			} else {
				ToastHelper.show(V3_UpdataPwdActivity.this, result.getMessage(), 1000);
				// The message is toasted before either branch runs, so the user sees it even when
				// the login screen opens.
				if ("null token".equals(result.getStatus())) {
					ImageLoader.startLogin(V3_UpdataPwdActivity.this);
				}else if("_0000".equals(result.getStatus())){
					finish();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	    // Must pair with the page-end call in onPause using the same name.
	    MobclickAgent.onPageStart("修改密码");
	    MobclickAgent.onResume(this);
	    
	    JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("修改密码");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

}
