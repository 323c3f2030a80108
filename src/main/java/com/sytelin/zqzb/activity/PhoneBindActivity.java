/*
 * Binds a phone number in two steps: SendCodeTask requests a verification code, then BindPhoneTask
 * submits the phone and the code. If the user info passed in already has a phone, the screen only
 * shows that number and hides the inputs. Requesting a code detaches the code button's listener
 * and sends message 60 to PhoneBindCountdownHandler to start the countdown. resetCodeButton drops
 * queued messages and sends 0. Both tasks share one LoadingDialog, shown in onPreExecute and
 * dismissed in their result handlers. An empty token or a "null token" status routes to
 * LoginHelper.logout2.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.util.LoginHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 绑定手机号码
 */
public class PhoneBindActivity extends Activity implements View.OnClickListener {
	private ImageButton backButton;		// 返回按钮
	private TextView titleText,			// 标题
					 phoneText;			// 手机号码
	private LinearLayout codeLayout;	// 验证码layout
	
	private EditText phoneInput, 		// 手机号码输入框
					 codeInput;			// 验证码输入框
	Button codeButton;					// 验证码获取按钮
	private Button submitButton;		// 提交按钮
	
	/**
	 * Shared by both tasks; each onPreExecute replaces it with a new dialog before its work
	 * starts.
	 */
	private LoadingDialog loadingDialog;// loadingdialog
	private UserInfo3 userInfo;			// 用户信息
	
	/**
	 * Drives the code button countdown; sending 60 starts it and sending 0 is used to reset it.
	 */
	Handler handler = new PhoneBindCountdownHandler(this);		//定时器
	
