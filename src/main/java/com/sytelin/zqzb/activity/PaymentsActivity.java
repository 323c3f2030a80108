/*
 * Shows a bet payment confirmation built from intent extras and decides whether the user pays from
 * the balance or tops up the shortfall through the zfb route. initViews binds views and listeners,
 * then calls refreshPayState. refreshPayState compares the total money with the balance and shows
 * either the pay button or the zfb layout, storing the shortfall in needMoney. A click on either
 * one acts only when the agreement box is checked and AppConfig.token is non-empty; with an empty
 * token the login screen is opened instead. The paying and zfbPaying flags stop repeat
 * submissions, and onResume clears zfbPaying.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.v3.login.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class PaymentsActivity extends Activity implements
				View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private ImageButton backButton;		// 返回按钮
	private TextView titleText,				// 标题
					 lotteryTypeText,		// 竞彩类型(足球、篮球)
					 termText,				// 期数
					 moneyText,				// 总的金额
					 balanceText,			// 余额
					 agreementText,			// 三方协议
					 zfbAmountText;			// 支付宝充值金额
	private CheckBox agreeBox;				// 协议是否选中
	private Button payButton;				// 支付按钮
	private LinearLayout zfbLayout;			// 支付宝支付按钮
	/**
	 * These are overwritten in onCreate with getStringExtra results, which are null when an extra
	 * is missing, so the "" defaults only hold before onCreate runs.
	 */
	private String lotteryType = "", betItems = "", codes = "", term = "";
	private int money;						// 总的金额
	/**
	 * Kept as text because it is shown as-is and parsed with Double.parseDouble in
	 * refreshPayState, so it must hold numeric text.
	 */
	String balance = "0";					// 余额
	private String team1 = "", 				// 主队名称
				   team2 = "";				// 客队名称
	LoadingDialog loadingDialog;			// loading
	boolean zfbPaying = false; 				// 是否正在支付宝购买
	boolean paying = false;   				// 是否正在购买
	
	Handler handler = new PaymentsChargeHandler(this);
	
	/**
	 * Set only when the balance is short, rounded up to a whole amount; it is the amount sent with
	 * the zfb order.
	 */
	int needMoney ;							// 余额不足时需支付宝支付的金额
	// created
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payments_activity);
		
		// intent数据
		Intent intent = getIntent();
		lotteryType  = intent.getStringExtra("lottery_type");	// 彩种
		betItems = intent.getStringExtra("bet_items");			// 串关方式
		codes = intent.getStringExtra("codes");					// 竞猜数据
		// Defaults to 0 when the extra is absent.
		money = intent.getIntExtra("money", 0);					// 总的金额
		term = intent.getStringExtra("term");					// 竞彩期数
		balance = intent.getStringExtra("balance");				// 余额
		team1 = intent.getStringExtra("team1");					// 主队名称
		team2 = intent.getStringExtra("team2");					// 客队名称
		
		// Runs after the extras are read, because initViews displays them and calls
		// refreshPayState, which parses balance.
		initViews();
	}
	
	// views初始化
	public void initViews(){
		backButton = (ImageButton) findViewById(R.id.btn_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		lotteryTypeText = (TextView) findViewById(R.id.tv_type);
		termText = (TextView) findViewById(R.id.tv_term);
		moneyText = (TextView) findViewById(R.id.tv_money);
		balanceText = (TextView) findViewById(R.id.tv_balance);
		agreementText = (TextView) findViewById(R.id.tv_xieyi);
		agreeBox = (CheckBox) findViewById(R.id.cb);
		payButton = (Button) findViewById(R.id.btn_zhifu);
		zfbLayout = (LinearLayout) findViewById(R.id.ll_zfb);
		zfbAmountText = (TextView) findViewById(R.id.tv_zfb);
		
		// 点击监听
		backButton.setOnClickListener(this);
		
		// 初始化数值
		titleText.setText("支付确认");
		// 竞彩类型
		if("jczq".equals(lotteryType)){
			lotteryTypeText.setText("竞彩足球");
		}else if("jclq".equals(lotteryType)){
			lotteryTypeText.setText("竞彩篮球");
		}
		termText.setText(term);
		moneyText.setText(String.valueOf(money)); 
		balanceText.setText(balance);
		
		agreementText.setOnClickListener(this);
		agreeBox.setOnCheckedChangeListener(this);
		payButton.setOnClickListener(this);
		zfbLayout.setOnClickListener(this);
		
		// 刷新支付状态
		refreshPayState();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back: 	// 返回
			finish();
			break;
			
		case R.id.btn_zhifu:	// 支付按钮
			// With the agreement unchecked the click is ignored silently; the grey styling from
			// onCheckedChanged is the only hint.
			if(agreeBox.isChecked()){
				if(!"".equals(AppConfig.token)){
					// Ignores repeat taps once pay() has set paying.
					if(!paying){
						// 下注
						pay();
					}
				}else{
					// 登录
					ImageLoader.startLogin(this);
				}
			}
			break;
			
		case R.id.tv_xieyi:		// 查看协议
			Intent intent = new Intent(this, HelpActivity.class);
			intent.putExtra("title", "代购协议");
			startActivity(intent);
			break;
			
		case R.id.ll_zfb:		// 支付宝
			if(agreeBox.isChecked()){
				if(!"".equals(AppConfig.token)){
					if(!zfbPaying){
						// 标记正在支付宝购买
						zfbPaying = true;
						String feeType = "zfb";
						// 生成订单
						payWithZfb(feeType);
					}
				}else{
					// 登录
					ImageLoader.startLogin(this);
				}
			}
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		switch(arg0.getId()){
		case R.id.cb: 	// 协议勾选
			// Only changes styling; the click handlers check isChecked themselves.
			if(!arg1){
				payButton.setBackgroundResource(R.drawable.bg_r3_grey_full);
				zfbLayout.setBackgroundResource(R.drawable.bg_r3_grey_full);
			}else{
				payButton.setBackgroundResource(R.drawable.v3_bg_green_r2_full);
				zfbLayout.setBackgroundResource(R.drawable.v3_bg_green_r2_full);
			}
			break;
		}
	}
	
	// 用支付宝生成订单
	public void payWithZfb(String feeType){
		// The order amount is needMoney, the shortfall, not the full bet money.
		new PaymentsOrderTask(this, this, AppConfig.token, 
				needMoney, feeType).execute();
	}
	
	// 处理购买任务
	public void pay(){
		// Set before starting the buy task so a second tap on the pay button does nothing.
		paying = true;
		// 下注
		new PaymentsBuyTask(this, this, AppConfig.token, lotteryType, term, betItems, 
				codes, 1, money).execute();
	}
	
	/** 刷新支付状态 */
	public void refreshPayState(){
		// 刷新余额显示
		balanceText.setText(balance);
			// 判断余额是否够支付
		double d = money - Double.parseDouble(balance);
		// Example: money 10 and balance "7.5" give d = 2.5, so needMoney = 3 and the zfb layout
		// shows "3". When the balance covers the money (d <= 0), only the pay button is shown.
		if(d > 0){
			payButton.setVisibility(View.GONE);
			zfbLayout.setVisibility(View.VISIBLE);
			needMoney = (int) Math.ceil(d) ;
			zfbAmountText.setText(String.valueOf(needMoney));
		}else{
			payButton.setVisibility(View.VISIBLE);;
			zfbLayout.setVisibility(View.GONE);
		}	
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("支付确认");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		// Clearing the flag here lets the zfb button work again after the user returns to this
		// screen.
		zfbPaying = false;
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("支付确认");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
}
