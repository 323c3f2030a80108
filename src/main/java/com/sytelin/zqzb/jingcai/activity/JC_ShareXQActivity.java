/*
 * Shows the details of one shared bet, passed in the launching Intent as "item". The screen has a
 * header with the sharer's avatar, name, record, stake summary and decoded selections, then a
 * paged list of shares, comments or copies chosen from two matching tab bars. onCreate builds the
 * TabInfo map, then initViews stacks the header, the tab header and a collapsible refresh header
 * above the ListView, with a refresh footer and a spacer below. Each TabInfo keeps its own items,
 * page, count and loading flags, and updateCurrentTab copies the active tab's items into
 * currentItems, which the one shared adapter reads. LoadTask fetches a page off the UI thread, and
 * applyResult merges it into its own tab, redrawing only if that tab is still current.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.adapter.MyLotteryAdapter;
import com.sytelin.zqzb.jingcai.adapter.ShareCommentAdapter;
import com.sytelin.zqzb.jingcai.helper.LookOtherTask;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;
import com.sytelin.zqzb.jingcai.helper.ShareHelper;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MarketCounts;
import com.sytelin.zqzb.model.MatchDetail4;
import com.sytelin.zqzb.model.MatchRecord2;
import com.sytelin.zqzb.model.SixText;
import com.sytelin.zqzb.model.Tournament;
import com.sytelin.zqzb.task.CopyPlanTask;
import com.sytelin.zqzb.task.SharePlanTask;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.ImageLoader;
import com.sytelin.zqzb.util.LoadingDialog;
import com.sytelin.zqzb.util.NumberFormatter;
import com.sytelin.zqzb.widget.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.HashMap;

/**
 * Acts as the click listener for the title bar, the bottom bar, the follow button, the avatar and
 * both tab bars, and onClick dispatches on the view id.
 */
public class JC_ShareXQActivity extends Activity implements OnClickListener {

	/*************************************** data fields ***************************************/
	//	bottom action buttons
	private LinearLayout shareTab;
	private LinearLayout commentTab;
	private LinearLayout copyTab;
	//	visual options in main list
	private BeanList<MarketCounts> sortedOptions;
	//	all match count with detailed info
	private BeanList<MatchDetail4> options;
	/**
	 * Keyed by match id, as the copy handler compares each key with MatchDetail4.getMatchId().
	 * initHeader fills it through SelectionManager.decodeSelections, and its values are sorted
	 * into sortedOptions for the header list.
	 */
	private HashMap<String, MarketCounts> selectedOptions;
	//	all tabs: share, comment, copy
	private HashMap<String, TabInfo> tabs = new HashMap<String, TabInfo>();
	//	all items: share, comment, copy
	private BeanList<SixText> shareItems = new BeanList<SixText>();
	private BeanList<SixText> commentItems = new BeanList<SixText>();
	private BeanList<SixText> copyItems = new BeanList<SixText>();
	/**
	 * The only list handed to tabAdapter. updateCurrentTab replaces its contents with the active
	 * tab's items, so switching tabs needs no new adapter.
	 */
	private BeanList<SixText> currentItems = new BeanList<SixText>();
	/**	Current selected tab */
	TabInfo currentTab;
	/** Selected item */
	MatchRecord2 betItem;
	/****************************************** views ******************************************/
	//	height of the refresh header and footer while loading, dp
	private int refreshDp = 32;
	/**
	 * Set when the first copy request starts and not reset in this class, so later copy taps merge
	 * the selections again but start no new CopyPlanTask.
	 */
	private boolean copying = false;
	private DisplayMetrics metrics;
	private ImageButton backButton;
	private TextView titleView;
	LinearLayout tabBar;
	private ListView listView;
	// const views
	private View headerView;
	private View tabHeaderView;
	private View refreshHeaderView;
	private View refreshFooterView;
	private View spacerView;
	// header
	private ImageView faceView;
	Button followButton;
	private TextView nameView;
	private TextView timeView;
	private TextView matchCountView;
	private TextView adView;
	private TextView infoView;
	private TextView betSummaryView;
	private MyListView contentList;
	/************************************** other objects **************************************/
	/** Adapter of the selected options list */
	private MyLotteryAdapter optionAdapter;
	LoadingDialog advertiser;
	/********************************************************************************************/
	// list data adapter
	private ShareCommentAdapter tabAdapter;
	/********************************************************************************************/
	// list view params & flags
	private LayoutParams refreshHeaderParams;
	private LayoutParams refreshFooterParams;
	private LayoutParams headerParams;
	private LayoutParams spacerParams;
	//	show comment view?
	private boolean showComment;
	
