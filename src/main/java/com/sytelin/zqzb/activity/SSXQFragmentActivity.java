/*
 * Shows one match's detail screen: a video player on top, and a tab strip above a ViewPager whose
 * pages come from the tab list the server returns. onCreate reads the launch extras and the saved
 * login values, sizes the player to 16:9, builds the player, then starts LoadMatchTask. That
 * task's result supplies matchDetail and tabInfos, and buildTabs then creates one tab view and one
 * fragment per entry before a first tab is selected. tabInfos, tabViews and fragments share
 * indices, so oddsTabIndex and chatTabIndex locate a page in all three. Each tab change recolours
 * and scrolls the strip, feeds the player the matching list, and binds or unbinds the chat
 * service; onDestroy releases that binding and the player.
 */
package com.sytelin.zqzb.activity;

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
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.adapter.FragmentListPagerAdapter;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.fragment.ChatFragment;
import com.sytelin.zqzb.fragment.FundFragment;
import com.sytelin.zqzb.fragment.LotteryFragment;
import com.sytelin.zqzb.fragment.MatchDetailFragment;
import com.sytelin.zqzb.fragment.MatchFragment;
import com.sytelin.zqzb.fragment.OddsFragment;
import com.sytelin.zqzb.fragment.WebViewFragment;
import com.sytelin.zqzb.lottery.BetStore;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchDetail2;
import com.sytelin.zqzb.model.MatchInfo;
import com.sytelin.zqzb.model.MatchSummary2;
import com.sytelin.zqzb.model.OddsDetail;
import com.sytelin.zqzb.player.SuperLivePlayer;
import com.sytelin.zqzb.util.ConfigFlags;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.MessageStore;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 赛事详情
 *
 */
