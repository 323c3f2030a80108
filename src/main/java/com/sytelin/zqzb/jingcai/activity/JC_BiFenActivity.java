/*
 * Shows the matches of one selected term as a pull-to-refresh list grouped by day, with one side
 * drawer for filtering and one for picking a term. Loading starts in onCreate; a ScheduleLoadTask
 * replaces allMatches, outcomes and calendarDays, then rebuilds the filter items and calls
 * resetFilters. resetFilters derives filteredMatches from allMatches and the selected filter
 * items, then derives groupedMatches (the adapter's data) from filteredMatches, so these must be
 * rebuilt in that order. After each schedule load a ScoreUpdateTask writes live scores into the
 * loaded objects in place, and MatchLoadTask appends further pages on loadMore.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.adapter.CalendarAdapter;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.callback.ActivityCallback;
import com.sytelin.zqzb.exception.AppException;
import com.sytelin.zqzb.exception.NetworkException;
import com.sytelin.zqzb.exception.ServerException;
import com.sytelin.zqzb.fragment.PageLoader;
import com.sytelin.zqzb.adapter.FilterAdapter;
import com.sytelin.zqzb.jingcai.adapter.MatchListAdapter;
import com.sytelin.zqzb.jingcai.helper.DensityUtil;
import com.sytelin.zqzb.jingcai.helper.PreferenceHelper;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.menudrawer.OverlayDrawer;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.BetData;
import com.sytelin.zqzb.model.MatchDetail3;
import com.sytelin.zqzb.model.MatchInfo;
import com.sytelin.zqzb.model.MatchMapHolder;
import com.sytelin.zqzb.model.Notice;
import com.sytelin.zqzb.model.Option;
import com.sytelin.zqzb.model.ScoreInfo;
import com.sytelin.zqzb.model.TermNoInfo;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.MatchDataHolder;
import com.sytelin.zqzb.util.NetworkUtils;
import com.sytelin.zqzb.util.ReminderStore;
import com.sytelin.zqzb.v3.login.PushManager;
import com.sytelin.zqzb.widget.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Serves as its own click listener; refresh, loadMore, refreshFilters and refreshCalendar are the
 * entry points its ActivityCallback and PageLoader interfaces require.
 */
public class JC_BiFenActivity extends FragmentActivity implements View.OnClickListener, ActivityCallback, PageLoader {
	ProgressBar loadingBar;
	LinearLayout groupTitleLayout;
	TextView dateText;
	private RelativeLayout headerLayout;
	private MyViewPager pager;
	private LinearLayout bottomLayout;
	SharedPreferences prefs;
	private SharedPreferences secondaryPrefs;
	Context context;
	private SimpleDateFormat dateTimeFormat;
	private SimpleDateFormat dateFormat;
	private GregorianCalendar calendar;
	ScheduleLoadTask loadTask;
	/**
	 * The day group that rebuildGroups is currently filling; addDateGroup replaces it each time
	 * the day changes.
	 */
	private BeanList<MatchInfo> currentGroup;
	PopupWindow popupWindow;
	private View popupView;
	private ImageView overlayImage;
	private DisplayMetrics displayMetrics;
	View dimView;
	TextView titleText;
	private BeanList<Option> tabs;
	OverlayDrawer filterDrawer;
	OverlayDrawer calendarDrawer;
	private ImageButton filterButton;
	private TextView calendarButton;
	private LinearLayout calendarLayout;
	private ListView filterListView;
	private ListView calendarListView;
	private RelativeLayout refillLayout;
	private Button refillButton;
	ArrayList<Notice> filterItems;
	FilterAdapter filterAdapter;
	CalendarAdapter calendarAdapter;
	private PullToRefreshExpandableListView refreshView;
	ExpandableListView expandableListView;
	MatchListAdapter matchAdapter;
	private LinearLayout loadingLayout;
	private boolean firstBifen = false;
	private String formType = "";
	private int today = 0;
	private boolean isLoading = false;
	BeanList<MatchInfo> allMatches = new BeanList<MatchInfo>();
	private HashSet<String> addedMatchIds = new HashSet<String>();
	/**
	 * Filled by applyFilters from the selected filter items on each call; an empty set puts no
	 * limit on that criterion.
	 */
	private HashSet<String> selectedLeagues = new HashSet<String>();
	private HashSet<String> selectedTeams = new HashSet<String>();
	public HashSet<String> selectedStatuses = new HashSet<String>();
	BeanList<MatchInfo> filteredMatches = new BeanList<MatchInfo>();
	/**
	 * Holds the ids gathered by addMyMatches plus the literal "myMatch" while the my-match filter
	 * is selected.
	 */
	private HashSet<String> selectedMatchIds = new HashSet<String>();
	/**
	 * One titled list per day, shared with matchAdapter, so changes show after
	 * notifyDataSetChanged.
	 */
	BeanList<BeanList<MatchInfo>> groupedMatches = new BeanList<BeanList<MatchInfo>>();
	/**
	 * Terms from the last schedule load, shared with calendarAdapter; isChoose marks the selected
	 * term.
	 */
	ArrayList<TermNoInfo> calendarDays = new ArrayList<TermNoInfo>();
	private BeanList<MatchDetail3> outcomes = new BeanList<MatchDetail3>();
	private ArrayList<ImageView> unusedImages = new ArrayList<ImageView>();
	/**
	 * Keyed by match id plus "H" or "A"; holds the last score seen, so a score time is stamped
	 * only when the score moves to a new value other than "0".
	 */
	private HashMap<String, String> lastStatusByMatch = new HashMap<String, String>();
	/**
	 * Same scheme as lastStatusByMatch but for outcomes, so updates to one list do not mute stamps
	 * in the other.
	 */
	private HashMap<String, String> lastDetailStatusByMatch = new HashMap<String, String>();
	private String unusedText = "";
	/**
	 * Index of the highlighted popup entry (0 to 2); also passed to the adapter and to each fetch.
	 */
	int dayOffset = 0;
	private String queryDate = "";
	/**
	 * Term number sent with fetchCouponById; empty until a term is chosen in the calendar drawer.
	 */
	String selectedTerm = "";
	/**
	 * Period of the selected term; "old" keeps the my-match item out of buildFilterItems.
	 */
	private String dayType = "current";
	private boolean firstLoad = true;
	/**
	 * Set by refresh and cleared only at the end of ScheduleLoadTask.onPostExecute, so a second
	 * refresh is ignored while one is pending.
	 */
	boolean refreshing = false;
	boolean unusedFlag = false;
	boolean busy = false;
	private String currentDate = "";
	/**
	 * addDateGroup parses a day with this format and reformats it with the one below, adding the
	 * locale's short weekday name to the group title.
	 */
	private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat dayWithWeekFormat = new SimpleDateFormat("yyyy-MM-dd E");
	private Handler handler = new BiFenHandler(this);
	String popupTagPrefix = "pop_jcbf_tag";

