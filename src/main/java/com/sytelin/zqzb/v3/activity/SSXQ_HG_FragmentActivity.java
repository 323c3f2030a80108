/*
 * Shows a match review screen. It reads a match id from the launching intent and loads that
 * match's profile in a background task. The result fills a header with the score, team names,
 * logos and time. The profile's tab list drives both a row of scrollable tab labels and a
 * ViewPager whose fragments are built in the same order, so label i and page i refer to the same
 * tab. Tab taps and page swipes both lead to highlighting and centring the chosen label. Loading
 * is cancelled in onPause and restarted in onResume, and a refresh button appears whenever a load
 * fails.
 */
package com.sytelin.zqzb.v3.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.adapter.FragmentListPagerAdapter;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchSummary2;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.ImageLoader;
import com.sytelin.zqzb.v3.fragment.ChatFragment;
import com.sytelin.zqzb.jingcai.detail.FundPlayListFragment;
import com.sytelin.zqzb.jingcai.detail.PlayListFragment;
import com.sytelin.zqzb.v3.fragment.LotteryFragment;
import com.sytelin.zqzb.fragment.MatchFragment;
import com.sytelin.zqzb.fragment.OddsFragment;
import com.sytelin.zqzb.fragment.WebViewFragment;
import com.sytelin.zqzb.v3.model.ExpertProfile;
import com.sytelin.zqzb.model.MatchInfo;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 赛事回顾详情页
 */
