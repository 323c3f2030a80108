/*
 * Charge screen for one payment channel. It shows the channel's logo and text along with the
 * user's nickname. On submit, a logged-out user is routed through LoginHelper.logout2. Otherwise
 * the entered whole-number amount is parsed and a ZfbChargeTask is started with the token, that
 * amount and the pay type "zfb". startCharge reads amount from the field, so the parse must come
 * first.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.util.LoginHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 支付宝充值界面
 */
public class ZFBChargeActivity extends Activity implements View.OnClickListener {
    private TextView titleView;
    private ImageButton backButton;
    private ImageView logoView;
    private TextView channelView, adView, nameView;
    private EditText moneyInput;
    private Button submitButton;

    /**
     * Whole units parsed from the input; assigned only on a successful parse, just before
     * startCharge reads it.
     */
    int amount;
    LoadingDialog payHelper;

    /**
     * Becomes true after a charge request has been started from this screen.
     */
    boolean submitted = false;

    @Override
    protected void onCreate(Bundle instanceBundle) {
        super.onCreate(instanceBundle);
        setContentView(R.layout.charge_one_channel_activity);
        initViews();
    }

    public void initViews() {
        titleView = (TextView)findViewById(R.id.tv_title);
        backButton = (ImageButton)findViewById(R.id.btn_back);
        logoView = (ImageView)findViewById(R.id.iv_logo);
        channelView = (TextView)findViewById(R.id.tv_channel);
        adView = (TextView)findViewById(R.id.tv_ad);
        nameView = (TextView)findViewById(R.id.tv_name);
        moneyInput = (EditText)findViewById(R.id.et_money);
        submitButton = (Button)findViewById(R.id.btn_submit);

        titleView.setText("充值");
        backButton.setOnClickListener(this);
        logoView.setImageResource(R.drawable.logo_zfb);
        channelView.setText("支付宝充值");
        adView.setText("无手续费，方便，快捷");
        nameView.setText(AppConfig.nickname);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_submit: // 提交按钮
            // An empty token means not logged in, so no charge is made and the user goes through
            // LoginHelper's logout2 instead.
            if ("".equals(AppConfig.token)) { // 未登录
                LoginHelper loginHelper = new LoginHelper(this);
                loginHelper.logout2();
            } else { // 已登录
                String s = moneyInput.getText().toString();
                // Empty input only shows a prompt; no request is sent.
                if ("".equals(s)) {
                    Toast.makeText(this, "请输入充值金额", 1000).show();
                } else {
                    try {
                        // Non-numeric, decimal or out-of-range input, e.g. "12.5", throws and
                        // shows an error, and the break leaves the switch without charging; zero
                        // and negative whole numbers parse and are passed on.
                        amount = Integer.parseInt(moneyInput.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(this, "请输入正确的充值金额", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // amount was just set, so startCharge sends it with the "zfb" pay type, and
                    // submitted is marked afterwards.
                    startCharge("zfb");
                    submitted = true;
                }
            }
            break;
        case R.id.btn_back:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Created with this activity when the instance is constructed, before onCreate runs.
     */
    Handler handler = new ZfbChargeHandler(this);

    public void startCharge(String payType) {
        ZfbChargeTask task = new ZfbChargeTask(this, this, AppConfig.token, amount, payType);
        task.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are logged under the same page name and must stay paired with the
        // matching calls in onPause.
        MobclickAgent.onPageStart("支付宝充值");
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("支付宝充值");
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }
}