	/*********************************** initialization methods ***********************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// layout
		setContentView(R.layout.jc_share_xiangqing_activity);
		// Shared match list from SelectionManager. The option adapter reads it, and the copy
		// handler searches it by match id.
		options = SelectionManager.allMatches;
		// The extra must be present, because betItem is dereferenced immediately when the adapter
		// and the tabs are built.
		betItem = (MatchRecord2) getIntent().getSerializableExtra("item");
		showComment = getIntent().getBooleanExtra("showComment", false);
		// metrics
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		selectedOptions = new HashMap<String, MarketCounts>();
		sortedOptions = new BeanList<MarketCounts>();
		//	adapter
		tabAdapter = new ShareCommentAdapter(this, currentItems, betItem.getBetId());
		// Must run before initViews, which reads the comment tab from the map and registers a
		// click listener for each tab.
		initTabs();
		/* init views and adapter */
		initViews();
		//	auto jump to comment tab
		if (showComment) {
			// Jump to the comments. The header is shrunk to 1 px, the list is scrolled 2 px and
			// the header is restored, then setSelection(1) puts the tab header (position 1, right
			// after headerView) at the top.
			headerParams.height = 1; headerView.setLayoutParams(headerParams);
			listView.scrollBy(0, 2);
			headerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT; headerView.setLayoutParams(headerParams);
			listView.setSelection(1);
		}
	}
	
	/**
	 * Initializes tab objects.
	 */
	public void initTabs() {
		// share
		TabInfo shareInfo = new TabInfo();
		// The code is the type sent to fetchCouponItems. itemHeightDp is the estimated row height
		// that updateSpacer uses.
		shareInfo.tag = "share";
		shareInfo.code = "1";
		shareInfo.itemType = "face";
		shareInfo.items = shareItems;
		// These counts come from the bet and are only initial values. applyResult replaces all
		// three with the server's counts after each successful load.
		shareInfo.count = betItem.getShareCount();
		shareInfo.itemHeightDp = 100;
		tabs.put("share", shareInfo);
		// comment
		TabInfo commentInfo = new TabInfo();
		commentInfo.tag = "comment";
		commentInfo.code = "2";
		commentInfo.itemType = "comment";
		commentInfo.items = commentItems;
		commentInfo.count = betItem.getCommentCount();
		// Comment rows are estimated at 88 dp, while share and copy rows use 100 dp.
		commentInfo.itemHeightDp = 88;
		tabs.put("comment", commentInfo);
		// copy
		TabInfo copyInfo = new TabInfo();
		copyInfo.tag = "copy";
		copyInfo.code = "3";
		copyInfo.itemType = "face";
		copyInfo.items = copyItems;
		copyInfo.count = betItem.getCopyCount();
		copyInfo.itemHeightDp = 100;
		tabs.put("copy", copyInfo);
	}
	
	/**
	 * Finds views, sets up the list headers and footers and the listeners.
	 */
	public void initViews() {
		// title bar
		backButton = (ImageButton) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		tabBar = (LinearLayout) findViewById(R.id.ll_tabs);
		shareTab = (LinearLayout) findViewById(R.id.btm_share);
		commentTab = (LinearLayout) findViewById(R.id.btm_comment);
		copyTab = (LinearLayout) findViewById(R.id.btm_copy);
		// configure title bar
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView.setText("晒单详情");
		titleView.setVisibility(View.VISIBLE);
		// Starts hidden, so at first only the tab header inside the list shows the tabs.
		tabBar.setVisibility(View.GONE);
		shareTab.setOnClickListener(this);
		commentTab.setOnClickListener(this);
		copyTab.setOnClickListener(this);
		// center
		listView = (ListView) findViewById(R.id.lv);
		// header view
		headerView = LayoutInflater.from(this).inflate(R.layout.jc_share_xiangqing_h1, null);
		initHeader();
		// Kept in a field so onCreate can resize the header for the comment jump.
		headerParams= new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		headerView.setLayoutParams(headerParams);
		//	tab header view
		tabHeaderView = LayoutInflater.from(this).inflate(R.layout.jc_share_tab_h2, null);
		// Fixed at 36 dp, so at density 3.0 the tab header is 108 px tall.
		LayoutParams tabHeaderParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(36 * metrics.density));
		tabHeaderView.setLayoutParams(tabHeaderParams);
		// refresh header & footer views
		refreshHeaderView = LayoutInflater.from(this).inflate(R.layout.jc_share_refresh_h3, null);
		// Both start collapsed at 1 px. The loaders raise them to refreshDp while a page is
		// loading.
		refreshHeaderParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		refreshHeaderView.setLayoutParams(refreshHeaderParams);
		refreshFooterView = LayoutInflater.from(this).inflate(R.layout.jc_share_refresh_h3, null);
		refreshFooterParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		refreshFooterView.setLayoutParams(refreshFooterParams);
		// spacer view
		spacerView = new ImageView(this);
		spacerView.setBackgroundColor(Color.WHITE);
		spacerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		spacerView.setLayoutParams(spacerParams);
		// add views
		listView.addHeaderView(headerView);
		listView.addHeaderView(tabHeaderView);
		listView.addHeaderView(refreshHeaderView);
		listView.addFooterView(refreshFooterView);
		listView.addFooterView(spacerView);
		// comment tab is shown first
		currentTab = tabs.get("comment");
		/* prepare for first display */
		updateCurrentTab();
		// adapter
		listView.setAdapter(tabAdapter);
		// tab click listeners
		for (String k : tabs.keySet()) {
			// Both bars hold a view tagged with each tab's tag, and both copies get this activity
			// as their listener, so they behave the same.
			TabInfo tab = tabs.get(k);
			tabBar.findViewWithTag(tab.tag).setOnClickListener(this);
			tabHeaderView.findViewWithTag(tab.tag).setOnClickListener(this);
		}
		//	Scroll listener
		listView.setOnScrollListener(new ScrollListener(this));
	}
	
	/**
	 * Finds the header views and fills them with the bet's content.
	 */
	public void initHeader() {
		// find main view
		faceView = (ImageView) headerView.findViewById(R.id.iv_facelogo);
		followButton = (Button) headerView.findViewById(R.id.btn_guanzhu);
		nameView = (TextView) headerView.findViewById(R.id.tv_name);
		timeView = (TextView) headerView.findViewById(R.id.tv_share_time);
		matchCountView = (TextView) headerView.findViewById(R.id.tv_jin10chang);
		adView = (TextView) headerView.findViewById(R.id.tv_ad);
		infoView = (TextView) headerView.findViewById(R.id.tv_info);
		betSummaryView = (TextView) headerView.findViewById(R.id.tv_tzc);
		contentList = (MyListView) headerView.findViewById(R.id.mlv);
		// init content
		com.sytelin.zqzb.util.ImageLoader.instance.displayImage(betItem.getFaceUrl(), faceView, ImageLoader.placeholder);
		faceView.setOnClickListener(this);
		nameView.setText(betItem.getUserName());
		// Shows characters 5 through 15 of the share time. The string must be at least 16
		// characters long, or substring throws.
		String t = betItem.getShareTime().substring(5, 16);
		timeView.setText(t);
		int[] counts = betItem.getRecord();
		// The total is the sum of the two counts, with counts[0] highlighted. For example, counts
		// 7 and 3 render a total of 10, with 7 in red and 3 plain.
		String s = "近" + (counts[0] + counts[1]) + "场:<font color='#f44336'>" + counts[0] + "红  </font>" + counts[1] + "黑";
		matchCountView.setText(Html.fromHtml(s));
		adView.setText(betItem.getAd());
		// An ad that is empty after trimming is replaced by the default slogan.
		if ("".equals(betItem.getAd().trim())) {
			adView.setText("有钱一起赚，跟单中大奖！");
		}
		// Stake per multiple uses integer division, so amount 25 with multiple 10 shows 2. The top
		// bonus is the part after "~", so "5~80" shows 80.
		s = "投注<font color='#f44336'> " + (Integer.parseInt(betItem.getAmount()) / Integer.parseInt(betItem.getMultiple())) + " </font>元，最高奖金<font color='#f44336'> " 
				+ betItem.getBonusRange().split("\\~")[1] + " </font>元，投注<font color='#f44336'> " + betItem.getMultiple() + " </font>倍";
		infoView.setText(Html.fromHtml(s));
//		status 0:未关注，显示”关注“按钮；1：已关注：显示灰色”已关注“按钮；其他：不显示关注按钮
		if (betItem.getFollowStatus() == 0) {
			followButton.setVisibility(View.VISIBLE);
			followButton.setOnClickListener(this);
			followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jc_btn_guanzhu, 0, 0, 0);
			followButton.setText("关注");
		} else if (betItem.getFollowStatus() == 1) {
			followButton.setVisibility(View.VISIBLE);
			// The listener is cleared so tapping the already-followed button sends nothing.
			followButton.setOnClickListener(null);
			followButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			followButton.setText("已关注");
		} else {
			followButton.setVisibility(View.GONE);
			followButton.setOnClickListener(null);
		}
		//	Init selected options list; on failure show the raw text
		try {
			// Hidden first. It is shown with the raw selection string only if decoding, sorting or
			// binding throws.
			betSummaryView.setVisibility(View.GONE);
			SelectionManager.decodeSelections(betItem.getSelections(), selectedOptions);
			for (String k : selectedOptions.keySet())
				sortedOptions.add(selectedOptions.get(k));
			// Sorted with TicketComparator because HashMap iteration order is unspecified.
			Collections.sort(sortedOptions, new TicketComparator(this));
			optionAdapter = new MyLotteryAdapter(this, options, sortedOptions, metrics);
			contentList.setAdapter(optionAdapter);
		} catch (Exception e) {
			e.printStackTrace();
			betSummaryView.setVisibility(View.VISIBLE);
			contentList.setVisibility(View.GONE);
			betSummaryView.setText(betItem.getSelections());
		}
	}

	/**
	 * Updates view for the current tab.
	 */
	public void updateCurrentTab() {
		//	tab labels
		updateTabLabels();
		//	Tell which tab now is
		currentItems.setTag(currentTab.itemType);
		//	data
		currentItems.clear();
		currentItems.addAll(currentTab.items);
		// Fetches automatically only when the tab has nothing cached, its count is not "0" and no
		// first-page load is running. A copy tab with count "0" just shows an empty list with no
		// request.
		if (currentTab.items.size() == 0 && !"0".equals(currentTab.count) && !currentTab.refreshing)
			loadFirstPage(currentTab);
		// The header and footer are shared by all tabs, so their heights are reset from this tab's
		// flags. Otherwise a spinner from another tab's load could stay visible.
		if (currentTab.refreshing)
			refreshHeaderParams.height = (int)(this.refreshDp * this.metrics.density);
		else
			refreshHeaderParams.height = 1;
		if (currentTab.loadingMore)
			refreshFooterParams.height = (int)(this.refreshDp * this.metrics.density);
		else
			refreshFooterParams.height = 1;
		refreshHeaderView.setLayoutParams(refreshHeaderParams);
		refreshFooterView.setLayoutParams(refreshFooterParams);
		// spacer
		updateSpacer();
		tabAdapter.notifyDataSetChanged();
	}

	/*************************************** UI updaters ******************************************/
	
	/**
	 * Updates the tab labels: highlight and item counts.
	 */
	public void updateTabLabels() {
		for (String k : tabs.keySet()) {
			TabInfo tab = tabs.get(k);
			//	highlight the current tab in both tab bars
			final TextView textView = (TextView) tabBar.findViewWithTag(tab.tag).findViewById(R.id.tv_name);
			TextView nameView2 = (TextView) tabHeaderView.findViewWithTag(tab.tag).findViewById(R.id.tv_name);
			if ((tab == this.currentTab) || tab.equals(this.currentTab)) {
				textView.setBackgroundResource(R.drawable.jc_tab_underline_blue);
				textView.setTextColor(getResources().getColor(R.color.jc_item_name));
				nameView2.setBackgroundResource(R.drawable.jc_tab_underline_blue);
				nameView2.setTextColor(getResources().getColor(R.color.jc_item_name));
			} else {
				// 0xffffff has a zero alpha byte, so the background becomes transparent.
				textView.setBackgroundColor(0xffffff);
				textView.setTextColor(getResources().getColor(R.color.jc_time));
				nameView2.setBackgroundColor(0xffffff);
				nameView2.setTextColor(getResources().getColor(R.color.jc_time));
			}
			final TextView valueView = (TextView) tabBar.findViewWithTag(tab.tag).findViewById(R.id.tv_value);
			TextView valueView2 = (TextView) tabHeaderView.findViewWithTag(tab.tag).findViewById(R.id.tv_value);
			// tab.count is kept as a numeric string and parsed before formatting with the 10000
			// threshold.
			valueView.setText("(" + NumberFormatter.formatCount(Integer.parseInt(tab.count), 10000) + ")");
			valueView2.setText("(" + NumberFormatter.formatCount(Integer.parseInt(tab.count), 10000) + ")");
		}
	}

	/**
	 * Load the first page of content for the given tab.
	 */
	public void loadFirstPage(TabInfo tab) {
		// Page 1 makes applyResult clear the items before adding. The refreshing flag stops
		// updateCurrentTab and same-tab clicks from starting a second first-page load.
		tab.page = 1;
		tab.refreshing = true;
		// The header is expanded even when this tab is not current. updateCurrentTab reapplies the
		// heights from the flags on the next switch.
		refreshHeaderParams.height = (int)(refreshDp * metrics.density);
		refreshHeaderView.setLayoutParams(refreshHeaderParams);
		// When the list is scrolled past the tab header, it jumps back to position 1 so the
		// loading header just below it is visible.
		if(listView.getFirstVisiblePosition() > 1)
			listView.setSelection(1);
		new LoadTask(tab).execute();
	}

	/**
	 * Load the next page of content for the given tab.
	 */
	public void loadNextPage(TabInfo tab) {
		// The page is incremented before the request and rolled back if the load fails.
		tab.page += 1;
		// loadingMore shows the footer, and it tells applyResult to roll the page back if this
		// request fails.
		tab.loadingMore = true;
		refreshFooterParams.height = (int)(refreshDp * metrics.density);
		refreshFooterView.setLayoutParams(refreshFooterParams);
		new LoadTask(tab).execute();
	}
	
	/**
	 * Update spacer view's height.
	 */
	public void updateSpacer() {
		// The top of the visible display frame gives the status bar height.
		Rect viewport = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(viewport);
		int statusHeight = viewport.top;
		// 140 dp is reserved for the other fixed parts. Example at density 3.0 with heightPixels
		// 1920, status bar 72 and 4 comment rows: 1920 − 420 − 72 − 4×88×3 = 372 px.
		float otherHeight = this.metrics.density * (48 + 48 + 44);
		float temp = this.metrics.heightPixels
				- otherHeight
				- statusHeight
				- tabAdapter.getCount()
				* currentTab.itemHeightDp * this.metrics.density;
		// With many rows the result goes negative, so it is clamped to 1 px and the spacer
		// effectively disappears.
		if (temp < 1) temp = 1;
		spacerParams.height = (int) temp;
		spacerView.setLayoutParams(spacerParams);
	}
	
	/*************************************** click handlers ***************************************/
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_guanzhu:
			(new FollowTask2(this, JC_ShareXQActivity.this, AppConfig.token, betItem.getUserId(), "1")).execute();
			break;
		case R.id.iv_facelogo:
			(new LookOtherTask(this, AppConfig.token, betItem.getUserId(), betItem.getUserName())).execute();
			break;
		case R.id.ll_share:
		case R.id.ll_comment:
		case R.id.ll_copy:
		case R.id.ll_buy:
			// The clicked view's tag is the map key, so the same code serves both tab bars.
			final TabInfo selectedTab = this.tabs.get(v.getTag());
			// Picking another tab redraws from its cache, which may start a first-page load.
			// Tapping the active tab reloads page 1.
			if ((selectedTab != this.currentTab) && !selectedTab.equals(this.currentTab)) {
				this.currentTab = selectedTab;
				//	update view content and text
				updateCurrentTab();
				if(listView.getFirstVisiblePosition() > 1)
					listView.setSelection(1);
			} else {
				// same tab: reload unless it is already loading
				if (!selectedTab.refreshing)
					this.loadFirstPage(selectedTab);
			}
			break;
		case R.id.btm_share:
			(new ShareHelper()).prepare(betItem.getBetId(), betItem.getUserName(), this).show(this);
			(new SharePlanTask(this, betItem.getBetId())).execute();
			break;
		case R.id.btm_comment:
			//	open the comment editor
			Intent commentIntent = new Intent(this, JC_CommentEditActivity.class);
			commentIntent.putExtra("betId", betItem.getBetId());
			startActivity(commentIntent);
			break;
		case R.id.btm_copy:
			if (!copying) {
				copying = true;
				new CopyPlanTask(this, betItem.getBetId()).execute();
			}
			// For each selected match id, finds the same match in SelectionManager.allMatches and
			// merges the bet's options into it. This runs and the toast shows on every tap, even
			// after the first copy request.
			for (String k : selectedOptions.keySet()) 
				for (MatchDetail4 matchItem : SelectionManager.allMatches)
					if (k.equals(matchItem.getMatchId()))
						SelectionManager.mergeMatchBets(this, matchItem, selectedOptions.get(k));
			Toast.makeText(JC_ShareXQActivity.this, "选项已添加到投注篮", 1000).show();
			break;
		default:
			break;
		}
	}
	
	/***********************************************************************************************/
	
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so the first display starts a load here. Returning from
		// the comment editor refetches page 1 of the current tab.
		this.loadFirstPage(currentTab);
		// The page name and the resume call are paired with the matching calls in onPause.
		MobclickAgent.onPageStart("晒单详情");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("晒单详情");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
	
	/**
	 * All data for managing one tab including view stuff.
	 */
	class TabInfo {
		/** Type code sent to the server */
		String code;
		/** Tag of the tab views and key in the tab map */
		String tag;
		/** Item type passed to the item list */
		String itemType;
		/** First page is loading */
		boolean refreshing = false;
		/** Next page is loading */
		boolean loadingMore = false;
		/** Data source */
		BeanList<SixText> items;
		/** Current page number */
		int page = 1;
		/** Total item count shown on the tab */
		String count = "0";
		/** Height of one list item, dp */
		int itemHeightDp;
		/** Is there next page */
		boolean hasMore = true;
	}
	
	/*********************************** asynchronous Load task ***********************************/ 
	
	/**
	 * Asynchronous loading task.
	 */
	class LoadTask extends AsyncTask<Void, Void, Tournament> {
		
		// tab info to refresh
		private TabInfo tabInfo;
		/**
		 * Written in doInBackground and read in onPostExecute. AsyncTask makes background writes
		 * visible to onPostExecute.
		 */
		private Exception error;
		
		public LoadTask(TabInfo t) {
			tabInfo = t;
		}
		
		@Override
		protected void onPreExecute() { }
		
		@Override
		protected Tournament doInBackground(Void... p) {
			// The application context must be a SuperLiveApplication for this cast.
			ApiFacade api = ((SuperLiveApplication) getApplicationContext()).getApi();
			Tournament result = null;
			try {
				// The server call is selected by the tab's type code and current page. Any
				// exception leaves result null, which applyResult treats as failure.
				result = api.fetchCouponItems(betItem.getBetId(), tabInfo.code, tabInfo.page);
			} catch (Exception e) {
				error = e;
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Tournament result) {
			applyResult(result);
		}
		
		/**
		 * Apply result returned by the async method.
		 */
		protected void applyResult(Tournament result) {
			if (result != null) {
				// Any tab's response refreshes the counts of all three tabs.
				for (String k : tabs.keySet()) {
					TabInfo tab = tabs.get(k);
					if ("share".equals(tab.tag))
						tab.count = result.getShareCount();
					else if ("comment".equals(tab.tag))
						tab.count = result.getCommentCount();
					else if ("copy".equals(tab.tag))
						tab.count = result.getCopyCount();
				}
				updateTabLabels();
				// These flags are also reset on failure, so the tab can be loaded again afterwards.
				this.tabInfo.refreshing = false;
				this.tabInfo.loadingMore = false;
				this.tabInfo.hasMore = true;
				// Page 1 replaces the cached items, and later pages are appended.
				if(this.tabInfo.page == 1) {
					this.tabInfo.items.clear();
				}
				// hasMore is first set to true, then set to false when a page comes back empty.
				if(result.getItems().size() == 0) {
					this.tabInfo.hasMore = false;
				}
				this.tabInfo.items.addAll(result.getItems());
				// The view is redrawn only if this tab is still shown. Otherwise the data waits in
				// its cache.
				if ((this.tabInfo == currentTab) || this.tabInfo.equals(currentTab)) {
					updateCurrentTab();
				}
			} else {
				// Only a failed next-page load moves the page back, so a retry asks for the same
				// page. A failed first page stays on page 1.
				if (this.tabInfo.loadingMore)
					this.tabInfo.page -= 1;
				this.tabInfo.refreshing = false;
				this.tabInfo.loadingMore = false;
				// The loading views are collapsed only if they belong to the tab on screen.
				if ((this.tabInfo == currentTab) || this.tabInfo.equals(currentTab)) {
					refreshHeaderParams.height = 1;
					refreshFooterParams.height = 1;
					refreshHeaderView.setLayoutParams(refreshHeaderParams);
					refreshFooterView.setLayoutParams(refreshFooterParams);
				}
				// The stored exception goes to ErrorHandler with this activity as context.
				ErrorHandler.handle(JC_ShareXQActivity.this, error);
			}
		}
		
	}

}
