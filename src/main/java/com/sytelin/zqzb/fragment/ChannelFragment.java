/*
 * A pager fragment that loads one match type for a form type of zhibo, huifang or caimin. It keeps
 * every loaded match in items, derives filtered and groups from them on each applyFilter, and
 * feeds groups to an expandable list adapter chosen by form type. ListTask replaces the first page
 * and rebuilds the banner, terms and filters before starting ScoreTask; MoreTask appends a
 * neighbouring day, and ScoreTask writes live scores into the same MatchInfo objects. The shared
 * holders receive this tab's own Notice and TermNoInfo objects, not copies, so ticks made in a
 * drawer change this tab's lists directly.
 */
package com.sytelin.zqzb.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.adapter.HeadPicPagerAdapter;
import com.sytelin.zqzb.adapter.MatchListAdapter;
import com.sytelin.zqzb.adapter.MatchListAdapter2;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.BetData;
import com.sytelin.zqzb.model.MatchDetail3;
import com.sytelin.zqzb.model.MatchInfo;
import com.sytelin.zqzb.model.MatchMapHolder;
import com.sytelin.zqzb.model.Notice;
import com.sytelin.zqzb.model.ScoreInfo;
import com.sytelin.zqzb.model.TermNoInfo;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sytelin.zqzb.util.CalendarDataHolder;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.MatchDataHolder;
import com.sytelin.zqzb.util.PushSettings;
import com.sytelin.zqzb.util.ReminderStore;
import com.sytelin.zqzb.widget.MyViewPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;

/**
 * One tab of BSZBFormActivity: a carousel of featured matches over the matches of one type grouped
 * by day, with the league and state filter, the lottery term calendar ("caimin") and the live
 * score refresh.
 */
public class ChannelFragment extends Fragment {
	Context context;
	SharedPreferences prefs;
	/**
	 * The type id passed to every fetch and to the adapters.
	 */
	int type;
	String formType = "";
	String tabName = "";

	PullToRefreshExpandableListView refreshView;
	ExpandableListView listView;
	View stickyHeader;
	TextView stickyTitle;
	private ProgressBar progressBar;
	private BaseExpandableListAdapter adapter;
	// the featured matches over the list, one indicator each
	BeanList<MatchDetail3> banners = new BeanList<MatchDetail3>();
	ArrayList<ImageView> indicatorViews = new ArrayList<ImageView>();
	private View bannerView;
	private LinearLayout indicatorLayout;
	private MyViewPager bannerPager;

	// all loaded matches, the ones passing the filter, and those grouped by day
	BeanList<MatchInfo> items = new BeanList<MatchInfo>();
	private BeanList<MatchInfo> filtered = new BeanList<MatchInfo>();
	BeanList<BeanList<MatchInfo>> groups = new BeanList<BeanList<MatchInfo>>();
	// this tab's own filter and calendar; the drawers show them through the shared holders
	private ArrayList<Notice> filters = new ArrayList<Notice>();
	private ArrayList<TermNoInfo> terms = new ArrayList<TermNoInfo>();
	private String term = "";
	private String loadedTerm = "";

	/**
	 * This stays true until a first page succeeds, so a view recreated after a failed load
	 * requests again.
	 */
	boolean firstLoad = true;
	boolean refreshing = false;
	boolean loadingMore = false;
	/**
	 * Set false when MoreTask gets an empty day and reset by every successful ListTask.
	 */
	boolean hasMore = true;
	/**
	 * The query of the last page loaded; MoreTask parses it as a day and steps one day from it.
	 */
	private String lastDate = "";

