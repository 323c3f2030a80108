/*
 * Shows a confirmation screen for paying a lottery bet whose details arrive in the launching
 * Intent, then either submits the bet against the wallet balance or starts a channel payment for
 * the shortfall. onCreate copies the extras into fields. initViews then binds them to views and
 * calls updatePayVisibility, which compares the amount due with the balance to pick the visible
 * pay control. Both pay controls pass the same gate: the agreement box must be ticked and
 * AppConfig.token non-empty, otherwise the login screen opens. The betStarted and zfbStarted flags
 * stop repeated taps from starting a second task, and both tasks are given this activity.
 */
package com.sytelin.zqzb.jingcai.activity;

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
import com.sytelin.zqzb.activity.HelpActivity;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.util.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 支付界面Activity
 *
 */
public class JC_PaymentsActivity extends Activity implements View.OnClickListener,
														CompoundButton.OnCheckedChangeListener{

	/**
	 * 用于销毁activity
	 */
	private ImageButton btnBack;
	
	/**
	 * 标题
	 */
	private TextView tvTitle;
	
	/**
	 * tv_type 玩法类型
	 * tv_term 期号
	 * tv_money 需要支付的总额
	 * tv_balance 钱包余额
	 */
	private TextView tvType,tvTerm,tvMoney,tvBalance,tvAgreement,tvZfb;
	
	/**
	 * cbAgent 同意代购协议
	 * cbShare 购买之后分享
	 */
	private CheckBox cbAgent,cbShare;
	
	/**
	 * 立即支付按钮
	 */
	private Button btnPay;
	
	/**
	 * btn_xuni 按钮
	 */
	private Button btnVirtualPay;
	
	/**
	 * 支付宝支付布局，当余额不足用支付宝支付
	 */
	private LinearLayout llZfb;
	
	/**
	 * 玩法类型：竞彩足球等
	 */
	private String type="";
	
	/**
	 * 购买内容
	 */
	String codes = "";
	
	/**
	 * 期号
	 */
	private String term="";
	
	/**
	 * 钱包余额
	 */
	String balance = "0";
	
	/**
	 * 上一个页面传过来的需要支付的总额
	 */
	private int money=0;
	
	/**
	 * 倍数
	 */
	int multiple;
	
	/**
	 * 游戏类型：jczq等
	 */
	private String gameType="";
	
	/**
	 * 最小返点
	 */
	private String minRewards="";
	
	/**
	 * 最大返点
	 */
	private String maxRewards="";
	
	/**
	 * 上一个页面传过来的betId
	 */
	private String betId = "";
	
	/**
	 * 支付方式
	 */
	private String payMethod="shi";
	
	/**
	 * 最小返点-最大返点
	 */
	private String rewardRange="";
	
	/**
	 * shareFlag表示用户购买以后是否分享。
	 */
	String shareFlag="1";
	
	/**
	 * needAmount 支付宝支付的时候需要的金额
	 */
	int needAmount;
	
	/**
	 * 弹出等待框
	 */
	LoadingDialog progressDialog;
	
	/**
	 * 用来防止重复下注和支付
	 */
	boolean  zfbStarted= false,betStarted= false;
	
	/**
	 * 支付相关的消息处理
	 */
	Handler handler = new PaymentHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jc_payments_activity);
		//获取上一个页面传递过来的值
		Intent intent = getIntent();
		type= intent.getStringExtra("type");//玩法类型
		codes= intent.getStringExtra("codes");//投注号码
		// The two int extras default to 0 when absent; the string extras are taken as they come.
		multiple	= intent.getIntExtra("beishu", 0);//倍数
		money= intent.getIntExtra("money", 0);//支付总额
		term= intent.getStringExtra("term");//期号 
		balance= intent.getStringExtra("balance");//余额
		minRewards=intent.getStringExtra("minRewards");//最小返点
		maxRewards=intent.getStringExtra("maxRewards");//最大返点
		// Joins the two reward extras with a tilde, e.g. "1.5" and "3.0" give "1.5~3.0"; submitBet
		// sends this joined string.
		rewardRange=minRewards+"~"+maxRewards;//返点范围
		betId=intent.getStringExtra("betId");
		// gameType stays empty for any other type string, and submitBet passes it on unchanged.
		if ("竞彩足球".equals(type)) {
			gameType="jczq";//游戏类型
		} 
		// initViews must run after every extra is read, since it writes type, term, money and
		// balance into views and derives needAmount from money and balance.
		initViews();
	}
	
	/**
	 * 初始化页面UI，初始化监听器
	 */
	public void initViews(){
		//各个控件初始化
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvType = (TextView) findViewById(R.id.tv_type);
		tvTerm = (TextView) findViewById(R.id.tv_term);
		tvMoney = (TextView) findViewById(R.id.tv_money);
		tvBalance = (TextView) findViewById(R.id.tv_balance);
		tvAgreement = (TextView) findViewById(R.id.tv_xieyi);
		cbAgent = (CheckBox) findViewById(R.id.cb_daigou);
		cbShare = (CheckBox) findViewById(R.id.cb_share);
		btnPay = (Button) findViewById(R.id.btn_zhifu);
		btnVirtualPay = (Button) findViewById(R.id.btn_xuni);
		llZfb = (LinearLayout) findViewById(R.id.ll_zfb);
		tvZfb = (TextView) findViewById(R.id.tv_zfb);
		//设置监听事件
		btnBack.setOnClickListener(this);
		tvTitle.setText("支付确认");
		btnBack.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.VISIBLE);
		
		tvType.setText(type);
		tvTerm.setText(term);
		tvMoney.setText(String.valueOf(money));
		tvBalance.setText(balance);
		tvAgreement.setOnClickListener(this);
		// The listener fires only on later changes of the box, so the starting backgrounds of the
		// pay controls come from the layout.
		cbAgent.setOnCheckedChangeListener(this);
		cbShare.setOnCheckedChangeListener(this);
		btnPay.setOnClickListener(this);
		llZfb.setOnClickListener(this);
		// Must come after tvBalance, btnPay, llZfb and tvZfb are looked up, because it writes to
		// all four.
		updatePayVisibility();//更新支付方式
	}
	
	/** 
	 * 监听事件按钮
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
			case R.id.btn_back:
				finish();//销毁当前界面
				break;
			case R.id.tv_xieyi://代购协议
				intent = new Intent(this,HelpActivity.class);
				intent.putExtra("title", "代购协议");
				startActivity(intent);
				break;
			case R.id.btn_zhifu://立即支付
				// Both pay paths set payMethod to the same value before any check, so the bet is
				// submitted with it.
				payMethod="shi";//支付方式
				// With the agreement box unticked the tap does nothing; the grey background set in
				// onCheckedChanged is the only cue.
				if(cbAgent.isChecked()){	//判断是否同意代购协议
					if (!"".equals(AppConfig.token)) {//是否已经登录
						// submitBet raises betStarted before its task runs, so further taps on
						// this button are ignored from then on.
						if (!betStarted) {//防止重复提交
							submitBet();
						}
					} else {
						LoginHelper.startLoginActivity(this);
					}
				}
				break;
			case R.id.ll_zfb:
				payMethod="shi";
				if(cbAgent.isChecked()){	//判断是否同意代购协议
					if (!"".equals(AppConfig.token)) {//是否已经登录
						// zfbStarted is raised right after the channel task is started, which
						// blocks any second payment from repeated taps.
						if (!zfbStarted) {
							payByChannel("zfb");
							zfbStarted= true;
						}
					} else {
						LoginHelper.startLoginActivity(this);
					}
				}
				break;
			default:
				break;
		}
	}

	/* 
	 * checkbox的监听器
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch(buttonView.getId()){
		//代购协议
			case R.id.cb_daigou:
				// The colour is only a visual cue; onClick checks cbAgent.isChecked itself before
				// paying.
				if(!isChecked){
					btnPay.setBackgroundResource(R.drawable.bg_r3_grey_full);
					llZfb.setBackgroundResource(R.drawable.bg_r3_grey_full);
				}else{
					btnPay.setBackgroundResource(R.drawable.jc_bg_r3_blue_full);
					llZfb.setBackgroundResource(R.drawable.jc_bg_r3_blue_full);
				}
				break;
			case R.id.cb_share://分享方式
				// shareFlag starts as "1" and is sent with the bet as "1" or "0", depending on the
				// box at submit time.
				if(isChecked){
					shareFlag="1";
				}else{
					shareFlag="0";
				}
				break;
				default:
					break;
		}
	}
	
	/**
	 * 支付宝支付
	 */
	public void payByChannel(String zfb){
		// Uses the needAmount last computed by updatePayVisibility; llZfb is only visible when
		// that amount was set from a positive shortfall.
		new ChannelPayTask(this, this, AppConfig.token, needAmount, zfb).execute();
	}
	
	/**
	 * 购买彩票操作
	 */
	public void submitBet(){
		// The flag is raised before execute so a second tap sees it at once.
		betStarted= true;
		new BetSubmitTask(this, this, AppConfig.token,
				gameType, term, codes, multiple, money,payMethod,rewardRange,shareFlag, betId).execute();
	}
	
	/**
	 * 根据余额是否足够，显示立即支付或支付宝支付
	 */
	public void updatePayVisibility() {
		tvBalance.setText(balance);
		// Example: money 10 and balance "7.5" give diff 2.5, so btnPay is hidden, llZfb shown and
		// needAmount becomes ceil(2.5) = 3. A balance of "10" or more shows only btnPay. balance
		// has to be a numeric string, since parseDouble throws otherwise.
		double diff = money - Double.parseDouble(balance);
		if(diff>0){
			btnPay.setVisibility(View.GONE);
			llZfb.setVisibility(View.VISIBLE);
			needAmount = (int) Math.ceil(diff);
			tvZfb.setText(String.valueOf(needAmount));
		} else {
			btnPay.setVisibility(View.VISIBLE);
			llZfb.setVisibility(View.GONE);
		}

	}

	@Override
    public void onResume() {
        super.onResume();
		// Page timing starts here and ends in onPause under the same page name, so the two calls
		// pair up.
		MobclickAgent.onPageStart("支付确认"); //统计时长
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
		MobclickAgent.onPageEnd("支付确认");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
    }
    
    
    
    
    
}