public class SSXQ_HG_FragmentActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	/**
	 * Screen metrics, filled in onCreate before any tab is built; buildTabs and scrollToTab both
	 * depend on widthPixels.
	 */
	private DisplayMetrics metrics;
	private String matchId;
	private String title;
	private String defaultTitle = "\u56de\u987e";
	/** 返回 */
	private ImageButton backButton;
	/** 比分 */
	private TextView scoreView;
	/** 时间 */
	private TextView timeView;
	/** 主队名 */
	private TextView team1View;
	/** 客队名 */
	private TextView team2View;
	/** 主队LOGO */
	private ImageView team1Logo;
	/** 客队LOGO */
	private ImageView team2Logo;
	/** 标签容器 */
	private HorizontalScrollView tabScrollView;
	private LinearLayout tabLayout;
	/**
	 * Tab descriptors from the last successful load. They are replaced wholesale in showDetail and
	 * stay empty until then.
	 */
	private BeanList<MatchSummary2> tabInfos = new BeanList<MatchSummary2>();
	/**
	 * Inflated tab labels, kept index-aligned with tabInfos and fragments.
	 */
	private ArrayList<View> tabViews = new ArrayList<View>();
	/** 数据展示页 */
	private ViewPager viewPager;
	private FragmentListPagerAdapter adapter;
	/**
	 * Pages handed to the adapter, one per tab, appended by addFragment in tab order.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	
	/** 加载进度 */
	private ProgressBar progressBar;
	private Button refreshButton;
	/** 比赛详情数据 */
	private ExpertProfile detail;
	/**
	 * The current load. onPause and onResume inspect it to decide whether to cancel or restart.
	 */
	private MatchLoadTask loadTask;
	private int selectedIndex=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_ssxq_hg_activity);
		matchId = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		initViews();
		// Started after initViews because onPreExecute shows progressBar, which must already be
		// looked up.
		loadTask=new MatchLoadTask();
		loadTask.execute();
	}
	
	public void initViews(){
		backButton=(ImageButton) findViewById(R.id.btn_back);
		scoreView=(TextView)findViewById(R.id.tv_score);
		timeView=(TextView)findViewById(R.id.tv_time);
		team1View=(TextView)findViewById(R.id.tv_team_1);
		team2View=(TextView)findViewById(R.id.tv_team_2);
		team1Logo=(ImageView)findViewById(R.id.iv_team_1);
		team2Logo=(ImageView)findViewById(R.id.iv_team_2);
		tabScrollView=(HorizontalScrollView)findViewById(R.id.sv_tabs);
		tabLayout=(LinearLayout)findViewById(R.id.ll_tabs);
		viewPager=(ViewPager)findViewById(R.id.vp);
		progressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
		refreshButton=(Button)findViewById(R.id.btn_refresh);
		
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
	}

	/**
	 *生成选项卡
	 */
	public void buildTabs() {
		for (int i = 0; i < tabInfos.size(); i++) {
			View view =LayoutInflater.from(this).inflate(R.layout.tag, null);
			((TextView)view.findViewById(R.id.tv)).setText(tabInfos.get(i).getName());
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Spreads tabs over the screen width, e.g. 4 tabs on a 1080 px screen get at least 270
			// px each. Wider labels make the row scroll. The loop body only runs when the size is
			// above zero, so this never divides by zero.
			view.setMinimumWidth(metrics.widthPixels / tabInfos.size());
			// The tag records the tab's position and is passed with this activity to
			// TabSelectListener.
			view.setTag(i);
			view.setOnClickListener(new TabSelectListener(this));
			tabViews.add(view);
			tabLayout.addView(view);
			// Exactly one fragment is added per tab, so fragment indices match tab indices.
			addFragment(tabInfos.get(i));
		}
		// The adapter is created only after the loop, so it receives the full fragment list at
		// once.
		adapter=new FragmentListPagerAdapter(this.getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
	}
	
	private void addFragment(MatchSummary2 tab) {
		// The tab value picks the fragment type. For "web" and "chat" the tab's unit is passed as
		// the url. Every branch except "web" and "chat" reads detail, so this must run only after
		// a successful load.
		if ("zhibo".equals(tab.getValue())) {
			PlayListFragment fragment = new PlayListFragment();
			Bundle data = new Bundle();
			data.putSerializable("playInfos", detail.getPlayInfos());
			data.putSerializable("matchInfo", detail.getMatchInfo());
			// Lottery data is optional here, while the "lottery" branch below passes it
			// unconditionally.
			if(detail.getLottery()!=null)
				data.putSerializable("lottery", detail.getLottery());
			fragment.setArguments(data);
			fragments.add(fragment);
		}else if ("jijin".equals(tab.getValue())) {
			FundPlayListFragment fragment = new FundPlayListFragment();
			Bundle data = new Bundle();
			data.putSerializable("playInfos", detail.getFundPlayInfos());
			fragment.setArguments(data);
			fragments.add(fragment);
		}else if ("web".equals(tab.getValue())) {
			WebViewFragment fragment = new WebViewFragment();
			Bundle data = new Bundle();
			data.putString("url", tab.getUnit());
			data.putString("tag", tab.getName());
			fragment.setArguments(data);
			fragments.add(fragment);
		}else if ("odds".equals(tab.getValue())) {
			OddsFragment fragment = new OddsFragment();
			Bundle data = new Bundle();
			data.putSerializable("asiaOdds", detail.getAsiaOdds());
			data.putSerializable("europeOdds", detail.getEuropeOdds());
			data.putString("id", detail.getMatchInfo().getId());
			fragment.setArguments(data);
			fragments.add(fragment);
		}else if("matchData".equals(tab.getValue())){
			MatchFragment fragment = new MatchFragment();
			Bundle data = new Bundle();
			data.putSerializable("matchEvent", detail.getMatchEvents());
			data.putSerializable("matchTech", detail.getMatchTech());
			fragment.setArguments(data);
			fragments.add(fragment);
		}else if ("chat".equals(tab.getValue())) {
			ChatFragment fragment = new ChatFragment();
			Bundle data = new Bundle();
			data.putString("url", tab.getUnit());
			fragment.setArguments(data);
			fragments.add(fragment);
		}else if ("lottery".equals(tab.getValue())) {
			LotteryFragment fragment = new LotteryFragment();
			Bundle data = new Bundle();
			data.putSerializable("lottery", detail.getLottery());
			fragment.setArguments(data);
			fragments.add(fragment);
		}else {
			Fragment fragment = new Fragment();
			fragments.add(fragment);
		}
	}
	
	public void selectTab(int index){
		this.selectedIndex=index;
		// Changing the page can also fire onPageSelected, which repeats the colour and scroll
		// updates with the same index.
		viewPager.setCurrentItem(index);
		updateTabColors(index);
		scrollToTab(index);
	}
	/**
	 * 高亮选中的选项卡
	 * @param index
	 */
	public void updateTabColors(int index) {
		for (int i = 0; i < tabViews.size(); i++) {
			TextView textView=(TextView) tabViews.get(i).findViewById(R.id.tv);
			if (i == index) {
				textView.setTextColor(getResources().getColor(R.color.v3_text_green));
			} else {
				textView.setTextColor(getResources().getColor(R.color.v3_text_66));
			}
		}
	}
	/**
	 * 滚动到指定标签
	 * @param index
	 */
	public void scrollToTab(int index){
		// Sums the widths of every label left of the selected one.
		int selectWidth=0;
		for(int j=0;j<index;j++){
			selectWidth+=tabViews.get(j).getWidth();
		}
		// Centres the selected label, e.g. widths 200, 200 and 300 with index 2 on a 1080 px
		// screen give 400 + 150 - 540 = 10. For a narrow first tab the result is negative.
		int scrollWidth=(selectWidth+tabViews.get(index).getWidth()/2)-metrics.widthPixels/2;
		tabScrollView.scrollTo(scrollWidth, 0);
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_refresh:
			// Hidden while reloading; onPreExecute shows the progress bar instead.
			refreshButton.setVisibility(View.GONE);
			loadTask=new MatchLoadTask();
			loadTask.execute();
			break;
		}
	}
	
	/**
	 * 页面显示时通知统计和推送*/
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 友盟分析
		JPushInterface.onResume(this); // 极光推送
		// A task cancelled in onPause never reaches onPostExecute, so the screen would stay
		// unfilled. A new task is started instead.
		if(loadTask!=null && loadTask.isCancelled()){
			loadTask=new MatchLoadTask();
			loadTask.execute();
		}
	}
	
	/**
	 * 页面隐藏时取消加载并通知统计和推送*/
	@Override
	protected void onPause() {
		super.onPause();
		// Only unfinished loads are cancelled, so a completed result is left in place.
		if(loadTask!=null && loadTask.getStatus()!=AsyncTask.Status.FINISHED)
			loadTask.cancelLoad();
		MobclickAgent.onPause(this); // 友盟分析
		JPushInterface.onPause(this); // 极光推送
	}
	
	@Override
	public void onPageSelected(int arg0) {
		this.selectedIndex=arg0;
		updateTabColors(selectedIndex);
		scrollToTab(selectedIndex);
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	/**
	 * 加载比赛详情
	 *
	 */
	class MatchLoadTask extends AsyncTask<Void, Integer, ExpertProfile> {
		private ApiFacade service;
		private Exception loadError = null;

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected ExpertProfile doInBackground(Void... params) {
			SuperLiveApplication app = (SuperLiveApplication) getApplicationContext();			
			// Kept in a field so cancelLoad, called on the UI thread, can abort the request in
			// flight.
			service = app.getApi();			
			ExpertProfile profile_new=null;
			try {
				profile_new=service.fetchLiveScore(matchId);
			} catch (Exception e) {
				// Saved for showDetail, which reports it when the profile is null.
				loadError=e;
			}
			// Cleared once the request returns, so a later cancelLoad has nothing to abort.
			this.service=null;
			return profile_new;
		}

		@Override
		protected void onPostExecute(ExpertProfile profile) {
			showDetail(profile);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

		}

		protected void showDetail(ExpertProfile profile) {
			progressBar.setVisibility(View.GONE);
			// Three outcomes: no profile (exception), a profile whose code differs from "_0000"
			// (its message is shown), or success, which stores the profile and its tabs.
			if (profile == null) {
				ErrorHandler.handle(SSXQ_HG_FragmentActivity.this, loadError);
				refreshButton.setVisibility(View.VISIBLE);
			}else if(!"_0000".equals(profile.getCode())){
				Toast.makeText(SSXQ_HG_FragmentActivity.this, profile.getMessage(), 1000).show();
				refreshButton.setVisibility(View.VISIBLE);
			}else{
				detail=profile;	
				tabInfos.clear();
				tabInfos=detail.getTabs();
				if(detail.getLottery()!=null){
					// team names go where the lottery keeps them (homeTeam/awayTeam: number, handicap)
					detail.getLottery().setResult(detail.getMatchInfo().getTeam1Name());
					detail.getLottery().setScore(detail.getMatchInfo().getTeam2Name());
				}
			}
			// 显示基本信息
			MatchInfo info=detail!=null?detail.getMatchInfo():null;
			if(info!=null){
				scoreView.setText(info.getTeam1Score()+"-"+info.getTeam2Score());
				team1View.setText(info.getTeam1Name());
				team2View.setText(info.getTeam2Name());
				String time = info.getTime();
				try {
					DateFormat df0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd/E/HH:mm");
					// Reformats the "yyyy-MM-dd HH:mm:ss" time to date, weekday and minutes. If
					// parsing fails, including a null time, the raw string is shown unchanged.
					time = df.format(df0.parse(time));
				} catch (Exception e) {}
				timeView.setText(time);
				ImageLoader.instance.displayImage(info.getTeam1Logo(), team1Logo, ImageLoader.placeholder);
				ImageLoader.instance.displayImage(info.getTeam2Logo(), team2Logo, ImageLoader.placeholder);
			}
			// 显示标签并默认选中第一个
			buildTabs();
			if(tabInfos.size()>0)
				selectTab(0);
		}
		
		public void cancelLoad(){
			// Cancelling with interruption stops onPostExecute from running. Aborting the request
			// through the saved service also stops the network call itself.
			this.cancel(true);
			if(service!=null){
				service.abortGetRequest();
				service=null;
			}
		}
	}
}