	/**
	 * Message 2 on this handler is the timed score refresh; every start and stop in this class
	 * uses that code.
	 */
	private Handler handler = new AutoRefreshHandler(this);
	/**
	 * These are only touched on the main thread (field initialisers, onPreExecute and
	 * onPostExecute all run there), as SimpleDateFormat is not thread-safe.
	 */
	private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat weekFormat = new SimpleDateFormat("yyyy-MM-dd E");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		prefs = context.getSharedPreferences("preference", 0);
		Bundle b = getArguments();
		// The arguments must be set, because a fragment created without them fails here; a missing
		// FormType is null, which every equals call below tolerates.
		type = b.getInt("type", 0);
		formType = b.getString("FormType");
		tabName = b.getString("tabName");
		// Both adapters read the same groups list, which applyFilter refills in place.
		if ("caimin".equals(formType)) {
			adapter = new MatchListAdapter2(context, groups, type, formType, tabName);
		} else {
			adapter = new MatchListAdapter(context, groups, type, formType, tabName);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.bszb_channel_fragment, null, false);
		progressBar = (ProgressBar) root.findViewById(R.id.loadingProgressBar);
		stickyHeader = root.findViewById(R.id.ll_list_group_title);
		stickyTitle = (TextView) stickyHeader.findViewById(R.id.tv_date);
		refreshView = (PullToRefreshExpandableListView) root.findViewById(R.id.bszb_pullview);
		// a lottery term has no next page to pull up
		refreshView.setMode("caimin".equals(formType) ? PullToRefreshBase.Mode.PULL_FROM_START
				: PullToRefreshBase.Mode.BOTH);
		refreshView.setOnRefreshListener(new RefreshListener(this));
		refreshView.setOnPullScrollListener(new HideHeaderListener(this));
		listView = refreshView.getRefreshableView();
		listView.setGroupIndicator(null);
		View header = inflater.inflate(R.layout.vp_circle, null, false);
		bannerView = header.findViewById(R.id.rl_header_view);
		indicatorLayout = (LinearLayout) header.findViewById(R.id.ll_indicator);
		bannerPager = (MyViewPager) header.findViewById(R.id.cvp);
		listView.addHeaderView(header);
		// Called before there is any data, so the carousel starts hidden; ListTask calls it again
		// with the featured matches.
		updateBanner();
		listView.setAdapter(adapter);
		listView.setOnGroupClickListener(new GroupClickListener(this));
		listView.setOnChildClickListener(new ChildClickListener(this));
		listView.setOnScrollListener(new StickyHeaderScrollListener(this));
		// A view recreated after a successful load shows the kept groups and makes no request.
		progressBar.setVisibility(firstLoad ? View.VISIBLE : View.GONE);
		if (firstLoad) {
			new ListTask().execute();
		}
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A resumed page that the pager is not showing does not refresh; setUserVisibleHint starts
		// the refresh once the page is shown.
		if (getUserVisibleHint()) {
			startAutoRefresh();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeMessages(2);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive before the fragment is resumed, so the check keeps a page that is
		// not on screen from scheduling, and onResume covers that case.
		if (isVisibleToUser && isResumed()) {
			startAutoRefresh();
		}
	}

	private void startAutoRefresh() {
		// Removing first leaves a single pending refresh however often this is called, and that
		// refresh runs 30 seconds later.
		handler.removeMessages(2);
		handler.sendEmptyMessageDelayed(2, 30000);
	}

	/** Every page hears of a page switch; only the page shown keeps refreshing scores. */
	public void onPageChanged() {
		handler.removeMessages(2);
	}

	/** Puts this tab's filter items into the shared list the filter drawer shows. */
	public void refreshFilterList() {
		MatchDataHolder.items.clear();
		MatchDataHolder.items.addAll(filters);
	}

	/** Puts this tab's terms into the shared list the calendar drawer shows. */
	public void refreshCalendarList() {
		CalendarDataHolder.items.clear();
		CalendarDataHolder.items.addAll(terms);
	}

	/** The filter drawer changed the items it shares with this tab. */
	public void reloadFilter() {
		applyFilter();
	}

	/** A term was picked in the calendar drawer; it is loaded when the drawer has closed. */
	public void reloadCalendar() {
		// The last term marked valid wins, and when none is marked, term keeps its previous value.
		for (TermNoInfo t : terms) {
			if (t.isValid()) {
				term = t.getTermNo();
			}
		}
	}

