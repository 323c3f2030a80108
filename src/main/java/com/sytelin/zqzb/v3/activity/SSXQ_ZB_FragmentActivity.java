/*
 * Shows one match's detail screen: a video player sized to 16:9 of the screen width, above a
 * scrolling tab strip and a ViewPager. onCreate reads the match id and title from the Intent,
 * builds the player and starts DetailLoadTask, whose showDetail stores the fetched detail, fills
 * the shared chat list and calls populateTabs, which creates one tab view and one fragment per tab
 * descriptor before selecting tab 0. Tab clicks and swipes both recolour the strip, centre the
 * chosen tab, give the player live or highlight streams and call bindChatService to bind or unbind
 * the chat service. onPause cancels an unfinished load, onResume restarts a cancelled one, and
 * onDestroy releases the player, unbinds and clears the shared messages.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.adapter.FragmentListPagerAdapter;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.football.bet.TicketManager;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchSummary2;
import com.sytelin.zqzb.model.OddsDetail;
import com.sytelin.zqzb.player.SuperLivePlayer;
import com.sytelin.zqzb.util.ConfigFlags;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.MessageStore;
import com.sytelin.zqzb.v3.fragment.ChatFragment;
import com.sytelin.zqzb.jingcai.detail.FundPlayListFragment;
import com.sytelin.zqzb.jingcai.detail.PlayListFragment;
import com.sytelin.zqzb.v3.fragment.LotteryFragment;
import com.sytelin.zqzb.fragment.MatchFragment;
import com.sytelin.zqzb.fragment.OddsFragment;
import com.sytelin.zqzb.fragment.WebViewFragment;
import com.sytelin.zqzb.v3.model.ExpertProfile;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 赛事详情,显示直播
 *
 */
public class SSXQ_ZB_FragmentActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{

	private ExpertProfile matchDetail;
	/**
	 * Tab descriptors from the last successful load; their indices match tabViews and fragments,
	 * and the type string chooses the fragment built for each.
	 */
	private BeanList<MatchSummary2> tabs = new BeanList<MatchSummary2>();
	/**
	 * Header views in the same order as tabs; each one's tag holds its tab index.
	 */
	private ArrayList<View> tabViews = new ArrayList<View>();	
	private Button refreshButton;

	private RelativeLayout headLayout;
	private ImageButton backButton;
	private TextView titleView;	
	private ProgressBar loadingBar;
	private HorizontalScrollView tabScroll;
	private LinearLayout tabLayout;
	private ViewPager viewPager;
	
	private String matchId;
	private String title;
	private String defaultTabTitle = "直播";
	
	private DisplayMetrics metrics;
	private int screenWidth;
	
	SuperLivePlayer player;
	View playerView;
	RelativeLayout danmuLayout;

	private ViewGroup.LayoutParams playerLayoutParams;
	private FragmentListPagerAdapter pagerAdapter;
	
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Stays -1 until a tab is selected; bindChatService compares it with chatTabIndex.
	 */
	private int currentPage = -1;
	SharedPreferences prefs;
	
	/**
	 * Set in onCreate to 9/16 of the screen width, e.g. 1080 px wide gives 1080 * 9 / 16 = 607
	 * after integer division.
	 */
	private int playerHeight = 0;
	/**
	 * Stays -1 when no tab has type "chat"; otherwise it holds the index of the last such tab, and
	 * selectTab casts the fragment there to ChatFragment.
	 */
	int chatTabIndex = -1;	
	
	/**
	 * Null or empty means no chat tab was found, and bindChatService then does nothing.
	 */
	private String chatUrl;
	/**
	 * Records whether chatConnection is bound, so unbindService is only called after a matching
	 * bindService.
	 */
	private boolean chatBound;
	/**
	 * Assigned the same list object as MessageStore.messages, so clearing or filling it here
	 * changes the shared store.
	 */
	BeanList<OddsDetail> chatItems;
	
	private DetailLoadTask detailTask;
	
	/**
	 * Each handler and the service connection below is built with a reference to this activity.
	 */
	Handler playerHandler = new SSXQRefreshHandler(this);
	Handler tabHandler = new DanmakuHandler(this);
	Handler chatHandler = new DanmakuRemoveHandler(this);
	
	Handler socketHandler = new ChatReceiveHandler(this);

