/*
 * Binds a phone number to the signed-in account in two steps: first a verification code is
 * requested for the typed number, then that code is sent to confirm the binding. Each step runs in
 * its own AsyncTask, which shows a loading dialog, calls the API with AppConfig.token and reports
 * the server's reply; a "null token" status sends the user to login. A successful code request
 * starts a countdown from 60 on a separate thread built from CountdownRunnable, and running is
 * cleared in onDestroy. When the account already has a phone, the number is shown read-only and
 * the code and bind controls are hidden.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.v3.login.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 手机绑定界面
 * 
 */
public class V3_PhoneBindActivity extends Activity implements View.OnClickListener {
	private EditText etPhone;// 手机号EditText
	private EditText etCode;// 验证码EditText
	RelativeLayout rlGetCode;// 获取验证码按钮
	TextView tvGetCode;// 获取验证码TextView
	TextView tvCountdown;// 倒计时TextView
	private Button btnBind;// 手机绑定按钮
	private RelativeLayout rlCode;// 验证码布局
	private String phone;// 手机号
	private String code;// 验证码
	private LoadingDialog loadingDialog;// 进度条
	private UserInfo3 userInfo;// 用户信息实体对象
	private ImageButton btnBack;// 返回按钮
	private TextView tvTitle;
	private final int state = 1;
	boolean running = true;// 判断活动是否销毁
	int countdown = 60;// 倒计时时长
	private String boundPhone = "";// 已绑定的手机号
	Handler handler = new PhoneBindHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v3_phonebind);
		userInfo = (UserInfo3) this.getIntent().getSerializableExtra("userinfo");
		// The intent must carry a UserInfo3 under "userinfo" with a non-null phone, because
		// initViews compares that phone with equals.
		boundPhone = userInfo.getPhone();
		this.initViews();
	}

	/**
	 * 控件初始化
	 */
	private void initViews() {
		btnBack = (ImageButton) this.findViewById(R.id.ib_v3title_left);
		btnBack.setOnClickListener(this);
		btnBack.setVisibility(View.VISIBLE);
		tvTitle = (TextView) this.findViewById(R.id.tv_v3title);
		tvTitle.setText("手机绑定");
		tvTitle.setVisibility(View.VISIBLE);

		etPhone = (EditText) this.findViewById(R.id.phoneBind_et_phone);
		etCode = (EditText) this.findViewById(R.id.phoneBind_et_phoneCode);
		tvGetCode = (TextView) this.findViewById(R.id.phoneBind_tv_phoneCode);
		tvCountdown = (TextView) this.findViewById(R.id.phoneBind_tv_pcTime);
		btnBind = (Button) this.findViewById(R.id.phoneBind_ok);
		btnBind.setOnClickListener(this);
		rlGetCode = (RelativeLayout) this.findViewById(R.id.phoneBind_rl_phoneCode);
		rlGetCode.setOnClickListener(this);
		// 如果已经绑定完成，隐藏验证码界面
		if (!boundPhone.equals("")) {
			rlCode = (RelativeLayout) this.findViewById(R.id.phoneBind_rl_code);
			etPhone.setText(boundPhone);
			etPhone.setEnabled(false);
			rlCode.setVisibility(View.GONE);
			btnBind.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击获取验证码按钮事件
		case R.id.phoneBind_rl_phoneCode:
			requestCode();
			break;
		// 点击绑定按钮事件
		case R.id.phoneBind_ok:
			bindPhone();
			break;
		// 点击返回按钮事件
		case R.id.ib_v3title_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 判断是否输入通过手机号码验证
	 */
	private void requestCode() {
		// phone is set only here in this class, so bindPhone sends the number from the last code
		// request; the 11-character check counts the field's text as typed, before trimming.
		phone = etPhone.getText().toString().trim();
		if (phone == null || etPhone.length() != 11) {
			// 如果手机号码输入不正确，提示用户
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else {
			// 如果手机号码输入正确，则发送获取验证码请求
			new RequestCodeTask(phone).execute();
		}
	}

	/**
	 * Keeps the number in its own field, so the request uses the value captured when the task was
	 * created.
	 */
	private class RequestCodeTask extends AsyncTask<Void, Void, UserInfo3> {
		private String phone;
		private Exception error;

		public RequestCodeTask(String phone) {
			this.phone = phone;
		}

		@Override
		public void onPreExecute() {
			loadingDialog = new LoadingDialog(V3_PhoneBindActivity.this);
			loadingDialog.show("请稍候...");
		}

		@Override
		public UserInfo3 doInBackground(Void... params) {
			return codeRequest(params);
		}

		@Override
		public void onPostExecute(UserInfo3 data) {
			showCodeResult(data);
		}

		public UserInfo3 codeRequest(Void... params) {
			ApiFacade api = ((SuperLiveApplication) getApplicationContext())
					.getApi();
			UserInfo3 data = null;
			try {
				data = api.fetchMatchInfo(AppConfig.token, phone);
			} catch (Exception e) {
				error = e;
			}
			return data;
		}

		public void showCodeResult(UserInfo3 data) {
			// Any non-null reply shows the server message; "null token" also opens
			// V3_LoginActivity, and every other status resets countdown to 60 and starts it.
			loadingDialog.dismiss();
			if (data == null) {
				ErrorHandler.handle(V3_PhoneBindActivity.this, error);
			} else {
				// 提示输入验证码手机
				Toast.makeText(V3_PhoneBindActivity.this, data.getMessage(),
						1000).show();
				if ("null token".equals(data.getStatus()))
					startActivity(new Intent(V3_PhoneBindActivity.this,
							V3_LoginActivity.class));
				else {
					countdown = 60;
					startCountdown();
				}
			}
		}
	}

	/**
	 * 绑定手机验证
	 */
	private void bindPhone() {
		// Only an empty code is rejected here; the number sent is the one captured by the last
		// requestCode.
		code = etCode.getText().toString().trim();// 获取验证码编辑框内容
		if ("".equals(code)) {
			// 验证码不能为空
			ToastHelper.showShort(this, "验证码不能为空");
		} else {
			// 发送绑定手机请求
			new BindPhoneTask(phone, code).execute();
		}
	}

	/**
	 * 绑定手机异步处理请求,得到返回的绑定手机的数据 如果成功，则绑定成功
	 */
	private class BindPhoneTask extends AsyncTask<Void, Void, UserInfo3> {
		private String phone;
		private String code;
		private Exception error;

		public BindPhoneTask(String phone, String code) {
			this.phone = phone;
			this.code = code;
		}

		@Override
		public void onPreExecute() {
			loadingDialog = new LoadingDialog(V3_PhoneBindActivity.this);
			loadingDialog.show("请稍候...");
		}

		@Override
		public UserInfo3 doInBackground(Void... params) {
			return bindRequest(params);
		}

		@Override
		public void onPostExecute(UserInfo3 data) {
			showBindResult(data);
		}

		public UserInfo3 bindRequest(Void... params) {
			ApiFacade api = ((SuperLiveApplication) getApplicationContext())
					.getApi();
			UserInfo3 data = null;
			try {
				data = api.fetchMatchDetail(AppConfig.token, phone, code);
			} catch (Exception e) {
				error = e;
			}
			return data;
		}

		public void showBindResult(UserInfo3 data) {
			// Success requires status "_0000", after which a toast confirms and the screen
			// finishes; other statuses show the server message, and "null token" also opens login
			// through ImageLoader.startLogin.
			loadingDialog.dismiss();
			if (data == null) {
				ErrorHandler.handle(V3_PhoneBindActivity.this, error);
			} else if (!"_0000".equals(data.getStatus())) {
				Toast.makeText(V3_PhoneBindActivity.this, data.getMessage(),
						1000).show();
				if ("null token".equals(data.getStatus())) {
					ImageLoader.startLogin(V3_PhoneBindActivity.this);
				}
			} else {
				Toast.makeText(V3_PhoneBindActivity.this, "手机绑定成功", 1000)
						.show();
				// 绑定成功，结束本页面
				finish();
			}
		}
	}

	/**
	 * 启动倒计时
	 */
	private void startCountdown() {
		// Each call creates and starts a new thread that runs a CountdownRunnable holding this
		// activity.
		Thread thread = new Thread(new CountdownRunnable(this));
		thread.start();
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

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy(), so the flag already reads false when destruction
		// begins.
		running = false;
		super.onDestroy();
	}
}
