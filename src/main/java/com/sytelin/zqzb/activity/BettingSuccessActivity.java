/*
 * Shows the receipt after a successful payment. Bet details arrive as intent extras and are
 * written into fixed labels. The encoded "codes" extra is parsed by BetStore into OddsItem
 * records, and each record is drawn as a row in the plan layout by BetViewBuilder, using the
 * screen metrics. Back buttons close the screen, and the resume and pause hooks report a named
 * page to Umeng and JPush.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.lottery.BetStore;
import com.sytelin.zqzb.lottery.BetViewBuilder;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.OddsItem;
import com.umeng.analytics.MobclickAgent;

public class BettingSuccessActivity extends Activity implements
		View.OnClickListener {
	private TextView titleView;
	private ImageButton backButton;
	private Button backButton2;
	private Button shareButton;
	private TextView planNoView;
	private TextView typeView;
	private TextView termView;
	private TextView moneyView;
	private TextView betNoView;
	private TextView homeTeamLabel;
	private TextView awayTeamLabel;
	private TextView team1View;
	private TextView team2View;
	private LinearLayout matchLayout;
	private LinearLayout planLayout;
	private ImageView planImage;
	private DisplayMetrics metrics;
	private String codes;
	private String lotteryType;
	private String term;
	private String money;
	private String team1;
	private String team2;
	private String betNo;
	private String planNo;

	/**
	 * Filled by parseBets from the codes extra; it starts empty with each activity instance.
	 */
	private BeanList<OddsItem> betRecords = new BeanList<OddsItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bettingsuccess_activity);
		Intent intent = this.getIntent();
		codes = intent.getStringExtra("codes");
		lotteryType = intent.getStringExtra("lottery_type");
		term = intent.getStringExtra("term");
		money = intent.getStringExtra("money");
		team1 = intent.getStringExtra("team1");
		team2 = intent.getStringExtra("team2");
		betNo = intent.getStringExtra("bianhao");
		planNo = intent.getStringExtra("PlanNo");
		// Metrics are read before initViews because loadBetRecords, called from there, passes them
		// to every row it builds.
		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		initViews();
	}

	/**
	 * @Title: initViews
	 * @Description: 初始化界面
	 */
	public void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton2 = (Button) findViewById(R.id.btn_back2);
		shareButton = (Button) findViewById(R.id.btn_share);
		planNoView = (TextView) findViewById(R.id.tv_planNo);
		typeView = (TextView) findViewById(R.id.tv_type);
		termView = (TextView) findViewById(R.id.tv_term);
		moneyView = (TextView) findViewById(R.id.tv_money);
		betNoView = (TextView) findViewById(R.id.tv_bianhao);
		homeTeamLabel = (TextView) findViewById(R.id.team_1);
		awayTeamLabel = (TextView) findViewById(R.id.team_2);
		team1View = (TextView) findViewById(R.id.tv_team_1);
		team2View = (TextView) findViewById(R.id.tv_team_2);
		matchLayout = (LinearLayout) findViewById(R.id.ll_match);
		planLayout = (LinearLayout) findViewById(R.id.ll_fang_an);
		planImage = (ImageView) findViewById(R.id.iv_fang_an_btm);
		titleView.setText("支付成功-祝您好运!");
		backButton.setOnClickListener(this);
		backButton2.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		// For basketball the two labels switch to read away team first and home team second; other
		// types keep the layout's labels, and team1 and team2 fill the rows as given.
		if ("jclq".equals(lotteryType)) {// 篮球
			homeTeamLabel.setText("客队");
			awayTeamLabel.setText("主队");
		}
		planNoView.setText(planNo);
		// Only jczq and jclq get a type name; any other type leaves the label as the layout set
		// it.
		if ("jczq".equals(lotteryType)) {
			typeView.setText("竞彩足球");
		} else if ("jclq".equals(lotteryType)) {
			typeView.setText("竞彩篮球");
		}
		termView.setText(term);
		moneyView.setText(money);
		betNoView.setText(betNo);
		team1View.setText(team1);
		team2View.setText(team2);
		matchLayout.setVisibility(View.VISIBLE);
		planLayout.setVisibility(View.VISIBLE);
		planImage.setVisibility(View.VISIBLE);
		// Called last, after planLayout has been found and made visible, since the rows go into
		// it.
		loadBetRecords();
	}

	public void loadBetRecords() {
		// Team names are passed along with the codes. Each parsed record is then handed to
		// addBetItemRow with planLayout, in list order.
		BetStore.parseBets(codes, team1, team2, betRecords);
		for (OddsItem oddsItem : betRecords) {
			BetViewBuilder
					.addBetItemRow(this, oddsItem, planLayout, metrics);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both back buttons fall through to the same finish call.
		case R.id.btn_back2:
		case R.id.btn_back:
			this.finish();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 工具统计
		MobclickAgent.onPageStart("支付成功");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 工具统计
		MobclickAgent.onPageEnd("支付成功");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
}