	public void onCalendarClosed() {
		// Only a different term reloads, and the list is emptied at once so the old term's matches
		// are not shown while the new ones load.
		if (!term.equals(loadedTerm)) {
			items.clear();
			applyFilter();
			progressBar.setVisibility(View.VISIBLE);
			new ListTask().execute();
		}
	}

	void loadMore() {
		// Only zhibo and huifang page by day; for any other form type the call does nothing and
		// loadingMore stays false.
		if ("zhibo".equals(formType) || "huifang".equals(formType)) {
			loadingMore = true;
			new MoreTask().execute();
		}
	}

	ApiFacade api() {
		return ((SuperLiveApplication) context.getApplicationContext()).getApi();
	}

	/** Shows the featured matches, the first one selected, or hides the carousel without any. */
	void updateBanner() {
		// The indicators are rebuilt each time, so their count always equals banners.size().
		indicatorLayout.removeAllViews();
		indicatorViews.clear();
		if (banners.size() == 0) {
			bannerView.setVisibility(View.GONE);
			return;
		}
		bannerView.setVisibility(View.VISIBLE);
		for (int i = 0; i < banners.size(); i++) {
			ImageView indicator = new ImageView(context);
			indicator.setBackgroundResource(i == 0 ? R.drawable.indicator_on : R.drawable.indicator_off);
			indicatorViews.add(indicator);
			indicatorLayout.addView(indicator);
		}
		bannerPager.setAdapter(new HeadPicPagerAdapter(context, banners, type, formType, tabName));
		// several matches page round endlessly, so start on a lap well away from the first page
		if (banners.size() > 1) {
			// With 3 matches the pager opens at item 300, a multiple of the count, with 300 items
			// to its left.
			bannerPager.setCurrentItem(banners.size() * 100, false);
		}
		bannerPager.setOnPageChangeListener(new IndicatorPageListener(this));
	}

	/** Filters the loaded matches and groups them by day, all groups open. */
	void applyFilter() {
		// Each non-empty set restricts the list and an empty set lets everything through, so with
		// no ticks every match is shown, and ticking the live item plus one league keeps only that
		// league's live matches.
		HashSet<String> states = new HashSet<String>();
		HashSet<String> leagues = new HashSet<String>();
		HashSet<String> ids = new HashSet<String>();
		for (Notice n : filters) {
			if (!n.isVisible()) {
				continue;
			}
			// The three state items map to the status codes wan, wei and live that the matches are
			// compared with.
			if ("已完场".equals(n.getContent())) {
				states.add("wan");
			} else if ("未开赛".equals(n.getContent())) {
				states.add("wei");
			} else if ("直播中".equals(n.getContent())) {
				states.add("live");
			} else if ("我的比赛".equals(n.getContent())) {
				// the marker keeps the restriction when nothing is reminded or followed
				ids.add("myMatch");
				// The ids are read from the reminder and push stores at this moment, so a match
				// reminded later needs another applyFilter.
				ids.addAll(ReminderStore.getReminders().keySet());
				ids.addAll(PushSettings.getMatchMap().keySet());
			} else {
				leagues.add(n.getContent());
			}
		}
		filtered.clear();
		// leagues go by the text the rows show; getLeagueName() holds the match id
		for (MatchInfo m : items) {
			if ((states.isEmpty() || states.contains(m.getStatus()))
					&& (ids.isEmpty() || ids.contains(m.getMatchId()))
					&& (leagues.isEmpty() || leagues.contains(m.getHomeRank()))) {
				filtered.add(m);
			}
		}
		groups.clear();
		String day = null;
		BeanList<MatchInfo> group = null;
		for (MatchInfo m : filtered) {
			// The day is the first 10 characters of the match time, and shorter times group under
			// an empty day; a new group starts only when the day changes, so the same day
			// appearing twice apart makes two groups.
			String d = m.getMatchTime().length() >= 10 ? m.getMatchTime().substring(0, 10) : "";
			if (!d.equals(day)) {
				day = d;
				group = new BeanList<MatchInfo>();
				try {
					// The header shows the day and its weekday name in the default locale, and a
					// day that does not parse, such as an empty one, is shown as it is.
					group.setTag(weekFormat.format(dayFormat.parse(d)));
				} catch (ParseException e) {
					group.setTag(d);
				}
				groups.add(group);
			}
			group.add(m);
		}
		// The adapter is notified before expanding, so the list knows the new group count.
		adapter.notifyDataSetChanged();
		for (int i = 0; i < groups.size(); i++) {
			listView.expandGroup(i);
		}
	}

