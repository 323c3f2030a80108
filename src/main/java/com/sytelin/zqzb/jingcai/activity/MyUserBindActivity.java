/*
 * Reuses the login layout as a bind form. It hides the register and QQ entries and relabels the
 * button. It makes no network call itself. It returns the trimmed name and password with the
 * openId through setResult and leaves the login to the caller. Back returns RESULT_CANCELED with
 * no data.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sytelin.zqzb.R;

/**
 * Binds a QQ or WeChat sign-in (extra "openId") to an account: asks for its name and password
 * and hands them back to the caller, which logs in with the three.
 */
public class MyUserBindActivity extends Activity implements View.OnClickListener {

	private EditText nameInput;
	private EditText passwordInput;
	private String openId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jc_loginactivity);
		// Passed back unchanged with the credentials. It is null if the caller gave no "openId"
		// extra.
		openId = getIntent().getStringExtra("openId");
		nameInput = (EditText) findViewById(R.id.login_userName);
		passwordInput = (EditText) findViewById(R.id.login_userPwd);
		findViewById(R.id.login_tv_register).setVisibility(View.GONE);
		findViewById(R.id.login_tv_qq).setVisibility(View.GONE);
		Button bindButton = (Button) findViewById(R.id.login_btn);
		bindButton.setText("绑定");
		bindButton.setOnClickListener(this);
		findViewById(R.id.login_iv_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_iv_back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.login_btn:
			String name = nameInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			// Name is checked before password, and both are trimmed, so a password of only spaces
			// counts as empty and keeps the screen open.
			if ("".equals(name)) {
				nameInput.requestFocus();
			} else if ("".equals(password)) {
				passwordInput.requestFocus();
			} else {
				Intent data = new Intent();
				data.putExtra("userName", name);
				data.putExtra("userPwd", password);
				data.putExtra("openId", openId);
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		}
	}
}
