/*
 * Shows the ranking list for the current period in a pull-to-refresh list. onCreate builds the
 * views and starts a LoadRankTask with the stored user token. onResume starts another load only
 * when the token differs from the one recorded in firstUserid, and a pull-to-refresh always
 * reloads. LoadRankTask calls ApiFacade.fetchCoupon on a background thread and hands the result to
 * showRank on the main thread. showRank either installs a new RankListAdapter, sends the user to
 * login, or shows an error or message.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.adapter.RankListAdapter;
import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.jingcai.model.MatchDayInfo;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
import com.sytelin.zqzb.util.ErrorHandler;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 竞彩本期总榜单
 * 
 */
public class JC_BangDanActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/** 顶部控件 **/
	LinearLayout backButton;
	TextView titleText;
	private RankListAdapter rankAdapter;

	/** 显示控件 **/
	private PullToRefreshListView pullList;
	private ListView listView;
	private View headView;
	private View failView;

	/** 总榜单 **/
	private MatchDayInfo rankResult = new MatchDayInfo();

	/** 用户id **/
	private String firstUserid;
	/**
	 * Token read on each resume, compared against firstUserid, which holds the token used for the
	 * most recent load.
	 */
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jc_bangdan_activity);

		initViews();

		firstUserid = UserSession.getToken(this);
		// The initial load uses the token read here, and it is recorded in firstUserid so onResume
		// does not load the same list a second time.
		new LoadRankTask(this, firstUserid).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		userid = UserSession.getToken(this);
		// Reloads only when the token changed while this screen was not in front, then records the
		// new token so the next resume does not repeat the request.
		if (!firstUserid.equals(userid)) {
			new LoadRankTask(this, userid).execute();
			firstUserid = userid;
		}

		// Page tracking starts here and is closed by onPageEnd in onPause, so the two calls always
		// come in pairs over the visible period.
		MobclickAgent.onPageStart("总榜单"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		JPushInterface.onResume(this);
	}

	/** 初始化控件 **/
	private void initViews() {
		// 初始化错误显示控件
		failView = this.findViewById(R.id.bangdan_fail);
		failView.setOnClickListener(this);

		// 初始化头部控件
		headView = this.findViewById(R.id.bangdan_head);
		backButton = (LinearLayout) headView.findViewById(R.id.jc_head_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.jc_head_title);
		titleText.setText("实投");
		Drawable leftDrawable = getResources().getDrawable(
				R.drawable.top_pulldowm);
		// setCompoundDrawables draws a drawable using its own bounds, so the bounds are set to its
		// minimum size first; without them the arrow would not appear. The drawable goes in the
		// right-hand slot beside the title.
		leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
				leftDrawable.getMinimumHeight());
		titleText.setCompoundDrawables(null, null, leftDrawable, null);
		titleText.setOnClickListener(this);

		// 下拉列表控件
		pullList = (PullToRefreshListView) findViewById(R.id.bangdan_pull);
		listView = pullList.getRefreshableView();
		pullList.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase refreshView) {
				// 刷新页面
				firstUserid = UserSession.getToken(JC_BangDanActivity.this);
				new LoadRankTask(JC_BangDanActivity.this, firstUserid)
						.execute();
			}
		});
	}

	/** 用户点击事件 **/
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.jc_head_back:// 返回
			finish();
			break;
		case R.id.jc_head_title:// 跳转以往成绩
			// Tapping the title opens JC_GainListActivity; the arrow drawable added in initViews
			// marks the title as tappable.
			startActivity(new Intent(this, JC_GainListActivity.class));
			break;
		default:
			break;
		}
	}

	/** 页面停止 **/
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("总榜单");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	/** 列表点击事件 **/
	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
	}

	/** 异步请求榜单 **/
	class LoadRankTask extends AsyncTask<Void, Void, MatchDayInfo> {

		/**
		 * Set on the background thread when the request throws, and read by showRank when the
		 * result is null.
		 */
		private Exception error;
		String userId = "";
		Context context;

		public LoadRankTask(Context contextparam, String userIdparam) {
			this.userId = userIdparam;
			context = contextparam;
		}

		/**
		 * Runs inside doInBackground, off the main thread; any exception is kept in error and null
		 * is returned instead.
		 */
		protected MatchDayInfo fetchRank(Void... aparam) {
			SuperLiveApplication app = (SuperLiveApplication) context
					.getApplicationContext();
			ApiFacade api = app.getApi();
			MatchDayInfo couponResult = null;
			try {
				couponResult = api.fetchCoupon(userId);
			} catch (Exception e) {
				this.error = e;
			}
			return couponResult;
		}

		protected void showRank(MatchDayInfo rankResult) {
			// The refresh indicator is stopped before the result is checked, so it ends on
			// success, failure and error alike.
			if(pullList.isRefreshing()){
				pullList.onRefreshComplete();
			}
			if (rankResult == null) {
				// A null result means the request threw, so the stored exception is passed to
				// ErrorHandler.
				ErrorHandler.handle(context, error);
			} else if ("".equals(rankResult.getTitle())
					|| "_0000".equals(rankResult.getTitle())) {
				// A title of "" or "_0000" counts as success. The result is stored on the activity
				// and replaces the adapter, so each successful load rebuilds the whole list.
				JC_BangDanActivity.this.rankResult = rankResult;
				// 设置适配器
				rankAdapter = new RankListAdapter(context, rankResult);
				listView.setAdapter(rankAdapter);
			} else {
				if (rankResult.getTitle().equals("null token")) {
					// A title of exactly "null token" opens the login screen and shows a re-login
					// toast. Any other title shows the result's date field as the message text.
					LoginHelper.startLoginActivity(context);
					ToastHelper.showShort(context, "请重新登录");
				} else {
					ToastHelper.show(context, rankResult.getDate(), 1000);
				}
			}
		}

		@Override
		protected MatchDayInfo doInBackground(Void... params) {
			return fetchRank(params);
		}

		@Override
		protected void onPostExecute(MatchDayInfo drawingResult) {
			// Runs on the main thread, which is why showRank can touch the list views directly.
			showRank(drawingResult);
		}
	}

}