	/** One filter item per state ("caimin"), one for my matches and one per league, kept ticks. */
	void buildFilters() {
		// Ticks are remembered by item text, so after a rebuild an item stays ticked when its name
		// comes back, and a league that is gone loses its tick.
		HashSet<String> ticked = new HashSet<String>();
		for (Notice n : filters) {
			if (n.isVisible()) {
				ticked.add(n.getContent());
			}
		}
		filters.clear();
		if ("caimin".equals(formType)) {
			addFilter("已完场", "", 0);
			addFilter("未开赛", "", 0);
			addFilter("直播中", "", 0);
		}
		if (!"huifang".equals(formType)) {
			addFilter("我的比赛", "", 0);
		}
		HashSet<String> leagues = new HashSet<String>();
		for (MatchInfo m : items) {
			// HashSet.add returns false for a repeat, which gives one item per league in
			// first-seen order before sorting.
			if (leagues.add(m.getHomeRank())) {
				addFilter(m.getHomeRank(), m.getLeagueLogo(), m.getLeagueOrder());
			}
		}
		Collections.sort(filters, new BeanComparator(this));
		for (Notice n : filters) {
			n.setVisible(ticked.contains(n.getContent()));
		}
	}

	private void addFilter(String name, String logo, int priority) {
		Notice n = new Notice();
		n.setContent(name);
		// The state items and the my-matches item get an empty logo and priority 0.
		n.setTitle(logo);
		n.setPriority(priority);
		filters.add(n);
	}

	/** The first page of this tab: today's matches, the day's replays, or the chosen term. */
	class ListTask extends AsyncTask<Void, Void, BetData> {
		private Exception error;
		/**
		 * The query is fixed when the task is built: the chosen term, or today as yyyy-MM-dd when
		 * none is chosen, so a term picked during the load does not change this request.
		 */
		private final String query = "".equals(term) ? dayFormat.format(Calendar.getInstance().getTime()) : term;