public class SSXQFragmentActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	// layout
	private RelativeLayout headLayout;
	private ImageButton backButton;
	private TextView titleView;
	private FrameLayout progressLayout;
	private HorizontalScrollView tabScrollView;
	private LinearLayout tabLayout;
	View playerView;
	private ViewPager viewPager;

	private DisplayMetrics metrics;
	private float density;
	private int screenHeight;
	private int screenWidth;
	private int extraHeight;
	private ViewGroup.LayoutParams playerLayoutParams;

	/**
	 * Set in onCreate to 9/16 of the screen width, giving the player a 16:9 box in pixels.
	 */
	private int playerHeight = 0;
	private int tabHeight = 80;
	private int panelHeight = 204;

	// parameters
	private String formType = ""; // zhibo, huifang, or caimin
	private MatchInfo matchInfo;
	private MatchDetail2 matchDetail;
	private BeanList<MatchSummary2> tabInfos = new BeanList<MatchSummary2>();
	private ArrayList<View> tabViews = new ArrayList<View>();
	private FragmentListPagerAdapter pagerAdapter;
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private String tabPrefix = "";
	private String tabName = "";

	/**
	 * Index of the odds tab in tabInfos, tabViews and fragments, or -1 when the server sent none;
	 * set by buildTabs.
	 */
	private int oddsTabIndex = -1;
	/**
	 * Index of the page last shown, -1 until a tab is first selected; updateChatConnection
	 * compares it with chatTabIndex.
	 */
	private int currentPage = -1;
	SharedPreferences prefs;

	// SuperLive player
	SuperLivePlayer player;
	RelativeLayout playerOverlay; // overlay view of player
	private String pageTitle;
	/**
	 * Refers to the same list object as MessageStore.matchItems, not to a copy of it.
	 */
	LinkedList<OddsDetail> tabs;
	private String tag;

	// chat
	int chatTabIndex = -1;
	/**
	 * Unit of the chat tab; while it is null or empty, updateChatConnection returns without doing
	 * anything.
	 */
	private String chatUrl;
	/**
	 * True between a bindService and its matching unbindService, so neither call is made twice in
	 * a row.
	 */
	private boolean chatBound;
	/**
	 * Kept so onDestroy can cancel a load that is still running.
	 */
	private LoadMatchTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// view, metrics, and parameters
		setContentView(R.layout.ssxq_activity);
		// matchInfo must be present in the extras: initViews and the loading task dereference it
		// without a null check.
		Intent bundle = getIntent();
		// zhibo, huifang, caimin
		formType = bundle.getStringExtra("FormType");
		// Any other FormType leaves tabPrefix empty, so the fragment labels built later start with
		// a bare hyphen.
		if ("zhibo".equals(formType)) {
			tabPrefix = "直播详情";
		} else if ("huifang".equals(formType)) {
			tabPrefix = "回放详情";
		}
		tabName = bundle.getStringExtra("tabName");
		matchInfo = (MatchInfo) bundle.getSerializableExtra("matchInfo");
		tag = bundle.getStringExtra("tag");
		if ("zhibo".equals(formType)) {
			pageTitle = "赛事直播";
		} else if ("huifang".equals(formType)) {
			pageTitle = "赛事回放";
		} else if ("caimin".equals(formType)) {
			pageTitle = "赛事直播-彩民";
		}

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		// Integer math truncates: a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607 pixels.
		playerHeight = screenWidth * 9 / 16;

        prefs = getSharedPreferences("preference", Context.MODE_PRIVATE);
        // userId and token both receive the stored token, or an empty string when none is saved.
        AppConfig.userId = AppConfig.token = prefs.getString("token", "");
        AppConfig.nickname = prefs.getString("nickname", "");

		tabs = MessageStore.matchItems;

		// UI
		initViews();
		// Runs after initViews because playerView is only assigned there.
		playerLayoutParams = playerView.getLayoutParams();
		playerLayoutParams.height = playerHeight;
		playerView.setLayoutParams(playerLayoutParams);

		// player
		initPlayer();

		// Loading starts last: its onPostExecute calls configurePlayer and updatePlayerForTab,
		// both of which need the player built just above.
		loadTask = new LoadMatchTask();
		loadTask.execute();
	}

	/**
	 * Must run after setContentView; the title comes from matchInfo, so the extras must already
	 * have been read.
	 */
	public void initViews() {
		playerView = findViewById(R.id.player);

		headLayout = (RelativeLayout) findViewById(R.id.rl_head);
		backButton = (ImageButton) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		progressLayout = (FrameLayout) findViewById(R.id.fl_progress);
		tabScrollView = (HorizontalScrollView) findViewById(R.id.sv_tabs);
		tabLayout = (LinearLayout) findViewById(R.id.ll_tabs);
		viewPager = (ViewPager) findViewById(R.id.vp);

		// head
		titleView.setText(matchInfo.getAwayRank());
		backButton.setOnClickListener(this);
	}

	/**
	 * Builds the player over playerView with the head bar attached; full screen, controls and
	 * danmu are switched on later in configurePlayer.
	 */
	public void initPlayer() {
		player = new SuperLivePlayer(this, playerView);
		player.initialize();
		player.attachHeader(headLayout);
		player.setHeadVisible(true);
		player.setOnPlayerStartListener(new SSXQPlayerStartListener(this));
		player.setTitle(pageTitle);
	}

	/**
	 * In this class it is called only from buildTabs, once per chat tab. Danmu starts from the
	 * saved tanmu preference, which is off when unset.
	 */
	public void configurePlayer() {
		player.setFullScreenEnabled(true);
		player.setControlsEnabled(true);
		player.setOnDanmuSwitchListener(new SSXQDanmuSwitchListener(this));
		player.setOnPlayerErrorListener(new SSXQPlayerErrorListener(this));
		playerOverlay = player.getOverlay();

		player.setDanmuEnabled(prefs.getBoolean("tanmu", false));
	}

	/**
	 * Builds the tab views and their fragments in the same order, so an index means the same tab
	 * in tabInfos, tabViews and fragments. With an empty list nothing is added and the pager gets
	 * an empty adapter.
	 */
	public void buildTabs() {
		for (int i = 0; i < tabInfos.size(); i++) {
			View tab = LayoutInflater.from(this).inflate(R.layout.tag, null);
			TextView view = (TextView) tab.findViewById(R.id.tv);
			view.setText(tabInfos.get(i).getName());
			tab.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Each tab is at least an equal share of the screen: 1080 pixels over 4 tabs gives
			// 270, so few tabs fill the width and many tabs scroll. The division only runs inside
			// the loop, so size is never 0 here.
			tab.setMinimumWidth(metrics.widthPixels / tabInfos.size());
			tab.setTag(i);
			tab.setOnClickListener(new SSXQTabClickListener(this));
			tabViews.add(tab);
			tabLayout.addView(tab);

			// The fragment is added in the same pass as its view, which keeps fragments aligned
			// with tabViews.
			addTabFragment(tabInfos.get(i));

			if ("odds".equals(tabInfos.get(i).getValue())) {
				oddsTabIndex = i;
			}
			// With several chat entries the last one sets the index and URL, while configurePlayer
			// runs once for each of them.
			if ("chat".equals(tabInfos.get(i).getValue())) {
				chatTabIndex = i;
				chatUrl = tabInfos.get(i).getUnit();
				// modify danmuView attribute when chat is enabled
				configurePlayer();
			}
		}

		// viewPager
		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * Every branch, the fallback included, adds exactly one fragment, which keeps fragments
	 * aligned with tabInfos. The zhibo, jijin, odds, matchData and lottery branches read
	 * matchDetail, so this may only run after a successful load.
	 */
	private void addTabFragment(MatchSummary2 matchSummary) {
		if ("zhibo".equals(matchSummary.getValue())) {
			// 直播
			MatchDetailFragment matchDetailFragment = new MatchDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("playInfos", matchDetail.getHomeLineup());
			bundle.putString("MatchInfoID", matchInfo.getMatchId());
			bundle.putLong("MatchTimeLong", matchInfo.getTimeLong());
			// myTab joins prefix, list name and tab name with hyphens: prefix P, tabName A and tab
			// B give "P-A-B".
			bundle.putString("myTab", tabPrefix + "-" + tabName + "-" + matchSummary.getName());
			// The lottery header and the team names are passed only when the detail has a header.
			if (matchDetail.getHeader() != null) {
				bundle.putSerializable("Lottery", matchDetail.getHeader());
				bundle.putString("HomeName", matchInfo.getHomeName());
				bundle.putString("AwayName", matchInfo.getAwayName());
			}
			matchDetailFragment.setArguments(bundle);
			fragments.add(matchDetailFragment);
		} else if ("jijin".equals(matchSummary.getValue())) {
			FundFragment fundFragment = new FundFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("playInfos", matchDetail.getAwayLineup());
			bundle.putString("myTab", tabPrefix + "-" + tabName + "-" + matchSummary.getName());
			fundFragment.setArguments(bundle);
			fragments.add(fundFragment);
		} else if ("web".equals(matchSummary.getValue())) {
			WebViewFragment webViewFragment = new WebViewFragment();
			Bundle bundle = new Bundle();
			bundle.putString("url", matchSummary.getUnit());
			bundle.putString("tag", matchSummary.getName());
			bundle.putString("myTab", tabPrefix + "-" + tabName + "-" + matchSummary.getName());
			webViewFragment.setArguments(bundle);
			fragments.add(webViewFragment);
		} else if ("odds".equals(matchSummary.getValue())) {
			// 赔率
			OddsFragment oddsFragment = new OddsFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("asiaOdds", matchDetail.getJingCaiOdds());
			bundle.putSerializable("europeOdds", matchDetail.getEuropeOdds());
			bundle.putString("id", matchInfo.getMatchId());
			bundle.putString("myTab", tabPrefix + "-" + tabName + "-" + matchSummary.getName());
			oddsFragment.setArguments(bundle);
			fragments.add(oddsFragment);
		} else if ("matchData".equals(matchSummary.getValue())) {
			// 数据
			MatchFragment matchFragment = new MatchFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("matchEvent", matchDetail.getEvents());
			bundle.putSerializable("matchTech", matchDetail.getTechStats());
			bundle.putString("myTab", tabPrefix + "-" + tabName + "-" + matchSummary.getName());
			matchFragment.setArguments(bundle);
			fragments.add(matchFragment);
		} else if ("chat".equals(matchSummary.getValue())) {
			// 聊天
			ChatFragment chatFragment = new ChatFragment();
			Bundle bundle = new Bundle();
			bundle.putString("url", matchSummary.getUnit());
			bundle.putString("myTab", tabPrefix + "-" + tabName + "-" + matchSummary.getName());
			chatFragment.setArguments(bundle);
			fragments.add(chatFragment);
		} else if ("lottery".equals(matchSummary.getValue())) {
			// 彩种赔率
			LotteryFragment lotteryFragment = new LotteryFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("Lottery", matchDetail.getHeader());
			bundle.putString("HomeName", matchInfo.getHomeName());
			bundle.putString("AwayName", matchInfo.getAwayName());
			bundle.putString("myTab", tabPrefix + "-" + tabName + "-" + matchSummary.getName());
			lotteryFragment.setArguments(bundle);
			fragments.add(lotteryFragment);
		} else {
			// Unknown tab values get a blank Fragment, so the index alignment still holds.
			Fragment fragment = new Fragment();
			fragments.add(fragment);
		}
	}

	/**
	 * Switches tabs from code after loading. It hides the chat keyboard first, then records the
	 * page, moves the pager, and refreshes the strip, the player and the chat binding. When the
	 * page actually changes, setCurrentItem also fires onPageSelected, which repeats the same
	 * steps; the chatBound check keeps that repeat from binding twice.
	 */
	public void selectTab(int index) {
		if (chatTabIndex != -1) {
			ChatFragment chatFragment = (ChatFragment) fragments.get(chatTabIndex);
			chatFragment.hideKeyboard();
		}
		currentPage = index;
		viewPager.setCurrentItem(index);
		highlightTab(index);
		scrollTabIntoView(index);
		updatePlayerForTab(index);
		updateChatConnection();
	}

	/**
	 * Only the selected index gets the accent colour; every other tab is painted opaque black.
	 */
	public void highlightTab(int index) {
		for (int i = 0; i < tabViews.size(); i++) {
			View tab = tabViews.get(i);
			TextView view = (TextView) tab.findViewById(R.id.tv);
			if (i == index) {
				view.setTextColor(0xff179fa5);
			} else {
				view.setTextColor(0xff000000);
			}
		}
	}

	/**
	 * Centres the tab in the strip by adding up the widths of the earlier tabs, adding half of
	 * this tab's width, and subtracting half the screen. With 200-pixel tabs on a 720-pixel
	 * screen, index 2 gives 400 + 100 - 360 = 140. HorizontalScrollView clamps negative or
	 * oversized offsets, and widths stay 0 until the views are laid out.
	 */
	public void scrollTabIntoView(int index) {
		int x = 0;
		for (int i = 0; i < index; i++) {
			x += tabViews.get(i).getWidth();
		}
		x += tabViews.get(index).getWidth() / 2;
		x -= metrics.widthPixels / 2;
		tabScrollView.scrollTo(x, 0);
	}

	/**
	 * Only zhibo and jijin tabs touch the player: zhibo gives it the home lineup list with
	 * auto-play, jijin the away lineup list without it. Every other tab leaves the player
	 * unchanged.
	 */
	public void updatePlayerForTab(int index) {
		if ("zhibo".equals(tabInfos.get(index).getValue())) {
			player.setPlayInfos(matchDetail.getHomeLineup());
			player.setAutoPlay(true);
		}
		if ("jijin".equals(tabInfos.get(index).getValue())) {
			player.setPlayInfos(matchDetail.getAwayLineup());
			player.setAutoPlay(false);
		}
	}

	/**
	 * Does nothing until the player exists.
	 */
	public void seekPlayer(int index) {
		if (player != null) {
			player.seekTo(index);
		}
	}

	public SuperLivePlayer getPlayer() {
		return player;
	}

	/**
	 * Called on every tab change and on resume. chatBound limits binding and unbinding to real
	 * state changes, because unbinding a connection that is not bound throws.
	 */
	public void updateChatConnection() {
		if (chatUrl == null || "".equals(chatUrl)) {
			return;
		}
		Intent service = new Intent("com.sytelin.zqzb.service.WsService").setPackage(getPackageName());
		service.putExtra("chat_url", chatUrl);
		// bind the chat service in following cases
		// 1. Live is playing
		// 2. Player is not hidden and the chat tab is selected
		if (player.isLive() || (!player.isHidden() && currentPage == chatTabIndex)) {
			if (!chatBound) {
				bindService(service, chatConnection, Context.BIND_AUTO_CREATE);
				chatBound = true;
			}
		} else {
			if (chatBound) {
				unbindService(chatConnection);
			}
			chatBound = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When ConfigFlags.loginRequested is set, the resumed player goes to full screen; the flag
		// is not cleared here.
		if (player != null) {
			player.resume();
			if (ConfigFlags.loginRequested) {
				player.enterFullScreen();
			}
		}
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		// Re-checks the chat binding on resume; onPause does not unbind, so the service stays
		// bound while paused.
		updateChatConnection();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (player != null) {
			player.pause();
		}
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	/**
	 * Handles the swipe path with the same steps as selectTab, minus hiding the keyboard and
	 * moving the pager.
	 */
	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		highlightTab(position);
		scrollTabIntoView(position);
		updatePlayerForTab(position);
		updateChatConnection();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				if (player != null) {
					// finish runs only when handleBackPress returns false, or when no player
					// exists.
					if (!player.handleBackPress()) {
						finish();
					}
				} else {
					finish();
				}
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is offered to the player first; the default handling runs only when there is no
			// player or the player returns false.
			boolean result = player != null && player.onKeyEvent(keyCode, event);
			return result ? result : super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}


	/**
	 * Fetches the match detail off the main thread, choosing the API call by formType, then builds
	 * the tabs on the main thread while the progress layer is shown.
	 */
	class LoadMatchTask extends AsyncTask<Void, Void, MatchDetail2> {
		@Override
		protected MatchDetail2 doInBackground(Void... params) {
			return loadMatchDetail(params);
		}

		@Override
		protected void onPostExecute(MatchDetail2 result) {
			showMatchDetail(result);
		}

		@Override
		protected void onPreExecute() {
			progressLayout.setVisibility(View.VISIBLE);
		}

		/**
		 * Written on the background thread and read in showMatchDetail after AsyncTask hands the
		 * result back to the main thread.
		 */
		protected Exception loadError = null;

		protected MatchDetail2 loadMatchDetail(Void... params) {
			ApiFacade api = ((SuperLiveApplication) getApplicationContext()).getApi();
			MatchDetail2 result = null;

			// An unrecognised formType makes no call, so the task returns null with loadError
			// still null, and ErrorHandler then receives a null exception.
			try {
				if ("zhibo".equals(formType)) {
					result = api.fetchEntry(matchInfo.getLeagueName(), matchInfo.getMatchNo());
				} else if ("huifang".equals(formType)) {
					result = api.fetchUser(matchInfo.getLeagueName());
				} else if ("caimin".equals(formType)) {
					result = api.fetchProfile(matchInfo.getMatchId());
				}
			} catch (Exception ex) {
				loadError = ex;
			}

			return result;
		}

		/**
		 * Runs on the main thread. On failure matchDetail stays null and tabInfos stays the empty
		 * initial list, so buildTabs adds no tabs and no tab is selected.
		 */
		protected void showMatchDetail(MatchDetail2 result) {
			progressLayout.setVisibility(View.GONE);

			if (result != null) {
				matchDetail = result;

				tabInfos.clear();
				// From here tabInfos is the detail's own summary list.
				tabInfos = matchDetail.getSummaries();

				// The team names from matchInfo are copied onto the header before the fragments
				// receive it.
				if (matchDetail.getHeader() != null) {
					matchDetail.getHeader().setHomeName(matchInfo.getHomeName());
					matchDetail.getHeader().setAwayName(matchInfo.getAwayName());
				}

			} else {
				ErrorHandler.handle(SSXQFragmentActivity.this, loadError);
			}

			buildTabs();
			// A launch tag of "odds" opens the odds tab when one exists; otherwise the first tab
			// opens, if there is one.
			if ("odds".equals(tag) && oddsTabIndex != -1) {
				selectTab(oddsTabIndex);
			} else {
				if (tabInfos.size() > 0) {
					selectTab(0);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BetStore.clearBets();
		if (loadTask != null) {
			// cancel(false) lets a running fetch finish but prevents onPostExecute, so no tabs are
			// built on a destroyed activity.
			loadTask.cancel(false);
		}
		// The binding is released here because onPause leaves it in place.
		if (chatBound) {
			unbindService(chatConnection);
			chatBound = false;
		}
		if (player != null) {
			player.release();
		}
	}

	Handler uiHandler = new SSXQChatMessageHandler(this);
	Handler timerHandler = new SSXQChatRemoveHandler(this);
	Handler pollHandler = new SSXQChatReceiveHandler(this);
	/**
	 * The same connection object is passed to both bindService and unbindService, which unbinding
	 * requires in order to match the binding.
	 */
	ServiceConnection chatConnection = new SSXQServiceConnection(this);
}
