/*
 * Reuses the login layout as a registration screen, or as a bind-and-login screen when a QQ openid
 * arrives in the intent. With an openid, the title and button change and the QQ section is hidden;
 * a passed nickname prefills the username. Submitting checks the trimmed username and password and
 * runs LoginTask with the openid, which is empty for plain registration. The QQ button starts
 * LoginHelper.loginQq.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.task.LoginTask;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.util.LoginHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册界面
 */
public class RegistActivity extends Activity implements View.OnClickListener {
	private ImageButton btnBack,		// 返回按钮
						qqLoginButton;	// qq登录按钮
	private TextView titleText;			// 标题
	private EditText usernameInput,		// 用户名/手机输入框
					 passwordInput; 	// 密码输入框
	private Button loginButton,			// 登录按钮
						registButton;	// 注册按钮
	private RelativeLayout qqLayout;	// qq登录layout
	private LoadingDialog loadingDialog;// 等待loading框
	private String openid = "";			// Qq登录用户的openid，用来绑定登录
	private String nickname;			// Qq登录获取的用户昵称
	
	/** 页面创建 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		// 拿openid和userName从QQ登录
		openid = getIntent().getStringExtra("openid");
		nickname = getIntent().getStringExtra("nickname");
		// Turns a missing extra (null) into "", so the later "".equals(openid) checks and
		// LoginTask always get a non-null value.
		openid = "".equals(openid) || openid == null ? "" : openid;
		initViews(); // 初始化views
	}

	/** 初始化views */
	public void initViews() {
		qqLayout = (RelativeLayout) findViewById(R.id.rl_qq);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		usernameInput = (EditText) findViewById(R.id.et_username);
		passwordInput = (EditText) findViewById(R.id.et_password);
		loginButton = (Button) findViewById(R.id.btn_login);
		registButton = (Button) findViewById(R.id.btn_regist);
		qqLoginButton = (ImageButton) findViewById(R.id.btn_qq_login);

		// 初始化点击监听
		btnBack.setOnClickListener(this); // 返回按钮
		loginButton.setOnClickListener(this); // 登录按钮按钮
		qqLoginButton.setOnClickListener(this); // QQ登录按钮
		// 初始化数据
		loginButton.setText("注册");
		// The layout's register button is hidden; loginButton serves as the submit button in both
		// modes.
		registButton.setVisibility(View.GONE);
		titleText.setText("注册");
		
		// 如果是openid不为空，从QQ登录中设置用户名
		if(!"".equals(openid)){
			titleText.setText("设置");
			loginButton.setText("登录");
			qqLayout.setVisibility(View.GONE);
		}
		// 设置用户名为QQ用户名
		if(nickname != null){
			usernameInput.setText(nickname);
		}
	}

	/** 注册按钮，返回按钮，注册按钮点击监听 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:		// 返回操作
			finish();
			break;

		case R.id.btn_login:	// 注册/登录
			// Trimmed, so input made only of whitespace counts as empty and is rejected below.
			String username = usernameInput.getText().toString().trim(); // 拿输入框用户信息
			String password = passwordInput.getText().toString().trim(); // 拿密码信息
			if ("".equals(username)) {
				Toast.makeText(this, "请输入用户名", 1000).show();
			} else if ("".equals(password)) {
				Toast.makeText(this, "请输入密码", 1000).show();
			}  else {
				// The same task handles both modes; the openid, empty or not, is passed along with
				// the credentials.
				new LoginTask(this, username, password, openid)
						.execute();        // 登录任务
			}
			break;
			
		case R.id.btn_qq_login:		// qq登录
			new LoginHelper(this).loginQq();
			break;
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