		@Override
		protected BetData doInBackground(Void... params) {
			try {
				// Any form type other than zhibo and huifang fetches by id.
				if ("zhibo".equals(formType)) {
					return api().fetchPage(query, type);
				} else if ("huifang".equals(formType)) {
					return api().fetchPageByIndex(query, type);
				} else {
					return api().fetchPageById(type, query);
				}
			} catch (Exception e) {
				error = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(BetData data) {
			// The loading state is cleared before the null check, so a failed request still stops
			// the spinner and the pull header.
			refreshing = false;
			progressBar.setVisibility(View.GONE);
			refreshView.onRefreshComplete();
			if (data == null) {
				ErrorHandler.handle(context, error);
				return;
			}
			// Only a success clears firstLoad and moves loadedTerm, so a failed term load is tried
			// again when the calendar closes with the same term.
			firstLoad = false;
			loadedTerm = term;
			lastDate = query;
			// A new first page starts the day paging over again from its own query.
			hasMore = true;
			items.clear();
			items.addAll(data.getMatches());
			banners.clear();
			banners.addAll(data.getDetails());
			updateBanner();
			// A reply without terms keeps the previous list.
			if (data.getTerms() != null && data.getTerms().size() > 0) {
				terms.clear();
				terms.addAll(data.getTerms());
				// the server marks the current term; a picked one replaces it
				if (!"".equals(term)) {
					for (TermNoInfo t : terms) {
						t.setValid(term.equals(t.getTermNo()));
					}
				}
			}
			// The filters are rebuilt from the new items before applyFilter reads them, and scores
			// are fetched last so they land on the new MatchInfo objects.
			buildFilters();
			applyFilter();
			new ScoreTask().execute();
		}
	}

	/** The next day's matches ("zhibo") or the day before's replays ("huifang"). */
	class MoreTask extends AsyncTask<Void, Void, BetData> {
		private Exception error;
		private String query;

		@Override
		protected void onPreExecute() {
			// When lastDate does not parse, as when it is still empty, the step starts from today:
			// zhibo moves one day forward and huifang one day back.
			Calendar c = Calendar.getInstance();
			try {
				c.setTime(dayFormat.parse(lastDate));
			} catch (ParseException e) {
				// today stays
			}
			c.add(Calendar.DATE, "zhibo".equals(formType) ? 1 : -1);
			query = dayFormat.format(c.getTime());
		}

		@Override
		protected BetData doInBackground(Void... params) {
			try {
				if ("zhibo".equals(formType)) {
					return api().fetchPage(query, type);
				} else if ("huifang".equals(formType)) {
					return api().fetchPageByIndex(query, type);
				}
			} catch (Exception e) {
				error = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(BetData data) {
			loadingMore = false;
			refreshView.onRefreshComplete();
			if (data == null) {
				if (error != null) {
					ErrorHandler.handle(context, error);
				}
				return;
			}
			// lastDate moves even when the day is empty, so the next pull asks for the day after
			// it and not the same day again.
			lastDate = query;
			if (data.getMatches().size() == 0) {
				hasMore = false;
				Toast.makeText(context, "暂时没有更多的比赛信息", Toast.LENGTH_SHORT).show();
				return;
			}
			// New matches go after the loaded ones; each day arrives whole, so grouping by
			// adjacent days still gives one group per day.
			items.addAll(data.getMatches());
			buildFilters();
			applyFilter();
		}
	}

	/** Live scores of this type, written into the loaded matches. */
	class ScoreTask extends AsyncTask<Void, Void, MatchMapHolder> {

		@Override
		protected MatchMapHolder doInBackground(Void... params) {
			try {
				// caimin uses its own score call; both results are read below as a map keyed by
				// match id.
				if ("caimin".equals(formType)) {
					return api().fetchItemDetail(type);
				}
				return api().fetchItem(type);
			} catch (Exception e) {
				// the next round tries again
			}
			return null;
		}

		@Override
		protected void onPostExecute(MatchMapHolder holder) {
			// A failed or empty fetch leaves the shown scores as they were.
			if (holder == null || holder.getMainMap() == null) {
				return;
			}
			for (MatchInfo m : items) {
				// Matches missing from the map keep their old values.
				ScoreInfo s = holder.getMainMap().get(m.getMatchId());
				if (s == null) {
					continue;
				}
				// a changed score is stamped so the list can mark the goal
				if (!s.getHomeScore().equals(m.getHomeGoals())) {
					// The stamp changes only when the score text differs, for example from 0 to 1,
					// so a later poll with the same score keeps the earlier stamp.
					m.setHomeGoals(s.getHomeScore());
					m.setHomeScoreTime(System.currentTimeMillis());
				}
				if (!s.getAwayScore().equals(m.getAwayGoals())) {
					m.setAwayGoals(s.getAwayScore());
					m.setAwayScoreTime(System.currentTimeMillis());
				}
				// the lottery list reads the live state under another name
				if ("caimin".equals(formType)) {
					m.setAwayOdds(s.getState());
				} else {
					m.setOddsText(s.getState());
				}
				// The minute goes into the drawOdds field for both list types.
				m.setDrawOdds(s.getMinute());
			}
			// The changes are made to objects that groups already holds, so notifying redraws them
			// without regrouping.
			adapter.notifyDataSetChanged();
		}
	}
}
