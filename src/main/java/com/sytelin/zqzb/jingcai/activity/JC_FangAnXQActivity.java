/*
 * Shows the details of one betting plan identified by the "planNo" extra. onCreate builds the
 * views and an adapter bound to the matches list and to the odds and selection maps, then
 * PlanDetailTask loads the plan in the background. Its result fills the summary texts, sorts the
 * matches and derives each outcome. It then parses odds and selections into those shared maps, so
 * a single notifyDataSetChanged refreshes the list. When the data cannot be shown per match, the
 * list is hidden and the raw bet values are listed as text; a "null token" result opens login and
 * closes this screen.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.adapter.MyLotteryAdapter2;
import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MarketCounts;
import com.sytelin.zqzb.model.MatchDetail;
import com.sytelin.zqzb.model.MatchInfo2;
import com.sytelin.zqzb.model.NameValue;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.widget.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;

public class JC_FangAnXQActivity extends Activity implements View.OnClickListener {

	private TextView titleText;
	private ImageButton backButton;
	private ImageButton shareButton;
	
	private TextView planNoText;
	private TextView typeText;
	private TextView moneyText;
	private TextView winMoneyText;
	private TextView multipleText;
	private TextView passCountText;
	private TextView tzcText;

	private LinearLayout passLayout;
	private LinearLayout tzcLayout;
	
	private String planNo;
	
	private LoadingDialog loadingDialog;
	
	private MyListView listView;
	private MyLotteryAdapter2 planAdapter;
	private DisplayMetrics metrics;
	
	/**
	 * Filled by PlanDetailTask; the adapter holds these same objects, so they are changed in place
	 * rather than replaced.
	 */
	private BeanList<MatchDetail> matches = new BeanList<MatchDetail>();
	private BeanList<NameValue> lotteries = new BeanList<NameValue>();
	/**
	 * Public and shared with MyLotteryAdapter2; decodeSelections fills it from the plan remark.
	 */
	public HashMap<String, MarketCounts> codeInfoMap = new HashMap<String, MarketCounts>();
	/**
	 * Filled by parseOddsMap from the first bet value, and cleared when that parse fails so the
	 * adapter sees no partial odds.
	 */
	public HashMap<String, Double> oddsMap = new HashMap<String, Double>();
	
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	private SimpleDateFormat weekFormat = new SimpleDateFormat("E");
	
	/**
	 * Set only by buildCodes; stays null while no lotteries have been joined.
	 */
	private String betCodes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.jc_fanganxiangqing_activity);

		planNo = getIntent().getStringExtra("planNo");
		
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Views and the adapter must exist before the task starts, because handleResult writes to
		// them.
		initViews();

		new PlanDetailTask(planNo).execute();
	}

	public void initViews() {
		titleText = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageButton) findViewById(R.id.btn_back);
		shareButton = (ImageButton) findViewById(R.id.btn_share);
		
		planNoText = (TextView) findViewById(R.id.tv_planNo);
		typeText = (TextView) findViewById(R.id.tv_type);
		moneyText = (TextView) findViewById(R.id.tv_money);
		winMoneyText = (TextView) findViewById(R.id.tv_win_money);
		multipleText = (TextView) findViewById(R.id.tv_beishu);
		passCountText = (TextView) findViewById(R.id.tv_chuanguan);
		tzcText = (TextView) findViewById(R.id.tv_tzc);
		
		passLayout = (LinearLayout) findViewById(R.id.ll_chuanguan);
		tzcLayout = (LinearLayout) findViewById(R.id.ll_tzc);
		
		listView = (MyListView) findViewById(R.id.lv);

		titleText.setText("方案详情");
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		shareButton.setVisibility(View.GONE);
		titleText.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		
		planNoText.setText(planNo);
		
		planAdapter = new MyLotteryAdapter2(this, matches, codeInfoMap, oddsMap,
				metrics);
		listView.setAdapter(planAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	/**
	 * Converts each lottery value with convertCode and joins them with "^"; e.g. values "a" and
	 * "b" give "a^b". An empty list leaves betCodes unchanged.
	 */
	public void buildCodes() {
		if (lotteries.size() > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append(convertCode(lotteries.get(0).getValue()));
			for (int n = 1; n < lotteries.size(); n++) {
				sb.append("^");
				sb.append(convertCode(lotteries.get(n).getValue()));
			}
			betCodes = sb.toString();
		}
	}

	public String convertCode(String code) {
		// Bracketed codes drop their first character, then each "]" becomes "|" and each "["
		// becomes "^", so "[a]b[c]" becomes "a|b^c|". Codes without "[" are returned as they are.
		if (code.indexOf('[') > -1) {
			return code.substring(1).replaceAll("]", "|").replaceAll("\\[", "^");
		} else {
			return code;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("支付成功"); // 统计页面
		MobclickAgent.onResume(this); // 保存动计时长
		JPushInterface.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("支付成功");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
	
	class PlanDetailTask extends AsyncTask<Void, Void, MatchInfo2> {
		private Exception error;
		private String planNo;

		public PlanDetailTask(String planNo) {
			this.planNo = planNo;
		}

		@Override
		protected MatchInfo2 doInBackground(Void... params) {
			return fetchPlan(params);
		}

		@Override
		protected void onPostExecute(MatchInfo2 result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			loadingDialog = new LoadingDialog(JC_FangAnXQActivity.this);
			loadingDialog.show("请稍候...");
		}

		protected MatchInfo2 fetchPlan(Void... params) {

			SuperLiveApplication app = (SuperLiveApplication) getApplicationContext();
			ApiFacade apiFacade = app.getApi();

			MatchInfo2 info = null;
			try {
				info = apiFacade.fetchTeam(AppConfig.token, planNo);
			} catch (Exception e) {
				error = e;
			}
			return info;
		}

		protected void handleResult(MatchInfo2 info) {
			// The dialog is dismissed first, on both the success and the failure path.
			loadingDialog.dismiss();
			if (info == null) {
				ErrorHandler.handle(JC_FangAnXQActivity.this, error);
			} else {
				// Here the matchId slot carries the status string, and the league name carries the
				// message shown to the user.
				if ("null token".equals(info.getMatchId())) {
					Toast.makeText(JC_FangAnXQActivity.this, info.getLeagueName(),
							1000).show();
					LoginHelper.startLoginActivity(JC_FangAnXQActivity.this);
					finish();
				} else {
					// Appended rather than replaced; the list is then ordered with
					// FangAnComparator, and SelectionManager derives each match's winning type
					// before display.
					matches.addAll(info.getEvents());
					// 排序
					Collections.sort(matches,new FangAnComparator(this));

					for (MatchDetail m : matches) {
						// 获胜类型
						SelectionManager.deriveMatchOutcome(m);
					}
					lotteries.addAll(info.getPlayers());

					typeText.setText(info.getStatus() + info.getMatchNo() + "期");
					moneyText.setText(info.getMatchTime());
					
					// A nonzero amount is shown in red followed by 元, e.g. "12.5" gives "12.5 元"
					// with the number in red; zero shows the away-name field text instead.
					double gcount = Double.parseDouble(info.getGoalCount());
					String temp = "";
					if (gcount != 0) {
						temp = "<font color='#f44336'>" + gcount
								+ " </font>元";
					} else {
						temp = info.getAwayName();

					}
					winMoneyText.setText(Html.fromHtml(temp));
					
					multipleText.setText(info.getVenue());
					
					try {
						oddsMap.clear();
						// 解析赔率
						String scoreList = lotteries.get(0).getValue();
						// Each home "vs" away pair in the first bet value is replaced by that
						// match's title before parsing, so oddsMap is keyed by titles; e.g. "AvsB"
						// becomes the title of the match with home team A and away team B.
						for (MatchDetail m : matches) {
							scoreList = scoreList.replaceAll(m.getHomeTeam() + "vs"
									+ m.getAwayTeam(), m.getTitle());
						}
						SelectionManager.parseOddsMap(scoreList, oddsMap);

					} catch (Exception e) {
						e.printStackTrace();
						Log.e("exception", "decodeSp");
						oddsMap.clear();
					}

					try {
						// Per-match display needs at least two matches, exactly one bet value and
						// a non-empty remark; otherwise the thrown exception leads to the
						// plain-text fallback below. A null remark ends up there too, since split
						// then throws.
						if (matches.size() < 2 || lotteries.size() != 1
								|| "".equals(info.getRemark())) {
							Log.e("codes", info.getRemark() + " ");
							Log.e("order size", matches.size() + " ");
							Log.e("myLotteries size", lotteries.size() + " ");
							throw new Exception();
						}
						// The last "|" segment of the remark is shown as the pass count; e.g.
						// "x|y|z" shows "z".
						String[] rs = info.getRemark().split("\\|");
						passCountText.setText(rs[rs.length - 1]);
						passLayout.setVisibility(View.VISIBLE);

						SelectionManager.decodeSelections(info.getRemark(),
								codeInfoMap);
						listView.setVisibility(View.VISIBLE);
						planAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						// Any failure in the block above, including one in decodeSelections, lands
						// here: the pass row and the list are hidden, and every bet value is
						// printed on its own line.
						passLayout.setVisibility(View.GONE);
						tzcLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						
						StringBuffer sb = new StringBuffer();
						for (NameValue nv : lotteries) {
							sb.append(nv.getValue() + "\n");
						}
						tzcText.setText(sb.toString());
						e.printStackTrace();
						Log.e("exception", "decodeItem");
					}
				}
			}
		}
	}
}