	/**
	 * Reads settings, builds date helpers and views, then starts the first schedule load.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Defaults to true, so the guide screen in ScheduleLoadTask appears on the first load that
		// returns matches.
		firstBifen = ((Boolean) PreferenceHelper.getValue(context, "firstBifen", Boolean.valueOf(true)))
				.booleanValue();
		today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// formType picks the API calls and the built-in filter items used below.
		formType = getIntent().getStringExtra("FormType");
		tabs = new BeanList<Option>();
		Option tab = new Option();
		tab.setTitle("竞彩");
		tab.setType(0);
		this.tabs.add(tab);
		dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		calendar = new GregorianCalendar();
		displayMetrics = new DisplayMetrics();
		// Display metrics must be ready before initViews, which scales the drawer shadows by
		// density.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// A plain reference assignment: filterItems is the MatchDataHolder.defaultFilters list
		// itself, so edits made by buildFilterItems and the drawer land in that list.
		filterItems = MatchDataHolder.defaultFilters;
		setContentView(R.layout.jc_bifen_form_activity);
		// This store holds the "isFirst" and "autoBiFen" flags read by ScheduleLoadTask.
		prefs = getSharedPreferences("preference", 0);
		// Views must exist before the task starts, because its onPostExecute writes to them.
		initViews();
		// Kept in loadTask so a title tap can refuse the date popup while this task runs.
		loadTask = new ScheduleProgressTask(this, this, dayOffset);
		loadTask.execute(new Void[0]);
	}

	/**
	 * Binds every view and attaches listeners; each listener gets the activity so it can call back
	 * into it.
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("竞彩");
		titleText.setOnClickListener(this);
		groupTitleLayout = (LinearLayout) findViewById(R.id.ll_list_group_title);
		dateText = (TextView) findViewById(R.id.tv_date);
		dateText.setOnClickListener(this);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_detail_loading);
		loadingLayout.setVisibility(View.GONE);
		loadingLayout.setOnClickListener(this);
		refreshView = ((PullToRefreshExpandableListView) findViewById(R.id.bifen_pullview));
		// Only a pull from the top of the list is allowed; loading further pages goes through
		// loadMore.
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		expandableListView = ((ExpandableListView) refreshView
				.getRefreshableView());
		// The adapter gets the groupedMatches list object itself, so rebuildGroups changes its
		// data in place.
		matchAdapter = new MatchListAdapter(this, groupedMatches, dayOffset);
		expandableListView.setAdapter(matchAdapter);
		loadingBar = ((ProgressBar) findViewById(R.id.loadingProgressBar));
		expandableListView.setOnChildClickListener(new BiFenChildClickListener(this));
		expandableListView.setOnScrollListener(new BiFenScrollListener(this));
		refreshView.setOnPullScrollListener(new BiFenPullListener(this));
		refreshView.setOnRefreshListener(new BiFenRefreshListener(this));
		filterButton = ((ImageButton) findViewById(R.id.btn_shaixuan));
		filterButton.setVisibility(View.VISIBLE);
		filterButton.setOnClickListener(this);
		filterListView = ((ListView) findViewById(R.id.lv_shaixuan));
		refillButton = ((Button) findViewById(R.id.btn_huifu));
		refillButton.setOnClickListener(this);
		refillLayout = ((RelativeLayout) findViewById(R.id.rl_huifu));
		filterDrawer = ((OverlayDrawer) findViewById(R.id.drawer_shaixuan));
		filterDrawer.setTouchMode(OverlayDrawer.TOUCH_MODE_NONE);
		filterDrawer.setDrawOverlay(true);
		filterDrawer.setOverLayAlpha(127);
		filterDrawer.setDropShadowEnabled(true);
		filterDrawer.setDropShadowColor(2139062143);
		// Two density-independent pixels in real pixels: at density 3.0 the shadow is 6 px.
		filterDrawer.setDropShadowSize((int) (2.0F * displayMetrics.density));
		filterDrawer.setOnDrawerStateChangeListener(new BiFenMenuListener(this));
		filterAdapter = new FilterAdapter(this, filterItems);
		filterListView.setAdapter(filterAdapter);
		filterListView
				.setOnItemClickListener(new BiFenItemClickListener(this));
		calendarLayout = ((LinearLayout) findViewById(R.id.ll_calender));
		calendarLayout.setOnClickListener(this);
		calendarLayout.setVisibility(View.VISIBLE);
		calendarButton = ((TextView) findViewById(R.id.btn_calender));
		calendarButton.setVisibility(View.VISIBLE);
		// The calendar button shows the current day of the month taken in onCreate.
		calendarButton.setText("" + today);
		calendarListView = ((ListView) findViewById(R.id.lv_calender));
		calendarDrawer = ((OverlayDrawer) findViewById(R.id.drawer_calender));
		calendarDrawer.setTouchMode(OverlayDrawer.TOUCH_MODE_NONE);
		calendarDrawer.setDrawOverlay(true);
		calendarDrawer.setOverLayAlpha(127);
		calendarDrawer.setDropShadowEnabled(true);
		calendarDrawer.setDropShadowColor(2139062143);
		calendarDrawer.setDropShadowSize((int) (2.0F * displayMetrics.density));
		calendarDrawer.setOnDrawerStateChangeListener(new BiFenSideMenuListener(this));
		calendarAdapter = new CalendarAdapter(this, calendarDays);
		calendarListView.setAdapter(calendarAdapter);
		calendarListView.setOnItemClickListener(new CalendarItemClickListener(this));
	}

	/**
	 * Puts the pull view into its refreshing state once; later calls return early until a schedule
	 * load finishes.
	 */
	@Override
	public void refresh() {
		if (refreshing)
			return;
		refreshing = true;
		if (refreshView != null)
			refreshView.setRefreshing();
	}