	// created
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_bind_activity);
		
		// Must be present, since initViews calls getPhone on it.
		userInfo = (UserInfo3) getIntent().getSerializableExtra("userinfo");
		initViews();
	}
	/* 初始化views */
	public void initViews(){
		titleText = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageButton) findViewById(R.id.btn_back);
		phoneText = (TextView) findViewById(R.id.tv_phoneNo);
		phoneInput = (EditText) findViewById(R.id.et_phoneNo);
		codeInput = (EditText) findViewById(R.id.et_code);
		codeButton = (Button) findViewById(R.id.btn_code);
		submitButton = (Button) findViewById(R.id.btn_submit);
		codeLayout = (LinearLayout) findViewById(R.id.ll_code);
		
		titleText.setText("手机绑定");
		backButton.setOnClickListener(this);			// 监听器
		codeButton.setOnClickListener(this);			// 监听器
		submitButton.setOnClickListener(this);			// 监听器

		// 手机号码不为空
		if(!"".equals(userInfo.getPhone())){
			phoneText.setText(userInfo.getPhone());
			phoneInput.setVisibility(View.GONE);
			codeLayout.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);
		}else{
			phoneText.setVisibility(View.GONE);
		}
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back: 		// 返回按钮
			finish();
			break;
			
		case R.id.btn_code: 		// 验证码获取按钮
			// With no token, no request is made and the logout/login path runs instead.
			if("".equals(AppConfig.token)){
				new LoginHelper(this).logout2();
			}else if(!"".equals(phoneInput.getText().toString())){
				new SendCodeTask(phoneInput.getText().toString()).execute();
				// 开始倒计时
				codeButton.setOnClickListener(null);
				handler.sendEmptyMessage(60);
			}else{
				Toast.makeText(this, "您输入的手机号不能为空", 1000).show();
			}
			break;
			
		case R.id.btn_submit:		// 提交绑定按钮
			// 登录
			if("".equals(AppConfig.token)){
				new LoginHelper(this).logout2();
			}else{
				// 判断输入框不为空
				if("".equals(phoneInput.getText().toString())){
					Toast.makeText(this, "您输入的手机号不能为空", 1000).show();
				}else if("".equals(codeInput.getText().toString())){
					Toast.makeText(this, "您输入的验证码不能为空", 1000).show();
				}else{
					new BindPhoneTask(phoneInput.getText().toString(), 
							codeInput.getText().toString()).execute();
				}
			}
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("手机绑定");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("手机绑定");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	/* 停止倒计时并恢复验证码按钮 */
	private void resetCodeButton(){
		// Pending countdown messages are removed first so a queued step cannot fire after the
		// reset message.
		handler.removeCallbacksAndMessages(null);
		handler.sendEmptyMessage(0);
	}

	// activity结束
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued countdown messages so the handler does not run against a finished activity.
		handler.removeCallbacksAndMessages(null);
	}
	
	/** 获取验证码 */
	private class SendCodeTask extends AsyncTask<Void, Void, UserInfo3> {
		private String phone;
		private Exception error;
		
		public SendCodeTask(String phone){
			this.phone = phone;
		}
		// 往服务器请求获取验证码
		public UserInfo3 sendCode(Void... params){
			UserInfo3 userInfo = null;
			ApiFacade api = ((SuperLiveApplication) getApplicationContext()).getApi();
			try {
				// Sends the token and the typed phone; the returned status and message drive
				// onSendCodeResult.
				userInfo = api.fetchMatchInfo(AppConfig.token, phone);
			} catch (Exception e) {
				error = e;
			}
			return userInfo;
		}
		// 返回验证码获取的结果
		public void onSendCodeResult(UserInfo3 result){
			// cancel loading dialog
			loadingDialog.dismiss();
			// A null result means the call threw (error holds the exception) or the API returned
			// nothing.
			if (result == null) {
				ErrorHandler.handle(PhoneBindActivity.this, error);
				// On failure any pending countdown messages are dropped and the button is restored
				// so it is not left counting down.
				resetCodeButton();
			} else {
				// 提示获取结果
				Toast.makeText(PhoneBindActivity.this, result.getMessage(), 1000).show();
				
				// The server message is already toasted; this status also means the session was
				// rejected, so the user is logged out.
				if("null token".equals(result.getStatus())){
					// 登录
					new LoginHelper(PhoneBindActivity.this).logout2();
				}
			}
		}
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before sendCode, so the dialog is up while the request is in
			// flight.
			loadingDialog = new LoadingDialog(PhoneBindActivity.this);
			loadingDialog.show("请稍候...");
		}
		@Override
		protected UserInfo3 doInBackground(Void... params) {
			return sendCode(params);
		}
		@Override
		protected void onPostExecute(UserInfo3 result) {
			onSendCodeResult(result);
		}
	}
	
	/** 手机绑定 */
	private class BindPhoneTask extends AsyncTask<Void, Void, UserInfo3> {
		private String phone,
					   code;
		private Exception error;
		
		public BindPhoneTask(String phone, String code){
			this.phone = phone;
			this.code = code;
		}
		// 往服务器提交手机绑定
		public UserInfo3 bindPhone(Void... params){
			UserInfo3 userInfo = null;
			ApiFacade api = ((SuperLiveApplication) getApplicationContext()).getApi();
			try {
				// Sends the token, phone and code entered in the two inputs.
				userInfo = api.fetchMatchDetail(AppConfig.token, phone, code);
			} catch (Exception e) {
				error = e;
			}
			return userInfo;
		}
		// 处理手机绑定的结果
		public void onBindResult(UserInfo3 result){
			// cancel loading dialog
			loadingDialog.dismiss();
			if (result == null) {
				ErrorHandler.handle(PhoneBindActivity.this, error);		// ErrorHandler处理错误
				// Restores the code button after a failed bind so a new code can be requested.
				resetCodeButton();
			} else {
				// "_0000" is treated as success and closes the screen; any other status shows the
				// server message.
				if("_0000".equals(result.getStatus())){
					// 提示绑定成功
					Toast.makeText(PhoneBindActivity.this, "手机绑定成功", 1000).show();
					finish();
				}else{
					// 提示返回信息
					Toast.makeText(PhoneBindActivity.this, result.getMessage(), 1000).show();
					// token过期
					if("null token".equals(result.getStatus())){
						// 登录
						new LoginHelper(PhoneBindActivity.this).logout2();
					}
				}
			}
		}
		@Override
		protected void onPreExecute() {
			// loading dialog
			loadingDialog = new LoadingDialog(PhoneBindActivity.this);
			loadingDialog.show("请稍候...");
		}
		@Override
		protected UserInfo3 doInBackground(Void... params) {
			return bindPhone(params);
		}
		@Override
		protected void onPostExecute(UserInfo3 result) {
			onBindResult(result);
		}
	}
}
