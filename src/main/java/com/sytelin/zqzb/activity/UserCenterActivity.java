/*
 * Serves as the account hub for a logged-in user. Its buttons open the account, orders, charge and
 * password screens, start UserCenterInfoTask with one of three type codes, or log out. Each
 * onResume with a non-empty AppConfig.token shows the saved nickname and starts
 * UserCenterBalanceTask. The work done by those tasks, the refresh listener and the handler lives
 * in classes that are constructed with this activity. Back presses are forwarded to the parent
 * activity when this screen is embedded in one.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshScrollView;
import com.sytelin.zqzb.util.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class UserCenterActivity extends Activity implements View.OnClickListener
{
    /**
     * Type codes passed to UserCenterInfoTask, one for each of the three bind and cash buttons.
     */
    private static final int PHONE_BIND_TYPE = 1;
    private static final int CARD_BIND_TYPE = 2;
    private static final int DRAW_CASH_TYPE = 3;

    PullToRefreshScrollView scrollView;
    private ImageView avatarView;//iv_facelogo
    private TextView nameView;//tv_name
    TextView balanceView;//tv_balance
    private Button accountButton;//btn_account
    private Button lotteryButton;//btn_lottery
    private Button chargeButton;//btn_charge
    private Button phoneBindButton;//btn_phone_bind
    private Button cardBindButton;//btn_card_bind
    private Button drawCashButton;//btn_draw_cash
    private Button passwordButton;//btn_password
    private Button logoutButton;//btn_logout
    LoadingDialog loadingDialog;

    UserInfo3 pendingTask;

    /**
     * Created at field initialization, so it exists before onCreate runs.
     */
    Handler handler = new UserCenterHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center);
        initViews();
    }

    public void initViews()
    {
        this.scrollView = (PullToRefreshScrollView)findViewById(R.id.ptr_sv);
        this.avatarView = (ImageView)findViewById(R.id.iv_facelogo);
        this.nameView = (TextView)findViewById(R.id.tv_name);
        this.balanceView = (TextView)findViewById(R.id.tv_balance);
        this.accountButton = (Button)findViewById(R.id.btn_account);
        this.lotteryButton = (Button)findViewById(R.id.btn_lottery);
        this.chargeButton = (Button)findViewById(R.id.btn_charge);
        this.phoneBindButton = (Button)findViewById(R.id.btn_phone_bind);
        this.cardBindButton = (Button)findViewById(R.id.btn_card_bind);
        this.drawCashButton = (Button)findViewById(R.id.btn_draw_cash);
        this.passwordButton = (Button)findViewById(R.id.btn_password);
        this.logoutButton = (Button)findViewById(R.id.btn_logout);

        // Pull-to-refresh handling is delegated to a listener that receives this activity.
        scrollView.setOnRefreshListener(new UserCenterRefreshListener(this));

        this.accountButton.setOnClickListener(this);
        this.lotteryButton.setOnClickListener(this);
        this.chargeButton.setOnClickListener(this);
        this.phoneBindButton.setOnClickListener(this);
        this.cardBindButton.setOnClickListener(this);
        this.drawCashButton.setOnClickListener(this);
        this.passwordButton.setOnClickListener(this);
        this.logoutButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.btn_account:
                this.startActivity(new Intent(this,MyAccountActivity.class));
                break;
            case R.id.btn_lottery:
                this.startActivity(new Intent(this,MyDaiGouActivity.class));
                break;
            case R.id.btn_charge:
                this.startActivity(new Intent(this,ZFBChargeActivity.class));
                break;
            case R.id.btn_phone_bind:
                startBindTask(PHONE_BIND_TYPE);
                break;
            case R.id.btn_card_bind:
                startBindTask(CARD_BIND_TYPE);
                break;
            case R.id.btn_draw_cash:
                startBindTask(DRAW_CASH_TYPE);
                break;
            case R.id.btn_password:
                this.startActivity(new Intent(this,UpdatePWDActivity.class));
                break;
            case R.id.btn_logout:
                // commit writes the cleared token and nickname synchronously. The static AppConfig
                // copies are then cleared too, so the stored and in-memory values both end up
                // empty. This activity is not finished.
                getSharedPreferences("preference", Context.MODE_PRIVATE).edit().putString("token", "").putString("nickname", "").commit();
                AppConfig.token = "";
                AppConfig.nickname = "";
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * A new task is created on every tap, with the token read at tap time and the activity passed
     * as both of the first two arguments.
     */
    public void startBindTask(int type)
    {
        new UserCenterInfoTask(this,this,AppConfig.token,type).execute();
    }

    public void loadFootballOrders()
    {
        new UserCenterBalanceTask(this,this,AppConfig.token,"竞彩足球").execute();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("用户中心");
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);

        // With an empty token, the name and balance views keep whatever they last showed, and no
        // task starts.
        if (!"".equals(AppConfig.token))
        {
            nameView.setText(AppConfig.nickname);
            loadFootballOrders();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("用户中心");
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the back key is forwarded, and only when this activity has a parent. The parent's
        // result is returned; otherwise default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && getParent() != null)
        {
            return getParent().onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
