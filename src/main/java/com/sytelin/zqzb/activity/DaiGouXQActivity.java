/*
 * Shows the details of one purchase plan, identified by the "planNo" intent extra. onCreate wires
 * the views and starts DetailLoadTask, which fetches a MatchInfo2 off the main thread and fills
 * the page in showResult. A plan with exactly one match detail gets a match card and bet rows.
 * buildBetCodes first joins the bet values into betCodes, then showMatches parses them with
 * BetStore. Any other count, or any failure while building the match card, falls back to a plain
 * multiple-and-bet-list text block.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.lottery.BetStore;
import com.sytelin.zqzb.lottery.BetViewBuilder;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchDetail;
import com.sytelin.zqzb.model.MatchInfo2;
import com.sytelin.zqzb.model.NameValue;
import com.sytelin.zqzb.model.OddsItem;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.util.LoginHelper;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;

public class DaiGouXQActivity extends   Activity implements OnClickListener{
	/**
	 * Plan number taken from the intent; shown in the header and passed to the load task.
	 */
	private String planNo;
    
	/**
	 * Created in onPreExecute and dismissed at the start of showResult, so it only exists while a
	 * load is running.
	 */
	private LoadingDialog loadingDialog;
	private TextView titleView; 
	//父控件
	private LinearLayout matchLayout,winLayout,schemeLayout,betLayout;
	//查询详情
	private ImageView schemeBottomImage;
	private TextView  planNoView,typeView,termView,moneyView,winMoneyView
	         ,ticketNoView,homeView,awayView,scoreView,multipleView,betListView;
	private ImageButton backButton;
	private Button back2Button,shareButton;
	
	/**
	 * Screen metrics filled once in onCreate and handed to BetViewBuilder for every bet row.
	 */
	private DisplayMetrics metrics;
	//下载的内容
	private BeanList<OddsItem> matches = new BeanList<OddsItem>();
	/**
	 * Filled by addAll in showResult; the task runs once per onCreate, so these lists hold one
	 * response's items.
	 */
	private BeanList<MatchDetail> matchDetails = new BeanList<MatchDetail>();
	private BeanList<NameValue> betItems = new BeanList<NameValue>();
	/**
	 * Set only in the single-match branch, before buildBetCodes and showMatches read them.
	 */
	private String homeTeam, awayTeam;
	
	/**
	 * Both formatters use the device's default locale, so the weekday text in the ticket number
	 * depends on it.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	private SimpleDateFormat weekFormat = new SimpleDateFormat("E");
    /**
     * Stays null until buildBetCodes finds at least one bet item.
     */
    private String betCodes; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bettingsuccess_activity );
		planNo=getIntent().getStringExtra("planNo");
		
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Views must be bound before the task starts, because showResult writes to them when the
		// load finishes.
		initViews();
		
		(new DetailLoadTask(planNo)).execute();
	}

	public void initViews(){
		titleView = (TextView)findViewById(R.id.tv_title);
		backButton = (ImageButton)findViewById(R.id.btn_back);
		back2Button = (Button)findViewById(R.id.btn_back2);
		shareButton = (Button)findViewById(R.id.btn_share);
		planNoView = (TextView)findViewById(R.id.tv_planNo);
		
		typeView = (TextView)findViewById(R.id.tv_type);
		termView = (TextView)findViewById(R.id.tv_term);
		moneyView = (TextView)findViewById(R.id.tv_money);
		winMoneyView = (TextView)findViewById(R.id.tv_win_money);
		ticketNoView = (TextView)findViewById(R.id.tv_bianhao);
		
		homeView = (TextView)findViewById(R.id.tv_home);
		awayView = (TextView)findViewById(R.id.tv_away);
		scoreView = (TextView)findViewById(R.id.tv_score);
		multipleView=(TextView)findViewById(R.id.tv_beishu);
		betListView=(TextView)findViewById(R.id.tv_tzc);
		
		winLayout = (LinearLayout)findViewById(R.id.ll_win);
		matchLayout = (LinearLayout)findViewById(R.id.ll_match);
		schemeLayout = (LinearLayout)findViewById(R.id.ll_fang_an);
		betLayout=(LinearLayout)findViewById(R.id.ll_tzc);
		schemeBottomImage = (ImageView)findViewById(R.id.iv_fang_an_btm);
		
		titleView.setText("代购详情");
		back2Button.setText("返回");
		
		// The win-amount row is made visible before loading; match, scheme and bet sections stay
		// hidden until showResult picks a layout.
		winLayout.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		back2Button.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		
		planNoView.setText(planNo);
	}

	/**
	 * Parses betCodes against the current team names into matches, then adds one row per parsed
	 * item to schemeLayout.
	 */
	public void showMatches() {
	    BetStore.parseBets(betCodes, homeTeam, awayTeam, matches);
	    for (OddsItem item : matches) {
	      BetViewBuilder.addBetItemRow(this, item, schemeLayout, metrics);
	    }
	  }
	@Override
	public void onClick(View view) {
		// Only the two back buttons are handled; the share button has a listener but no case, so
		// clicks on it do nothing.
		switch (view.getId()) {
		case R.id.btn_back2:
		case R.id.btn_back:
			finish();
			break;
		}
	}
	  /**
	   * Joins every bet value, after formatBetCode, with "^": values "x" and "y" give "x^y". With
	   * no items betCodes is left unchanged.
	   */
	  public void buildBetCodes() {
		    if (betItems.size() > 0) {
		      StringBuffer buffer = new StringBuffer();
		      buffer.append(formatBetCode(betItems.get(0).getValue()));
		      for (int i = 1; i < betItems.size(); i++) {
		        buffer.append("^");
		        buffer.append(formatBetCode(betItems.get(i).getValue()));
		      }
		      betCodes = buffer.toString();
		    }
		  }

		  /**
		   * Codes with a '[' lose their first character, then ']' becomes '|' and '[' becomes '^':
		   * "[a]b[c]" becomes "a|b^c|". Codes without '[' pass through as is.
		   */
		  public String formatBetCode(String code) {
		    if (code.indexOf('[') > -1)
		      return code.substring(1).replaceAll("]", "|").replaceAll("\\[", "^");
		    return code;
		  }
		  
		//友盟统计
			@Override
			public void onResume() {
				// The same page label is used in onPause, so each page start pairs with a page
				// end.
				super.onResume();
				MobclickAgent.onPageStart("支付成功"); // 统计页面
				MobclickAgent.onResume(this); // 统计时长
				JPushInterface.onResume(this);
			}

			@Override
			public void onPause() {
				super.onPause();

				MobclickAgent.onPageEnd("支付成功");
				MobclickAgent.onPause(this);
				JPushInterface.onPause(this);
			}
			
	

	/**
	 * Loads the plan on a worker thread and applies it on the main thread; it touches the outer
	 * activity's fields directly.
	 */
	class DetailLoadTask extends
			AsyncTask<Void, Void, MatchInfo2> {
		/**
		 * Written in doInBackground and read in onPostExecute; it stays null if the API returns
		 * null without throwing.
		 */
		private Exception error;
		private String planNo;

		public DetailLoadTask(String planNo) {
			this.planNo = planNo;
		}

		protected void onPreExecute() {
			loadingDialog = new LoadingDialog(DaiGouXQActivity.this);
			loadingDialog.show("请稍候...");
		}

		@Override
		protected MatchInfo2 doInBackground(
				Void... params) {
			return loadDetail(params);
		}

		protected MatchInfo2 loadDetail(
				Void... params) {
			// A thrown exception is stored rather than rethrown, so onPostExecute always runs and
			// receives null.
			ApiFacade api = ((SuperLiveApplication) getApplicationContext())
					.getApi();
			MatchInfo2 matchInfo = null;
			try {
				matchInfo = api.fetchTeam(AppConfig.token,
						planNo);
			} catch (Exception e) {
				this.error = e;
			}
			return matchInfo;
		}

		protected void onPostExecute(
				MatchInfo2 matchInfo) {
			showResult(matchInfo);
		}

		protected void showResult(
				MatchInfo2 matchInfo) {
			loadingDialog.dismiss();
			// Three outcomes: null result goes to ErrorHandler, a match id of "null token" toasts
			// the league-name text, logs out and closes the page, anything else fills the views.
			if (matchInfo == null) {
				ErrorHandler.handle(DaiGouXQActivity.this, error);
			} else if ("null token".equals(matchInfo.getMatchId())) {
				Toast.makeText(DaiGouXQActivity.this,
						matchInfo.getLeagueName(), 1000)
						.show();
				new LoginHelper(DaiGouXQActivity.this)
						.logout2();
				finish();
			} else {
				matchDetails.addAll(matchInfo
						.getEvents());
				betItems.addAll(matchInfo.getPlayers());

				typeView.setText(matchInfo.getStatus());
				termView.setText(matchInfo.getMatchNo());
				moneyView.setText(matchInfo.getMatchTime());
				winMoneyView.setText(matchInfo.getGoalCount());
				// The win amount is drawn red only when the away-name field equals that exact
				// status text, black otherwise.
				if("已中奖".equals(matchInfo.getAwayName())){
					winMoneyView.setTextColor(getResources().getColor(R.color.text_color_lottery_red));
				}else{
					winMoneyView.setTextColor(getResources().getColor(R.color.text_color_lottery_black));
				}
				// Zero or several match details both take this text-only path; only exactly one
				// builds the match card.
				if (matchDetails.size() != 1) {
					betLayout.setVisibility(View.VISIBLE);
					String multipleTxt = matchInfo.getVenue()
							+ "倍";
					multipleView.setText(multipleTxt);
					StringBuffer sb = new StringBuffer();
					for (NameValue tmp : betItems) {
						sb.append(tmp.getValue()
								+ "\n");
					}
					betListView.setText(sb
							.toString());
					// The early return skips the match-card path below; the else would skip it
					// anyway.
					return;
				} else {
					try {
						matchLayout.setVisibility(View.VISIBLE);
						schemeLayout.setVisibility(View.VISIBLE);
						schemeBottomImage.setVisibility(View.VISIBLE);
						try {
						
								// The title's first six characters are read as a date by prefixing
								// "20" (yyMMdd to yyyyMMdd) and the rest is kept as the number.
								// Too short or unparsable titles throw, are swallowed here, and
								// leave the ticket number blank.
								String planNo = matchDetails.get(0).getTitle();
								String day1 = "20"
										+ planNo.substring(0, 6);//15030101
								String no = planNo.substring(6);
								String weekDate = weekFormat.format(dateFormat.parse(day1));
								String no2 = weekDate.replace("星期", "周")+no;
								ticketNoView.setText(no2);
						} catch (Exception e) {
						}
						// These fields must be set before buildBetCodes and showMatches, which
						// parse bets against them.
						homeTeam = matchDetails.get(0)
								.getHomeTeam();
						awayTeam = matchDetails.get(0)
								.getAwayTeam();
						homeView.setText(homeTeam);
						awayView.setText(awayTeam);

						if (!"".equals(matchDetails.get(0)
								.getAwayScore())) {
							scoreView.setText(matchDetails
									.get(0)
									.getAwayScore());
						}
						// For basketball the labels and team names swap sides. A score "a:b" is
						// shown reversed, so "3:1" displays as "1:3". A null score throws at
						// contains and falls to the outer catch.
						if ("竞彩篮球".equals(matchInfo.getStatus())) {
							TextView tv1 = (TextView) findViewById(R.id.tv_team_1);
							TextView tv2 = (TextView) findViewById(R.id.tv_team_2);
							tv1.setText("客队");
							tv2.setText("主队");
							homeView.setText(awayTeam);
							awayView.setText(homeTeam);
							String bifen = matchDetails
									.get(0)
									.getAwayScore();
							if(!"".equals(bifen)){
								scoreView.setText(matchDetails
										.get(0)
										.getAwayScore());
							}
							
							if (bifen.contains(":")) {
								String[] tmp = bifen
										.split(":");
								scoreView.setText(tmp[1]
										+ ":" + tmp[0]);
							}
						}
						// buildBetCodes must run first; showMatches parses the betCodes it
						// produces.
						buildBetCodes();
						showMatches();
					} catch (Exception e) {
						// Any failure in the single-match path hides the match card and shows the
						// same multiple-and-list text as the multi-match path. Rows already added
						// to schemeLayout stay, but the layout is hidden.
						matchLayout.setVisibility(View.GONE);
						schemeLayout.setVisibility(View.GONE);
						schemeBottomImage
								.setVisibility(View.GONE);
						betLayout.setVisibility(View.VISIBLE);
						String multipleTxt = matchInfo.getVenue()
								+ "倍";
						multipleView.setText(multipleTxt);
						StringBuffer sb = new StringBuffer();
						for (NameValue tmp : betItems) {
							sb.append(tmp.getValue()
									+ "\n");
						}
						betListView.setText(sb
								.toString());
					}
				}
			}
		}
	}
}
