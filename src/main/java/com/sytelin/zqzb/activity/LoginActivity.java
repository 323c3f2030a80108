/*
 * Shows a login form with username and password fields and buttons for back, login, QQ login and
 * registration, all handled by one onClick switch on the view id. Login trims both fields, stops
 * with a toast when either is empty, and otherwise hands them to a new LoginHelper; QQ login also
 * goes through a new LoginHelper.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.util.LoginHelper;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends Activity implements View.OnClickListener {
    private ImageButton backButton;
    private TextView titleView;
    private EditText usernameInput;
    private EditText passwordInput;
    private Button loginButton, registButton;
    private ImageButton qqLoginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity);
        initViews();
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        usernameInput = (EditText) findViewById(R.id.et_username);
        passwordInput = (EditText) findViewById(R.id.et_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        registButton = (Button) findViewById(R.id.btn_regist);
        qqLoginButton = (ImageButton) findViewById(R.id.btn_qq_login);

        titleView.setText("登录");

        backButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_qq_login:
                new LoginHelper(this).loginQq();
                break;
            case R.id.btn_login: {
                // Trimming means input of only spaces counts as empty, e.g. "  " triggers the
                // username toast.
                String username = usernameInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();

                // The username is checked first, so with both fields empty only the username
                // prompt appears.
                if ("".equals(username)) {
                    Toast.makeText(this, "请输入用户名", 1000).show();
                    return;
                } else if ("".equals(password)) {
                    Toast.makeText(this, "请输入密码", 1000).show();
                    return;
                }

                // 登录
                new LoginHelper(this).login(username, password);
            }
            break;
            case R.id.btn_regist:
                // finish closes the login screen, so back from RegistActivity does not return
                // here.
                startActivity(new Intent(this, RegistActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Umeng analytics
        MobclickAgent.onPageStart("登录");
        MobclickAgent.onResume(this);

        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // umeng analytics
        MobclickAgent.onPageEnd("登录");
        MobclickAgent.onPause(this);

        // jpush analytics
        JPushInterface.onPause(this);
    }
}