	ServiceConnection chatConnection = new WsConnection(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_ssxq_zb_activity);
		// The "id" extra is used both for the detail request and as the ChatFragment argument.
		matchId = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics); 
		screenWidth = metrics.widthPixels;
		playerHeight = screenWidth * 9 / 16;
		
		prefs = getSharedPreferences("preference", Activity.MODE_PRIVATE);
		// The token (also the chat user id) and nickname are copied into global AppConfig fields on every open, and
		// default to empty strings.
		AppConfig.userId = AppConfig.token = prefs.getString("token", "");
		AppConfig.nickname = prefs.getString("nickname", "");
		
		chatItems = MessageStore.messages;
		
		// initViews must run first, because the lines below read playerView's layout params to
		// give it the 16:9 height before the player wraps it.
		initViews();

		playerLayoutParams = playerView.getLayoutParams();
		playerLayoutParams.height = playerHeight;
		playerView.setLayoutParams(playerLayoutParams);
		
		initPlayer();	
		
		// Loading starts last, once the views and player it fills exist.
		detailTask = new DetailLoadTask();
		detailTask.execute();
	}
	
	public void initViews() {		
		playerView = findViewById(R.id.player);
		headLayout = (RelativeLayout) findViewById(R.id.rl_head);
		backButton = (ImageButton) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		tabScroll = (HorizontalScrollView) findViewById(R.id.sv_tabs);
		tabLayout = (LinearLayout) findViewById(R.id.ll_tabs);
		viewPager = (ViewPager) findViewById(R.id.vp);
		loadingBar= (ProgressBar) findViewById(R.id.loadingProgressBar);
		refreshButton = (Button) findViewById(R.id.btn_refresh);

		titleView.setText(title);
		
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
	}
	
	public void initPlayer() {
		player = new SuperLivePlayer(this, playerView);		
		player.init();
		player.setHeadLayout(headLayout);
		player.setMenuEnabled(true);
		player.setStartListener(new PlayerStartListener(this));
		player.setTitle(defaultTabTitle);
	}
	
	public void setupChatPlayer() {
		player.setDanmakuSwitchVisible(true);
		player.setShowOnlineCount(true);
		player.setTanmuListener(new TanmuSaveListener(this));
		player.setErrorListener(new PlayerErrorListener(this));
		danmuLayout = player.getDanmakuLayout();
		player.setDanmakuOn(prefs.getBoolean("tanmu", false));
	}
		
	public void populateTabs() {
		for (int i = 0; i < tabs.size(); i++) {
			View tabView = LayoutInflater.from(this).inflate(R.layout.tag, null);
			TextView tagView = (TextView) tabView.findViewById(R.id.tv);
			tagView.setText(tabs.get(i).getTitle());
			tabView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Tabs share at least the full screen width, e.g. 1080 px with 4 tabs gives each a
			// minimum of 270 px; the division runs only inside the loop, so tabs.size() is at
			// least 1.
			tabView.setMinimumWidth(metrics.widthPixels / tabs.size());
			tabView.setTag(i);
			tabView.setOnClickListener(new TabClickListener(this));
			tabViews.add(tabView);
			tabLayout.addView(tabView);
			
			// The fragment is added in the same pass, so fragment index i always belongs to tab i.
			addTabFragment(tabs.get(i));
			if("chat".equals(tabs.get(i).getType())) {
				chatTabIndex = i;
				chatUrl = tabs.get(i).getUrl();
				// Runs again for every chat tab, so with several chat tabs the last one's url and
				// index win.
				setupChatPlayer();
			}
		}
		
		// The adapter is built only after every fragment has been added.
		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}
	
	/**
	 * Picks the fragment class from the tab type; an unknown type still adds an empty Fragment so
	 * fragment positions stay aligned with the tabs.
	 */
	private void addTabFragment(MatchSummary2 match) {
		if("zhibo".equals(match.getType())) {
			PlayListFragment f = new PlayListFragment();	
			Bundle b = new Bundle();
			b.putSerializable("playInfos", matchDetail.getPlayInfos());
			b.putSerializable("matchInfo", matchDetail.getMatchInfo());
			// For a live tab, the lottery argument is added only when the detail has one; the
			// "lottery" tab below passes it unconditionally.
			if(matchDetail.getLottery() != null) {
				b.putSerializable("lottery", matchDetail.getLottery());
			}
			f.setArguments(b);
			fragments.add(f);
		} else if("jijin".equals(match.getType())) {
			FundPlayListFragment f = new FundPlayListFragment();	
			Bundle b = new Bundle();
			b.putSerializable("playInfos", matchDetail.getHighlightPlayInfos());
			f.setArguments(b);
			fragments.add(f);			
		} else if("web".equals(match.getType())) {
			WebViewFragment f = new WebViewFragment();	
			Bundle b = new Bundle();
			b.putString("url", match.getUrl());
			b.putString("tag", match.getTitle());
			f.setArguments(b);
			fragments.add(f);			
		} else if("odds".equals(match.getType())) {
			OddsFragment f = new OddsFragment();	
			Bundle b = new Bundle();
			b.putSerializable("asiaOdds", matchDetail.getAsiaOdds());
			b.putSerializable("europeOdds", matchDetail.getEuropeOdds());
			b.putString("id", matchDetail.getMatchInfo().getId());
			f.setArguments(b);
			fragments.add(f);			
		} else if("matchData".equals(match.getType())) {
			MatchFragment f = new MatchFragment();	
			Bundle b = new Bundle();
			b.putSerializable("matchEvent", matchDetail.getMatchEvent());
			b.putSerializable("matchTech", matchDetail.getMatchTech());
			f.setArguments(b);
			fragments.add(f);			
		} else if("chat".equals(match.getType())) {
			ChatFragment f = new ChatFragment();	
			Bundle b = new Bundle();
			b.putString("id", matchId);
			b.putString("url", match.getUrl());
			f.setArguments(b);
			fragments.add(f);				
		} else if("lottery".equals(match.getType())) {
			LotteryFragment f = new LotteryFragment();	
			Bundle b = new Bundle();
			b.putSerializable("lottery", matchDetail.getLottery());
			f.setArguments(b);
			fragments.add(f);	
		} else {
			Fragment f = new Fragment();
			fragments.add(f);
		}
	}
	
	public void selectTab(int position) {
		// Tells the chat fragment about the switch before the page changes, whichever tab is
		// chosen.
		if(chatTabIndex != -1) {
			((ChatFragment) fragments.get(chatTabIndex)).onTabSwitch();
		}
		currentPage = position;
		viewPager.setCurrentItem(position);
		updateTabColors(position);
		scrollToTab(position);
		updatePlayerForTab(position);
		bindChatService();
	}
	
	public void updateTabColors(int position) {
		for (int i = 0; i < tabViews.size(); i++) {
			TextView view = (TextView) tabViews.get(i).findViewById(R.id.tv);
			if(i == position) {
				view.setTextColor(getResources().getColor(R.color.v3_text_green));
			} else {
				view.setTextColor(getResources().getColor(R.color.v3_text_66));				
			}
		}
	}
	
	/**
	 * Scrolls the strip so the chosen tab's centre sits at the screen centre: with three 270 px
	 * tabs before it on a 1080 px screen, position 3 gives 810 + 135 - 540 = 405.
	 */
	public void scrollToTab(int position) {
		int left = 0;
		for (int i = 0; i < position; i++) {
			left = left + tabViews.get(i).getWidth();
		}
		left = left + tabViews.get(position).getWidth() / 2 - metrics.widthPixels / 2;
		tabScroll.scrollTo(left, 0);
	}

	/**
	 * Only live ("zhibo") and highlight ("jijin") tabs change the player; on other tabs it keeps
	 * its current stream list.
	 */
	public void updatePlayerForTab(int position) {
		if("zhibo".equals(tabs.get(position).getType())) {
			player.setPlayInfos(matchDetail.getPlayInfos());
			player.setLive(true);
		}
		if("jijin".equals(tabs.get(position).getType())) {
			player.setPlayInfos(matchDetail.getHighlightPlayInfos());
			player.setLive(false);
		}
	}
	
	public void setPlayerState(int newState) {
		if(player != null) {
			player.setState(newState);
		}
	}
	
	public SuperLivePlayer getPlayer() {
		return player;
	}
	
	// 按播放器状态和当前页面绑定或解绑聊天服务
	public void bindChatService() {
		// Stays bound whenever danmaku is showing; otherwise it unbinds when the player is paused
		// or another tab is shown. E.g. danmaku off on the chat tab while playing binds, and
		// pausing there unbinds.
		if(chatUrl != null && !"".equals(chatUrl)) {
			// Targets the service by action string within this app's own package and passes the
			// chat url as the "chat_url" extra.
			Intent intent = new Intent("com.sytelin.zqzb.service.WsService").setPackage(getPackageName());
			intent.putExtra("chat_url", chatUrl);
			if(!player.isDanmakuShowing() && (player.isPaused() || currentPage != chatTabIndex)) {
				if(chatBound) {
					unbindService(chatConnection);
				}
				chatBound = false;
			} else if(!chatBound) {
				bindService(intent, chatConnection, Context.BIND_AUTO_CREATE);
				chatBound = true;
			}
		}
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn_back:
			{
				// When the player's handleBack returns true, the activity stays open.
				if(player != null && player.handleBack()) {
					break;
				}
				this.finish();
				break;
			}
			case R.id.btn_refresh:
			{
				refreshButton.setVisibility(View.GONE);
				// A fresh task is needed each time because an AsyncTask instance can be executed
				// only once.
				detailTask = new DetailLoadTask();
				detailTask.execute();
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (player != null) {
			player.resume();
			// When ConfigFlags.loginRequested is set, the player is restarted on resume instead of only
			// being resumed.
			if (ConfigFlags.loginRequested)
			{
				player.restart();
			}
		}
		MobclickAgent.onResume(this);
		JPushInterface.onResume(SSXQ_ZB_FragmentActivity.this);
		bindChatService();
		// Only a load cancelled in onPause is started again; a finished one is not repeated.
		if(detailTask != null && detailTask.isCancelled()) {
			detailTask = new DetailLoadTask();
			detailTask.execute();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (player != null) {
			player.pause();
		}
		// A load still pending or running is cancelled so no request outlives the visible screen.
		if(detailTask != null && detailTask.getStatus() != AsyncTask.Status.FINISHED) {
			detailTask.cancelLoad();
		}
		MobclickAgent.onPause(this);
		JPushInterface.onPause(SSXQ_ZB_FragmentActivity.this);
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
	}

	// 切换页面
	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		updateTabColors(position);
		scrollToTab(position);
		updatePlayerForTab(position);
		bindChatService();	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to the player first, and the activity sees it only if the player does
		// not consume it.
		if (keyCode == KeyEvent.KEYCODE_BACK && player != null
				&& player.onKeyDown(keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the ticket for this match's lottery before the player is released.
		if(matchDetail != null && matchDetail.getLottery() != null) {
			TicketManager.removeTicket(this, matchDetail.getLottery());
		}	
		if(player != null) {
			player.release();
		}
		if(chatBound) {
			unbindService(chatConnection);
			chatBound = false;
		}
		// Empties the shared message store, since chatItems is the same list.
		chatItems.clear();
	}	
	
	/**
	 * 加载赛事详情
	 *
	 */
	class DetailLoadTask extends AsyncTask<Void, Void, ExpertProfile>
	{
		/**
		 * Set only while the request runs, so cancelLoad can abort it.
		 */
		private ApiFacade api;
		/**
		 * Kept for showDetail, which hands it to ErrorHandler when no detail came back.
		 */
		private Exception error = null;

		@Override
		protected void onPreExecute()
		{
			loadingBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected ExpertProfile doInBackground(Void... params)
		{
			api = ((SuperLiveApplication) getApplicationContext()).getApi();
			ExpertProfile detail = null;
			try
			{
				detail = api.fetchLiveScore(matchId);
			}
			catch (Exception e)
			{
				this.error = e;
			}
			// api is cleared once the request returns, so cancelLoad only calls abortGetRequest() on
			// an api whose request is still in flight.
			api = null;
			return detail;
		}

		@Override
		protected void onPostExecute(ExpertProfile detail)
		{
			// AsyncTask skips this after cancel(true), calling onCancelled instead, so a cancelled
			// load never reaches showDetail.
			showDetail(detail);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		protected void showDetail(ExpertProfile detail)
		{
			loadingBar.setVisibility(View.GONE);

			if (detail == null) {
				ErrorHandler.handle(SSXQ_ZB_FragmentActivity.this, error);
				refreshButton.setVisibility(View.VISIBLE);
			} else if(!"_0000".equals(detail.getCode())) {
				Toast.makeText(SSXQ_ZB_FragmentActivity.this, detail.getMessage(), 1000).show();
				refreshButton.setVisibility(View.VISIBLE);
			} else {
				matchDetail = detail;
				tabs.clear();
				// The whole list is replaced by the response's tabs, not merged.
				tabs = detail.getTabs();
				
				if (matchDetail.getLottery() != null) {
					// The lottery object is given the team names from the match info before any
					// fragment receives it, under result and score (homeTeam/awayTeam: number, handicap).
					matchDetail.getLottery().setResult(matchDetail.getMatchInfo().getHomeTeam());
					matchDetail.getLottery().setScore(matchDetail.getMatchInfo().getAwayTeam());
				}
				
				// The shared chat list is emptied and refilled from the response so it holds only
				// this match's messages.
				chatItems.clear();
				chatItems.addAll(detail.getChatItems());
				// 去掉时间字符串的前11个字符
				for (OddsDetail odds : chatItems) {
					odds.setTime(odds.getTime().substring(11));
				}
			}
			
			// Tabs are populated after every outcome, but tab 0 is selected only when at least one
			// tab exists.
			populateTabs();
			if(tabs.size() > 0) {
				selectTab(0);
			}
		}
		
		/**
		 * cancel(true) may interrupt the worker thread, and abortGetRequest additionally stops the
		 * HTTP request if one is still in flight.
		 */
		public void cancelLoad() {
			cancel(true);
			if(api != null) {
				api.abortGetRequest();
				api = null;
			}
		}
	}
}