	@Override
	public void loadMore() {
		// A new task is made on each call because an AsyncTask instance can run only once.
		MatchLoadTask task = new MatchLoadTask();
		task.execute();
	}

	/**
	 * The first selected item (isVisible) switches to the "on" icon and shows the reset bar; with
	 * none selected both revert.
	 */
	final void updateFilterIcon() {
		for (int i = 0; i < filterItems.size(); i++) {
			if (filterItems.get(i).isVisible()) {
				filterButton.setImageResource(R.drawable.jc_bifen_shaixuan_on);
				refillLayout.setVisibility(View.VISIBLE);
				return;
			}
		}
		filterButton.setImageResource(R.drawable.jc_bifen_shaixuan_off);
		refillLayout.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("比分");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		// Posts message 2 each time the screen resumes; onPause removes it and anything else still
		// queued.
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (filterDrawer.isMenuVisible())
			filterDrawer.closeMenu(false);
		if (calendarDrawer.isMenuVisible())
			calendarDrawer.closeMenu(false);
		MobclickAgent.onPageEnd("比分");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		// Drops every pending message and callback, so nothing queued runs while the screen is
		// paused.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title:
			// Only the task started in onCreate is checked; while it runs a toast replaces the
			// popup.
			if (loadTask == null
					|| loadTask.getStatus() != AsyncTask.Status.RUNNING)
				showDatePopup();
			else
				ToastHelper.show(this, "正在加载，请耐心等待", 1000);
			break;
		case R.id.btn_shaixuan:
			// A press while either drawer is open only closes that drawer, so at most one drawer
			// is open at a time.
			if (calendarDrawer.isMenuVisible()) {
				calendarDrawer.closeMenu();
			} else if (filterDrawer.isMenuVisible()) {
				filterDrawer.closeMenu();
			} else {
				filterDrawer.setVisibility(View.VISIBLE);
				// Filter state is redrawn before opening so the drawer and icon match the current
				// selection.
				refreshFilters();
				filterAdapter.notifyDataSetChanged();
				filterDrawer.openMenu();
			}
			break;
		case R.id.ll_calender:
			if (filterDrawer.isMenuVisible()) {
				filterDrawer.closeMenu();
			} else if (calendarDrawer.isMenuVisible()) {
				calendarDrawer.closeMenu();
			} else {
				calendarDrawer.setVisibility(View.VISIBLE);
				calendarDrawer.openMenu();
				calendarAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.btn_huifu:
			// Clears every selection, then resetFilters lists all loaded matches again.
			for (int i = 0; i < filterItems.size(); i++)
				filterItems.get(i).setVisible(false);
			filterAdapter.notifyDataSetChanged();
			filterButton.setImageResource(R.drawable.jc_bifen_shaixuan_off);
			refillLayout.setVisibility(View.GONE);
			resetFilters();
			break;
		case R.id.tv_date:
			// Finds the group whose title the floating date header shows. Example: with the header
			// on group 2's title and group 2 expanded, it collapses group 2, moves the header to
			// group 3's title and jumps there; a collapsed group does nothing.
			for (int i = 0; i < this.groupedMatches.size(); i++) {
				if (this.dateText.getText().toString()
						.equals(this.groupedMatches.get(i).getTitle())) {
					if (!this.expandableListView.isGroupExpanded(i))
						return;
					this.expandableListView.collapseGroup(i);
					// The last group has no next group, so it stops after collapsing.
					if (i >= -1 + this.groupedMatches.size())
						return;
					this.dateText
							.setText(this.groupedMatches.get(i + 1).getTitle());
					this.expandableListView.setSelectedGroup(i + 1);
					return;
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first removes any overlay image, then closes an open drawer and consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.overlayImage != null)) {
			((ViewGroup) this.overlayImage.getParent())
					.removeView(this.overlayImage);
			this.overlayImage = null;
		}
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.filterDrawer.isMenuVisible())) {
			this.filterDrawer.closeMenu();
			return true;
		}
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.calendarDrawer.isMenuVisible())) {
			this.calendarDrawer.closeMenu();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When hosted inside a parent activity, back goes to that parent instead of finishing
			// here.
			if (getParent() != null)
				return getParent().onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void refreshFilters() {
		filterAdapter.notifyDataSetChanged();
		updateFilterIcon();
	}

	@Override
	public void refreshCalendar() {
		calendarAdapter.notifyDataSetChanged();
	}

	/**
	 * Recomputes the visible data in dependency order and expands every group, since new groups
	 * start collapsed.
	 */
	public void resetFilters() {
		applyFilters();
		rebuildGroups();
		matchAdapter.notifyDataSetChanged();
		for (int i = 0; i < matchAdapter.getGroupCount(); i++) {
			expandableListView.expandGroup(i);
		}
	}

	/**
	 * Starts a new day group and records its day; if parsing fails the group is still added, only
	 * without a title.
	 */
	private void addDateGroup(String date) {
		currentGroup = new BeanList<MatchInfo>();
		this.currentDate = date;
		try {
			currentGroup.setTitle(dayWithWeekFormat.format(dayFormat.parse(date)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		groupedMatches.add(currentGroup);
	}

	// Groups the filtered matches by the day part of their start time
	public void rebuildGroups() {
		// Matches must be in time order and matchTime must begin with "yyyy-MM-dd". A new group
		// starts at each change of day, so days A, A, B, A give three groups: A with two matches,
		// B with one, then A again with one.
		groupedMatches.clear();
		currentDate = "";
		for (int i = 0; i < filteredMatches.size(); i++) {
			String day = filteredMatches.get(i).getMatchTime().substring(0, 10);
			if (!currentDate.equals(day)) {
				addDateGroup(day);
			}
			currentGroup.add(filteredMatches.get(i));
		}
	}

	/**
	 * Turns the selected filter items into selection sets, then keeps each match that passes all
	 * three tests. The status labels map to codes "wan", "wei" and "live"; the my-match label adds
	 * the reminder and pushed match ids; the my-team label is not treated as a league; any other
	 * selected label is a league name.
	 */
	public void applyFilters() {
		if (allMatches != null && filteredMatches != null) {
			selectedLeagues.clear();
			selectedStatuses.clear();
			selectedMatchIds.clear();
			selectedTeams.clear();
			for (Notice item : filterItems) {
				if (item.isVisible()) {
					if (item.getName().equals("已完场")) {
						selectedStatuses.add("wan");
						continue;
					}
					if (item.getName().equals("未开赛")) {
						selectedStatuses.add("wei");
						continue;
					}
					if (item.getName().equals("直播中")) {
						selectedStatuses.add("live");
						continue;
					}
					if (item.getName().equals("我的比赛")) {
						addMyMatches();
						selectedMatchIds.add("myMatch");
						continue;
					}
					if (!item.getName().equals("我的球队")) {
						selectedLeagues.add(item.getName());
					}
				}
			}
			filteredMatches.clear();
			for (MatchInfo match : allMatches) {
				// A match passes when status and id pass and either league or team passes.
				// Example: league X plus "live" selected: a live match of league X is kept, a
				// finished one of league X is dropped.
				boolean statusMatch = selectedStatuses.size() == 0 || selectedStatuses.contains(match.getStatus());
				boolean idMatch = selectedMatchIds.size() == 0 || selectedMatchIds.contains(match.getMatchId());
				boolean teamMatch;
				boolean leagueMatch;
				if (selectedLeagues.size() == 0 && selectedTeams.size() == 0) {
					teamMatch = true;
					leagueMatch = true;
				} else {
					teamMatch = false;
					leagueMatch = false;
				}
				// League is compared through getHomeRank, the same value addMatchDates uses for
				// item names.
				if (selectedLeagues.contains(match.getHomeRank())) {
					leagueMatch = true;
				}
				if (selectedTeams.contains(match.getHomeTeam()) || selectedTeams.contains(match.getAwayTeam())) {
					teamMatch = true;
				}
				if (statusMatch && idMatch && (leagueMatch || teamMatch)) {
					filteredMatches.add(match);
				}
			}
		}
	}

	/**
	 * Merges the keys of the reminder store and the push match map into selectedMatchIds; an id in
	 * both appears once.
	 */
	public void addMyMatches() {
		new ReminderStore();
		for (String key : ReminderStore.getReminders().keySet()) {
			selectedMatchIds.add(key);
		}
		new PushManager();
		for (String key : PushManager.getMatchMap().keySet()) {
			selectedMatchIds.add(key);
		}
	}

	/**
	 * Takes the term number of the last chosen entry in calendarDays and reloads only when it
	 * changed.
	 */
	public void reloadForSelectedTerm() {
		String previous = selectedTerm;
		for (TermNoInfo term : calendarDays) {
			if (term.isChoose()) {
				selectedTerm = term.getTermNo();
			}
		}
		if (!selectedTerm.equals(previous)) {
			// Lists are emptied and the adapter notified first, so the old term's rows vanish
			// while the bar shows; ScheduleLoadTask hides the bar when it completes.
			allMatches.clear();
			filteredMatches.clear();
			groupedMatches.clear();
			matchAdapter.notifyDataSetChanged();
			groupTitleLayout.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
			new ScheduleLoadTask(this, dayOffset).execute();
		}
	}

	/**
	 * Added unselected; buildFilterItems decides when it is offered.
	 */
	public void addMyMatchItem() {
		Notice item = new Notice();
		item.setName("我的比赛");
		item.setOrder(0);
		item.setVisible(false);
		filterItems.add(item);
	}

	public void addMyTeamItem() {
		Notice item = new Notice();
		item.setName("我的球队");
		item.setOrder(0);
		item.setVisible(false);
		filterItems.add(item);
	}

	/**
	 * Adds the three status items, unselected, which applyFilters maps to the "wan", "wei" and
	 * "live" codes.
	 */
	public void addStatusItems() {
		Notice finished = new Notice();
		finished.setName("已完场");
		finished.setOrder(0);
		finished.setVisible(false);
		filterItems.add(finished);
		Notice notStarted = new Notice();
		notStarted.setName("未开赛");
		notStarted.setOrder(0);
		notStarted.setVisible(false);
		filterItems.add(notStarted);
		Notice live = new Notice();
		live.setName("直播中");
		live.setOrder(0);
		live.setVisible(false);
		filterItems.add(live);
	}

	// Adds one filter item per league found in the loaded matches
	public void addMatchDates() {
		for (MatchInfo match : allMatches) {
			// The set is keyed by league name despite its field name; it keeps each league to one
			// filter item across calls until buildFilterItems clears it. The list parser keeps the
			// league text under getHomeRank(), as the old lists read it (getLeagueName() is the id).
			if (!addedMatchIds.contains(match.getHomeRank())) {
				addedMatchIds.add(match.getHomeRank());
				Notice item = new Notice();
				item.setName(match.getHomeRank());
				// Order and color come from the match's league data and travel with the item into
				// sorting and the drawer.
				item.setOrder(match.getLeagueOrder());
				item.setColor(match.getLeagueColor());
				item.setVisible(false);
				filterItems.add(item);
			}
		}
	}

	public void sortFilterItems() {
		// Sorts in place; the list is shared with filterAdapter, so callers refresh the adapter
		// afterwards.
		Collections.sort(filterItems, new FilterItemComparator(this));
	}

	/**
	 * Rebuilds the filter list from scratch. Example: formType "jingcai" with dayType "current"
	 * gives the three status items, the my-match item, then one item per league, all sorted.
	 * Clearing addedMatchIds lets each league be added again.
	 */
	public void buildFilterItems() {
		filterItems.clear();
		addedMatchIds.clear();
		if (("caimin".equals(formType)) || ("jingcai".equals(formType))) {
			addStatusItems();
		}
		if (!"old".equals(dayType) && !"huifang".equals(formType)) {
			addMyMatchItem();
		}
		if (("zhibo".equals(formType)) || ("huifang".equals(formType)))
			addMyTeamItem();
		addMatchDates();
		sortFilterItems();
	}

	public void restoreDefaultFilters() {
		filterItems.clear();
		filterItems.addAll(MatchDataHolder.defaultFilters);
	}

	/**
	 * Adds the dimming view to the content on every call, closes any open drawer, then shows the
	 * popup under the title.
	 */
	private void showDatePopup() {
		if (dimView == null) {
			dimView = new View(context);
			dimView.setBackgroundDrawable(new ColorDrawable(1426063360));
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
			addContentView(dimView, params);
		} else {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
			addContentView(dimView, params);
		}
		if (filterDrawer.isMenuVisible()) {
			filterDrawer.closeMenu();
		}
		if (calendarDrawer.isMenuVisible()) {
			calendarDrawer.closeMenu();
		}
		// The popup is built once, with click listeners on the three views tagged with the prefix
		// and 0 to 2.
		if (popupWindow == null) {
			popupView = LayoutInflater.from(this).inflate(R.layout.pop_jc_bifen, null);
			for (int i = 0; i < 3; i++) {
				popupView.findViewWithTag("pop_jcbf_tag" + i).setOnClickListener(new BiFenTabClickListener(this));
			}
			// 120 dp wide in pixels; -2 is WRAP_CONTENT for the height.
			popupWindow = new PopupWindow(popupView, DensityUtil.dip2px(context, 120.0F), -2);
			popupWindow.setBackgroundDrawable(new ColorDrawable(-1));
			// Focusable with a background, so back or a tap outside dismisses it and the dismiss
			// listener runs.
			popupWindow.setFocusable(true);
			popupWindow.setOnDismissListener(new BiFenDismissListener(this));
		}
		// Only the entry whose index equals dayOffset gets the highlight color.
		for (int i = 0; i < 3; i++) {
			if (dayOffset == i) {
				((TextView) popupView.findViewWithTag("pop_jcbf_tag" + i))
						.setTextColor(getResources().getColor(R.color.jc_head_bg_blue));
			} else {
				((TextView) popupView.findViewWithTag("pop_jcbf_tag" + i))
						.setTextColor(getResources().getColor(R.color.jc_text_graydark));
			}
		}
		// Centers the popup under the title: a 360 px popup under a 200 px title gets x offset
		// -(360 - 200) / 2 = -80.
		popupWindow.showAsDropDown(titleText, -(popupWindow.getWidth() - titleText.getWidth()) / 2, 0);
	}

	/**
	 * Fetches current scores for dayOffset and writes them into allMatches and outcomes in place.
	 */
	class ScoreUpdateTask extends AsyncTask<Void, Void, MatchMapHolder> {
		ScoreUpdateTask() {
		}

		protected MatchMapHolder doInBackground(Void[] params) {
			ApiFacade api = ((SuperLiveApplication) getApplicationContext())
					.getApi();
			try {
				MatchMapHolder holder = null;
				// caimin and jingcai use the detail endpoint; every other form type uses the plain
				// one.
				if (("caimin".equals(formType)) || ("jingcai".equals(formType)))
					holder = api.fetchItemDetail(dayOffset);
				else {
					holder = api.fetchItem(dayOffset);
				}
				// Empty maps and every caught error both return null, which makes applyScores do
				// nothing.
				if ((holder.getMainMap().size() > 0) || (holder.getSubMap().size() > 0))
					return holder;
				return null;
			} catch (ServerException e) {
				e.printStackTrace();
			} catch (NetworkException e) {
				e.printStackTrace();
			} catch (AppException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(MatchMapHolder holder) {
			applyScores(holder);
		}

		/**
		 * Only entries in the main map are applied; matches without an entry keep their values.
		 */
		protected void applyScores(MatchMapHolder holder) {
			if (holder != null) {
				for (MatchInfo match : allMatches) {
					if (holder.getMainMap().containsKey(match.getMatchId())) {
						ScoreInfo score = (ScoreInfo) holder.getMainMap().get(
								match.getMatchId());
						// Example: home goes "0" to "1": the stored value differs, so "1" is
						// recorded and the time stamped. Another poll with "1" changes nothing. A
						// drop back to "0" is recorded but gets no stamp.
						if (!score.getHomeScore().equals(match.getHomeScore())) {
							match.setHomeScore(score.getHomeScore());
							if ((!lastStatusByMatch.containsKey(match.getMatchId() + "H")) || (!match.getHomeScore().equals(lastStatusByMatch.get(match.getMatchId() + "H")))) {
								lastStatusByMatch.put(match.getMatchId() + "H", match.getHomeScore());
								if (!"0".equals(match.getHomeScore())) {
									match.setHomeScoreTime(System.currentTimeMillis());
								}
							}
						}
						if (!score.getAwayScore().equals(match.getAwayScore())) {
							match.setAwayScore(score.getAwayScore());
							if ((!lastStatusByMatch.containsKey(match.getMatchId() + "A")) || (!match.getAwayScore().equals(lastStatusByMatch.get(match.getMatchId() + "A")))) {
								lastStatusByMatch.put(match.getMatchId() + "A", match.getAwayScore());
								if (!"0".equals(match.getAwayScore())) {
									match.setAwayScoreTime(System.currentTimeMillis());
								}
							}
						}
						// the row reads the state under these names, the 直播中 filter under getStatus()
						match.setHomeCorners(score.getState());
						match.setAwayOdds(score.getState());
						match.setStatus(score.getState());
						match.setDrawOdds(score.getMinute());
						match.setHalfScore(score.getHalfScore());
					}
				}
				// The same update for outcomes, with the detail's own state, minute and half-score
				// fields.
				for (MatchDetail3 detail : outcomes) {
					if ((holder.getMainMap().containsKey(detail.getMatchId())))
					{
						ScoreInfo score = (ScoreInfo) holder.getMainMap().get(detail.getMatchId());
						if (!score.getHomeScore().equals(detail.getHomeScore()))
						{
							detail.setHomeScore(score.getHomeScore());
							if ((!lastDetailStatusByMatch.containsKey(detail.getMatchId() + "H")) || (!detail.getHomeScore().equals(lastDetailStatusByMatch.get(detail.getMatchId() + "H"))))
							{
								lastDetailStatusByMatch.put(detail.getMatchId() + "H", detail.getHomeScore());
								if (!"0".equals(detail.getHomeScore()))
									detail.setHomeScoreTime(System.currentTimeMillis());
							}
						}
						if (!score.getAwayScore().equals(detail.getAwayScore()))
						{
							detail.setAwayScore(score.getAwayScore());
							if ((!lastDetailStatusByMatch.containsKey(detail.getMatchId() + "A")) || (!detail.getAwayScore().equals(lastDetailStatusByMatch.get(detail.getMatchId() + "A"))))
							{
								lastDetailStatusByMatch.put(detail.getMatchId() + "A", detail.getAwayScore());
								if (!"0".equals(detail.getAwayScore()))
									detail.setAwayScoreTime(System.currentTimeMillis());
							}
						}
						detail.setState(score.getState());
						detail.setMinute(score.getMinute());
						detail.setHalfScore(score.getHalfScore());
					}
				}
				// One notify after both passes redraws all changed rows.
				if (matchAdapter != null)
					matchAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Fetches the page after the last loaded match and appends it.
	 */
	class MatchLoadTask extends AsyncTask<Void, Void, BetData> {
		private Exception loadError = null;

		protected void onPreExecute() {
			// busy stays true on failure or an empty page (see onPostExecute), which marks that no
			// more pages come.
			busy = true;
		}

		protected BetData doInBackground(Void[] params) {
			// With no matches loaded, queryDate keeps its earlier value, initially empty.
			if (allMatches.size() > 0) {
				MatchInfo match = allMatches.get(-1 + allMatches
						.size());
				try {
					// matchTime must match "yyyy-MM-dd HH:mm:ss". Field 5 is Calendar.DATE: for
					// zhibo a last match on day D queries D+1; huifang queries D itself.
					Date date = dateTimeFormat.parse(match.getMatchTime());
					calendar.setTime(date);
					if ("zhibo".equals(formType))
						calendar.add(5, 1);
					else if ("huifang".equals(formType))
						calendar.add(5, 0);
					queryDate = dateFormat.format(calendar.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			ApiFacade api = ((SuperLiveApplication) getApplicationContext())
					.getApi();
			BetData data = null;
			try {
				// Only zhibo and huifang fetch; other types return null with no error stored.
				if ("zhibo".equals(formType))
					data = api.fetchPage(queryDate, dayOffset);
				else if ("huifang".equals(formType)) {
					data = api.fetchPageByIndex(queryDate, dayOffset);
				}
			} catch (Exception e) {
				this.loadError = e;
			}
			return data;
		}

		protected void onPostExecute(BetData data) {
			busy = false;
			if (refreshView != null)
				refreshView.onRefreshComplete();
			if (data == null) {
				// caimin and jingcai get no error message here.
				if ((!"caimin".equals(formType)) && (!"jingcai".equals(formType))) {
					ErrorHandler.handle(context, loadError);
				}
				busy = true;
			}
			if (data != null) {
				allMatches.addAll(data.getMatches());
				if (data.getMatches().size() == 0) {
					busy = true;
					Toast.makeText(context, "暂时没有更多的比赛信息", 1000).show();
				}
			}
			// addMatchDates adds only leagues not yet seen, so the appended page brings new filter
			// items without duplicates.
			addMatchDates();
			sortFilterItems();
			refreshFilters();
			resetFilters();
			matchAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Loads the schedule of the selected term and replaces every list with the result.
	 */
	class ScheduleLoadTask extends AsyncTask<Void, Void, BetData> {
		private String note;
		private Exception loadError = null;
		private Context taskContext;
		private int offset;

		/**
		 * offset is fixed when the task is made; selectedTerm is read when the task runs.
		 */
		public ScheduleLoadTask(Context taskContext, int offset) {
			this.taskContext = taskContext;
			this.offset = offset;
		}

		@Override
		protected void onPreExecute() {
		}

		protected BetData doInBackground(Void[] params) {
			ApiFacade api = ((SuperLiveApplication) taskContext.getApplicationContext()).getApi();
			BetData data = null;
			try {
				data = api.fetchCouponById(offset, selectedTerm);
			} catch (Exception e) {
				loadError = e;
			}
			return data;
		}

		protected void onPostExecute(BetData data) {
			isLoading = false;
			loadingBar.setVisibility(View.GONE);
			if (refreshView != null && refreshView.isRefreshing()) {
				refreshView.onRefreshComplete();
			}
			if (data == null) {
				// On failure the old lists stay, but the flags are still cleared and scores still
				// polled below.
				ErrorHandler.handle(taskContext, loadError);
			}
			if (data != null) {
				outcomes.clear();
				outcomes.addAll(data.getDetails());
				allMatches.clear();
				allMatches.addAll(data.getMatches());
				// Shows the guide once, and only after a load that returned matches; the flag then
				// turns false and is saved.
				if (firstBifen && !allMatches.isEmpty()) {
					Intent intent = new Intent(JC_BiFenActivity.this, JC_FirstInActivity.class);
					intent.putExtra("action", 2);
					startActivity(intent);
					firstBifen = !firstBifen;
					PreferenceHelper.putValue(taskContext, "firstBifen", Boolean.valueOf(firstBifen));
				}
				// Marks the first match to show a tip, once, using the "isFirst" flag.
				if (prefs.getBoolean("isFirst", true) && allMatches.size() > 0) {
					allMatches.get(0).setShowTip(true);
					prefs.edit().putBoolean("isFirst", false).commit();
				}
				calendarDays.clear();
				calendarDays.addAll(data.getTerms());
				// Marks the term equal to selectedTerm and takes its period into dayType.
				for (TermNoInfo term : calendarDays) {
					if (selectedTerm.equals(term.getTermNo())) {
						term.setChoose(true);
						dayType = term.getPeriod();
					}
				}
				// Still "current", as on the first load with an empty selectedTerm: every term
				// whose period is "current" gets marked.
				if ("current".equals(dayType) && calendarDays.size() > 0) {
					for (TermNoInfo term : calendarDays) {
						if ("current".equals(term.getPeriod())) {
							term.setChoose(true);
						}
					}
				}
				buildFilterItems();
				refreshFilters();
				refreshCalendar();
				resetFilters();
			}
			// Cleared after success or failure, so refresh and loadMore work again.
			firstLoad = false;
			refreshing = false;
			busy = false;
			// Scores are polled on Wi-Fi, or off Wi-Fi while the "autoBiFen" flag is false; only
			// off Wi-Fi with the flag true is the poll skipped.
			if (NetworkUtils.isWifiConnected(taskContext)) {
				new ScoreUpdateTask().execute();
			} else if (!prefs.getBoolean("autoBiFen", false)) {
				new ScoreUpdateTask().execute();
			}
		}
	}
}
