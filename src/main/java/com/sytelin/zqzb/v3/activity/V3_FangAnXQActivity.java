/*
 * Shows the details of one bet order, identified by the bet_id intent extra. onCreate measures the
 * display for the match adapter and sets up the views with the info block and refresh button
 * hidden. It then runs a PlanDetailTask, which fetches the order in the background and fills the
 * header fields, summary line and match list on the main thread. updateInfoVisibility switches
 * between the info block and the refresh button depending on whether planDetail is set. The detail
 * button opens V3_FangAnMXActivity with the bet id and the loaded plan number, and onResume and
 * onPause report the page to the analytics and push SDKs.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.football.bet.BetOption;
import com.sytelin.football.bet.BetOrder;
import com.sytelin.football.bet.MatchInfo;
import com.sytelin.zqzb.bet.views.BetOptionViews;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.NumberFormatter;
import com.sytelin.zqzb.v3.match.MatchAdapter;
import com.sytelin.zqzb.widget.MyListView;
import com.umeng.analytics.MobclickAgent;

public class V3_FangAnXQActivity extends Activity implements View.OnClickListener {
	private ImageButton backButton;
	private LinearLayout infoLayout;
	private Button refreshButton;
	private Button detailButton;
	private MyListView matchList;
	private MatchAdapter matchAdapter;
	/**
	 * Shared with MatchAdapter; the task appends to it and then notifies the adapter.
	 */
	BeanList<MatchInfo> matches = new BeanList<MatchInfo>();
	private TextView planNoView, typeView, termView, moneyView, prizeView,
			summaryView;
	private String betId;
	private PlanDetailTask detailTask;
	private DisplayMetrics metrics;
	/**
	 * Set by showDetail on every finished load, including to null after a failure;
	 * updateInfoVisibility and the detail button both read it.
	 */
	private BetOrder planDetail;
	private LoadingDialog loadingDialog;
	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_fanganxiangqing_activity);
		betId = getIntent().getStringExtra("bet_id");
		// The metrics are read before initViews because MatchAdapter receives them when it is
		// constructed.
		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		initViews();
		
		detailTask = new PlanDetailTask();
		detailTask.execute();
	}

	public void initViews() {
		planNoView = (TextView) findViewById(R.id.tv_planNo);
		typeView = (TextView) findViewById(R.id.tv_type);
		termView = (TextView) findViewById(R.id.tv_term);
		moneyView = (TextView) findViewById(R.id.tv_money);
		prizeView = (TextView) findViewById(R.id.tv_prize);
		summaryView = (TextView) findViewById(R.id.tv_fangan);

		infoLayout = (LinearLayout) findViewById(R.id.ll_all_info);
		matchList = (MyListView) findViewById(R.id.lv);
		backButton = (ImageButton) findViewById(R.id.btn_back);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		detailButton = (Button) findViewById(R.id.btn_mingxi);

		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);

		// Both start hidden; updateInfoVisibility shows exactly one of them once a load finishes
		// or is cancelled.
		refreshButton.setVisibility(View.GONE);
		infoLayout.setVisibility(View.GONE);

		matchAdapter = new MatchAdapter(this, matches, metrics);
		matchList.setAdapter(matchAdapter);
		matchList
				.setOnItemClickListener(new PlanItemClickListener(
						this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_refresh:
			detailTask = new PlanDetailTask();
			detailTask.execute();
			break;

		case R.id.btn_mingxi:
			Intent intent = new Intent(this, V3_FangAnMXActivity.class);
			// Passes the two extras that V3_FangAnMXActivity reads in onCreate.
			intent.putExtra("bet_id", betId);
			intent.putExtra("plan_no", planDetail.getPlanNo());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void updateInfoVisibility() {
		if (planDetail == null) {
			infoLayout.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
		} else {
			infoLayout.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("方案详情");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("方案详情");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
	
	class PlanDetailTask extends AsyncTask<Void, Void, BetOrder> {

		private Exception error;
		private ApiFacade apiService;

		@Override
		protected void onPreExecute() {
			// 显示进度条
			loading = true;
			loadingDialog = new LoadingDialog(V3_FangAnXQActivity.this);
			loadingDialog.show("请稍候...", true); // 是否可以返回取消
			// Backing out of the cancellable dialog hands this task to the cancel listener.
			loadingDialog.setOnCancelListener(new PlanDetailCancelListener(this));
		}

		@Override
		protected BetOrder doInBackground(Void... params) {
			return loadDetail(params);
		}

		protected BetOrder loadDetail(Void... params) {
			// Held in a field only during the request so cancelTask can abort it, then cleared so
			// a later cancel does nothing.
			apiService = ((SuperLiveApplication) getApplicationContext()).getApi();
			BetOrder detail = null;

			try {
				detail = apiService.fetchBonusNotice(betId);
			} catch (Exception e) {
				// The exception is kept and null returned; showDetail treats null as failure and
				// reports this error.
				error = e;
			}
			apiService = null;
			return detail;
		}

		@Override
		protected void onPostExecute(BetOrder detail) {
			showDetail(detail);
		}

		protected void showDetail(BetOrder detail) {
			loading = false;
			loadingDialog.dismiss();
			// Assigned before the null check, so a failed refresh drops a previously loaded order
			// and hides the info block again.
			planDetail = detail;
			updateInfoVisibility();
			if (detail == null) {
				ErrorHandler.handle(V3_FangAnXQActivity.this, error);
				return;
			}

			planNoView.setText("[" + planDetail.getPlanNo() + "]");

			String betString = "";
			// Only the types "jczq" and "jclq" get a label; any other type leaves the type view
			// empty.
			if ("jczq".equals(planDetail.getType())) {
				betString = "竞彩足球";
			} else if ("jclq".equals(planDetail.getType())) {
				betString = "竞彩篮球";
			}

			typeView.setText(betString);
			termView.setText("第" + planDetail.getTermNo() + "期");
			// getColor returns an int, so the font colour attribute receives that int written in
			// decimal.
			moneyView.setText(Html.fromHtml("<font color='"
					+ V3_FangAnXQActivity.this.getResources().getColor(
							R.color.v3_red_tab) + "'>"
					+ NumberFormatter.format(planDetail.getMoney())
					+ "</font> 元"));

			String prizeString;

			// A negative maximum prize means the state text is shown instead of an amount; zero or
			// more is shown as a red amount.
			if (planDetail.getMaxPrize() <0) {
				prizeView.setText(planDetail.getState());
			} else {
				prizeString = "中奖金额" + "<font color='"
						+ V3_FangAnXQActivity.this.getResources().getColor(
								R.color.v3_red_tab) + "'>"
						+ NumberFormatter.format(planDetail.getMaxPrize()) + "</font> 元";
				prizeView.setText(Html.fromHtml(prizeString));
			}

			StringBuffer sBuffer = new StringBuffer();
			// Integer division: a money of 12 gives 6 bets, and an odd 7 gives 3.
			int zhuShu = planDetail.getMoney() / 2;
			// The match-count prefix appears only for more than one match; for example 3 matches,
			// "2串1", multiple 2 and money 12 give "3场比赛[2串1]  2倍  共6注".
			if (planDetail.getMatchList().size() > 1) {
				sBuffer.append(planDetail.getMatchList().size() + "场比赛");
			}
			sBuffer.append("[" + planDetail.getChuanguan() + "]").append("  ")
					.append(planDetail.getMultiple() + "倍").append("  ")
					.append("共" + zhuShu + "注");
			summaryView.setText(sBuffer.toString());
			// The adapter switches to single-match mode only when the pass type is exactly "单关".
			if ("单关".equals(planDetail.getChuanguan())) {
				matchAdapter.setSingleMatch(true);
			} else {
				matchAdapter.setSingleMatch(false);
			}

			matches.addAll(planDetail.getMatchList());
			// Every option of every match in the list gets its label filled from the two team
			// names and the handicap before the adapter redraws.
			for (MatchInfo match : matches) {
				for (BetOption betOption : match.getOptions()) {
					BetOptionViews.fillOptionLabel(betOption, match.getTeam1(),
							match.getTeam2(), match.getHandicap());
				}
			}
			matchAdapter.notifyDataSetChanged();
			return;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			loading = false;
			updateInfoVisibility();
		}

		public void cancelTask() {
			super.cancel(true);

			if (apiService != null) {
				// Aborts the POST request, which stops the network call that cancel(true) alone
				// would only interrupt.
				apiService.abortPostRequest();
				apiService = null;
			}
		}
	}

}
