/*
 * Account home screen. onCreate sends the user to login when the token or nickname in AppConfig is
 * empty. On resume, if a token exists, it reloads the balance, nickname and blurred avatar
 * background. Most buttons open their screens directly, but phone binding, card binding and cash
 * withdrawal first run a BindCheckTask through startBind. openBindPage takes the same type code
 * and picks a screen using the userInfo field. Both tasks get this activity, and onPause cancels
 * either one still running.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.CardBindCompleteActivity;
import com.sytelin.zqzb.activity.DrawCashActivity;
import com.sytelin.zqzb.activity.ZFBChargeActivity;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.jingcai.activity.MyProjectActivity;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshScrollView;
import com.sytelin.zqzb.v3.activity.BindStatusTask;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.v3.login.ImageLoader;
import com.sytelin.zqzb.task.DetailLoadTask;
import com.umeng.analytics.MobclickAgent;

public class V3_MyMainActivity extends Activity implements
		View.OnClickListener {
	private Button accountButton,jingcaiButton,rechargeButton,realNameButton,phoneBindButton,cardBindButton,drawMoneyButton,updatePwdButton;//账户管理，竞彩，充值，实名认证，手机绑定，银行卡绑定，提现，修改登录密码
	private TextView userNameView;
	/**
	 * Package-private, like scrollView, balanceTask, loadingDialog and userInfo, so other classes
	 * in this package can use them.
	 */
	TextView balanceView;
	private ImageButton backButton;
	private ImageView headPhotoView;
	private RelativeLayout backgroundLayout;

	PullToRefreshScrollView scrollView;
	DetailLoadTask balanceTask;
	LoadingDialog loadingDialog;

	private BindStatusTask bindTask;
	UserInfo3 userInfo;

	/**
	 * Type codes shared by startBind and openBindPage; as final fields with constant values they
	 * can serve as switch case labels.
	 */
	private final int phoneBindCode = 1;
	private final int cardBindCode = 2;
	private final int drawMoneyCode = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v3_mymain);
		initViews();
		// Checked only at creation; onResume looks only at the token to decide whether to load the
		// balance.
		if(AppConfig.token.equals("") || AppConfig.nickname.equals("")){
			ImageLoader.startLogin(this);
		}
	}
	
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_back);
		backButton.setOnClickListener(this);
		
		accountButton = (Button) findViewById(R.id.btn_account);
		accountButton.setOnClickListener(this);
		
		jingcaiButton = (Button) findViewById(R.id.btn_jingcai);
		jingcaiButton.setOnClickListener(this);
		
		rechargeButton = (Button) findViewById(R.id.btn_recharge);
		rechargeButton.setOnClickListener(this);
		
		realNameButton = (Button) findViewById(R.id.btn_realName);
		realNameButton.setOnClickListener(this);
		
		phoneBindButton = (Button) findViewById(R.id.btn_phoneBind);
		phoneBindButton.setOnClickListener(this);
		
		cardBindButton = (Button) findViewById(R.id.btn_cardBind);
		cardBindButton.setOnClickListener(this);
		
		drawMoneyButton = (Button) findViewById(R.id.btn_drawMoney);
		drawMoneyButton.setOnClickListener(this);
		
		updatePwdButton = (Button) findViewById(R.id.btn_updatePwd);
		updatePwdButton.setOnClickListener(this);
		
		userNameView = (TextView) findViewById(R.id.tv_userName);
		balanceView = (TextView) findViewById(R.id.tv_balance);
		headPhotoView = (ImageView) findViewById(R.id.iv_headphoto);
		headPhotoView.setOnClickListener(this);
		backgroundLayout = (RelativeLayout) findViewById(R.id.rl_bg);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的账户");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);

		if (!AppConfig.token.equals("")) {
			refreshBalance();
			userNameView.setText(AppConfig.nickname);
			new ImageLoader().loadBlurBackground(this, AppConfig.headPhoto, headPhotoView, backgroundLayout);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_jingcai:
			// The plan list is the jingcai one.
			startActivity(new Intent(this, MyProjectActivity.class));
			break;
		case R.id.btn_account:
			startActivity(new Intent(this, V3_UserManagerActivity.class));
			break;
		case R.id.ib_back:
			finish();
			break;
		case R.id.btn_recharge:
			startActivity(new Intent(this, ZFBChargeActivity.class));
			break;
		case R.id.btn_phoneBind:
			startBind(phoneBindCode);
			break;
		case R.id.btn_cardBind:
			startBind(cardBindCode);
			break;
		case R.id.btn_drawMoney:
			startBind(drawMoneyCode);
			break;
		case R.id.btn_updatePwd:
			startActivity(new Intent(this, V3_UpdataPwdActivity.class));
			break;
		default:
			break;
		}
	}
	
	public void refreshBalance() {
		// A running balance load is never duplicated; a pull-to-refresh already in progress is
		// completed so its spinner stops.
		if (balanceTask != null
				&& balanceTask.getStatus() == DetailLoadTask.Status.RUNNING) {
			if (scrollView != null && scrollView.isRefreshing()) {
				scrollView.onRefreshComplete();
			}
			return;
		}

		// A new task each time, since an AsyncTask can run only once.
		balanceTask = new BalanceLoadTask(this, this, AppConfig.token, "jczq");
		balanceTask.execute();
	}
	
	/**
	 * Builds HTML with the label and unit in the half-transparent #7f000000 colour and the amount
	 * in #f44336; for example "12.50" gives <font color="#7f000000">余额:</font><font
	 * color="#f44336">12.50</font><font color="#7f000000">元</font>.
	 */
	String formatBalance(String balance) {
		String bg = "";
		String fg = "<font color=\"#f44336\">";// f44336
		bg+="<font color=\"#7f000000\">余额:</font>";
		fg+=balance;
		bg+=fg+"</font>";
		bg+="<font color=\"#7f000000\">元</font>";
		return bg;
	}
	
	public void startBind(int type) {
		// Unlike refreshBalance, a running check is cancelled and replaced, so the type tapped
		// last wins.
		if (bindTask != null && bindTask.getStatus() == BindStatusTask.Status.RUNNING) {
			bindTask.cancel(true);
		}
		
		bindTask = new BindCheckTask(this, this, AppConfig.token, type);
		bindTask.execute();
	}
	
	final void openBindPage(int type) {
		switch (type) {
		case phoneBindCode:
			Intent phoneIntent = new Intent(this, V3_PhoneBindActivity.class);
			phoneIntent.putExtra("userinfo", userInfo);
			startActivity(phoneIntent);
			break;
		case cardBindCode:
			// A non-empty bank opens the bound-card screen and an empty one opens the binding
			// form; a null bank also takes the first branch, because "".equals(null) is false.
			if(!"".equals(userInfo.getBank())){
				Intent unBindCardIntent = new Intent(this, CardBindCompleteActivity.class);
				unBindCardIntent.putExtra("userinfo", userInfo);
				startActivity(unBindCardIntent);
			}else{
				Intent cardIntent = new Intent(this, V3_BankBindActivity.class);
				cardIntent.putExtra("userinfo", userInfo);
				startActivity(cardIntent);
			}
			break;
		case drawMoneyCode:
			//检查是否绑定了银行卡
			if("".equals(userInfo.getBankNo())){
				ToastHelper.show(this, "请先进行【银行卡绑定】", 1000);
				return;
			}
			Intent drawMoneyIntent = new Intent(this, DrawCashActivity.class);
			drawMoneyIntent.putExtra("userinfo", userInfo);
			startActivity(drawMoneyIntent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的账户");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		
		// Running tasks are cancelled so neither delivers a result while the screen is paused; the
		// next onResume starts a fresh balance load if a token exists.
		if (balanceTask != null && balanceTask.getStatus() == DetailLoadTask.Status.RUNNING) {
			balanceTask.cancel(true);
		}
		if (bindTask != null && bindTask.getStatus() == BindStatusTask.Status.RUNNING) {
			bindTask.cancel(true);
		}
	}
	
}
