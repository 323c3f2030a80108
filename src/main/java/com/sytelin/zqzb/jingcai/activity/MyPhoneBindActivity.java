/*
 * Lets the user bind a phone number in two steps: sendCode checks the number and runs
 * SendCodeTask, then bindPhone sends the stored number and the typed code through BindPhoneTask.
 * The screen needs a UserInfo3 in the "userinfo" Intent extra. When that object already holds a
 * non-empty phone, the number is shown read-only and the code row and OK button are hidden. A code
 * request that returns a status other than "null token" resets countdown to 60 and starts a thread
 * running CountdownRunnable; running is cleared in onDestroy. Both tasks send AppConfig.token, and
 * a "null token" status opens another screen.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.jingcai.view.HeadLayout;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户交互
 * 更改用户信息
 */
public class MyPhoneBindActivity extends Activity implements OnClickListener {
private HeadLayout headLayout;
private EditText phoneInput;
private EditText codeInput;
RelativeLayout codeLayout;
TextView codeLabel;
TextView countdownView;
private Button okButton;
private LoadingDialog progressDialog;
private final int stepSize=1;
private String phone,code;
private RelativeLayout codeRow;
boolean running=true;
int countdown=60;

private UserInfo3 userInfo;
private String initialPhone="";

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.jc_phonebind);
	Intent intent=getIntent();
	userInfo=(UserInfo3) intent.getSerializableExtra("userinfo");
	// The "userinfo" extra must be present, because its phone is read here straight away and
	// compared with "" in initViews.
	initialPhone=userInfo.getPhone();
	initViews();
}
private void initViews(){
	headLayout=(HeadLayout) findViewById(R.id.phoneBind_head);
	headLayout.setTitle("手机绑定");
	headLayout.getBackLayout().setOnClickListener(this);
	phoneInput=(EditText) findViewById(R.id.phoneBind_et_phone);
	codeInput=(EditText) findViewById(R.id.phoneBind_et_phoneCode);
	codeLabel=(TextView) findViewById(R.id.phoneBind_tv_phoneCode);
	countdownView=(TextView) findViewById(R.id.phoneBind_tv_pcTime);
	okButton=(Button) findViewById(R.id.phoneBind_ok);
	okButton.setOnClickListener(this);
	codeLayout=(RelativeLayout) findViewById(R.id.phoneBind_rl_phoneCode);
	codeLayout.setOnClickListener(this);
	if(!initialPhone.equals("")){
		codeRow=(RelativeLayout) findViewById(R.id.phoneBind_rl_code);
		phoneInput.setText(initialPhone);
		phoneInput.setEnabled(false);
		codeRow.setVisibility(View.GONE);
		okButton.setVisibility(View.GONE);
	}
}
public void onClick(View v) {
	switch(v.getId()){
	case R.id.jc_head_back:
		finish();
		break;
	case R.id.phoneBind_rl_phoneCode:
		sendCode();
		break;
	case R.id.phoneBind_ok:
		bindPhone();
		break;
		default:
			break;
	}
}
private void sendCode(){
	phone=phoneInput.getText().toString().trim();
	// The length check reads the EditText's own text, so spaces around the number count toward the
	// 11 characters even though phone is trimmed.
	if(phone==null||phoneInput.length()!=11){
		Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
	}else{
		new SendCodeTask(phone).execute();
	}
}
private void bindPhone(){
	code=codeInput.getText().toString().trim();
	if(!"".equals(code)){
		// phone is the value stored by the last sendCode call, not the current input, so calling
		// bindPhone before any code request passes null, and a number edited after the request is
		// not the one that gets bound.
		new BindPhoneTask(phone,code).execute();
	}else{
		ToastHelper.showShort(this, "验证码不能为空");
	}
}
/**
 * Asks the server for a code through fetchMatchInfo. A null result means an exception was caught
 * and goes to ErrorHandler; for any other result the server's message is shown as a toast.
 */
private class SendCodeTask extends AsyncTask<Void, Void, UserInfo3> {
	private String phone;
	private Exception error;
	public SendCodeTask(String phone){
		this.phone=phone;
	}
	@Override
	protected void onPreExecute() {
		progressDialog = new LoadingDialog(MyPhoneBindActivity.this);
		progressDialog.show("请稍候...");
	}
	@Override
	protected UserInfo3 doInBackground(Void... params) {
		ApiFacade api = ((SuperLiveApplication) getApplicationContext()).getApi();
		UserInfo3 newUserInfo = null;
		try {
			newUserInfo = api.fetchMatchInfo(AppConfig.token,phone);
		} catch (Exception e) {
			error = e;
		}
		return newUserInfo;
	}
	@Override
	protected void onPostExecute(UserInfo3 result) {
		progressDialog.dismiss();
		if (result == null) {
			ErrorHandler.handle(MyPhoneBindActivity.this, error);
		} else {
			Toast.makeText(MyPhoneBindActivity.this, result.getMessage(), 1000).show();
			// A "null token" status opens MyCenterActivity; any other status, success or not,
			// restarts the countdown from 60.
			if("null token".equals(result.getStatus())){
				startActivity(new Intent(MyPhoneBindActivity.this,MyCenterActivity.class));
			}else{
				countdown=60;
				startCountdown();
			}
		}
	}
}
private class BindPhoneTask extends AsyncTask<Void, Void, UserInfo3> {
	private String phone;
	private String code;
	private Exception error;
	public BindPhoneTask(String phone,String code){
		this.phone=phone;
		this.code=code;
	}
	@Override
	protected void onPreExecute() {
		progressDialog = new LoadingDialog(MyPhoneBindActivity.this);
		progressDialog.show("请稍候...");
	}
	@Override
	protected UserInfo3 doInBackground(Void... params) {
		ApiFacade api = ((SuperLiveApplication) getApplicationContext()).getApi();
		UserInfo3 newUserInfo = null;
		try {
			newUserInfo = api.fetchMatchDetail(AppConfig.token,phone,code);
		} catch (Exception e) {
			error = e;
		}
		return newUserInfo;
	}
	@Override
	protected void onPostExecute(UserInfo3 result) {
		progressDialog.dismiss();
		if (result == null) {
			ErrorHandler.handle(MyPhoneBindActivity.this, error);
		} else {
			// Only the status "_0000" counts as success and closes the screen. Otherwise the
			// server message is shown, and a "null token" status also opens login while this
			// screen stays open.
			if("_0000".equals(result.getStatus())){
				Toast.makeText(MyPhoneBindActivity.this, "手机绑定成功", 1000).show();
				MyPhoneBindActivity.this.finish();
			}else {
				Toast.makeText(MyPhoneBindActivity.this, result.getMessage(), 1000).show();
				if("null token".equals(result.getStatus())){
					LoginHelper.startLoginActivity(MyPhoneBindActivity.this);
				}
			}
				
		}
	}
}
private void startCountdown(){
	// Each call starts a new thread that runs CountdownRunnable with this activity; SendCodeTask
	// resets countdown to 60 just before calling this.
	new Thread(new CountdownRunnable(this)).start();
}
Handler handler=new CountdownHandler(this);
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
	// This is the only place running changes from its starting value of true, and it is cleared
	// before the superclass call.
	running=false; 
	super.onDestroy();
}
}
