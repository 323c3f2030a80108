/*
 * Lets the user choose up to five teams and any number of leagues to follow for push
 * notifications. On creation it restores the cached section list and the team lookup table from
 * shared preferences, so the screen can render before the network returns. LoadTeamsTask then
 * fetches fresh sections, rewrites both caches, drops followed teams and leagues that no longer
 * appear, and rebuilds the follow strip and the league row. Follow state is kept in the maps
 * obtained from PushSettings: each click listener edits those maps and then calls
 * PushSettings.refreshTags. The back key closes the search panel before it leaves the screen.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.adapter.LeagueAdapter;
import com.sytelin.zqzb.adapter.TeamChoiceAdapter;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchFilter;
import com.sytelin.zqzb.model.Section;
import com.sytelin.zqzb.model.Staff;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.ImageLoader;
import com.sytelin.zqzb.util.PrefsUtils;
import com.sytelin.zqzb.util.PushSettings;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 定制页，定制关注的球队和联赛
 * 
 */
public class DingZhiActivity extends Activity {
	private ImageButton backButton;
	private ImageButton searchButton;
	private ImageButton findButton;
	private ListView teamListView;
	private LinearLayout leagueLayout;
	private LinearLayout followLayout;
	RelativeLayout searchLayout;
	private ImageView transparentView;
	EditText teamNameInput;
	GridView resultGrid;

	private LeagueAdapter historyAdapter;
	TeamChoiceAdapter resultAdapter;

	/**
	 * Sections from the API, each with a league title and its team records; backs the list adapter
	 * and is persisted under "team_history".
	 */
	BeanList<Section> teamHistory = new BeanList<>();
	/**
	 * Lookup from team name to team record, used to build the follow strip; in this class entries
	 * are only added or overwritten, never removed, so records from earlier fetches remain.
	 */
	HashMap<String, Staff> teamInfos = new HashMap<>();
	/**
	 * Section titles collected by showTeams; a followed league whose title is not in this set is
	 * dropped.
	 */
	HashSet<String> leagueNames = new HashSet<>();
	/**
	 * Followed team name mapped to its push filter; TeamClickListener caps it at five entries.
	 */
	private HashMap<String, MatchFilter> followedTeams;
	private HashMap<String, MatchFilter> followedLeagues;
	BeanList<Staff> resultTeams = new BeanList<>();

	InputMethodManager inputMethodManager;
	private LinearLayout followContainer;

	private SharedPreferences prefs;
	private ProgressBar loadingProgress;

	/**
	 * True when there is no cached history to show, so the spinner must stay up until the first
	 * fetch returns.
	 */
	private boolean loadingShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dingzhi_activity);

		followedTeams = PushSettings.getTeamMap();
		followedLeagues = PushSettings.getLeagueMap();

		// Cached sections and team records are loaded before initViews, because its first render
		// and refreshFollowList read them.
		prefs = getSharedPreferences("team_history", MODE_PRIVATE);
		@SuppressWarnings("unchecked")
		BeanList<Section> history = (BeanList<Section>) PrefsUtils
				.readObject(prefs, "team_history");
		if (history != null)
			teamHistory.addAll(history);
		@SuppressWarnings("unchecked")
		HashMap<String, Staff> infos = (HashMap<String, Staff>) PrefsUtils
				.readObject(prefs, "team_infos");
		if (infos != null)
			teamInfos.putAll(infos);

		initViews();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The spinner is shown only when the cache is empty, as on a first launch; otherwise the
		// cached list stays visible while the refresh runs.
		if (history != null && history.size() > 0) {
			loadingShown = false;
		} else {
			loadingShown = true;
		}

		if (loadingShown) {
			loadingProgress.setVisibility(View.VISIBLE);
		}
		new LoadTeamsTask().execute();
	}

	/**
	 * 初始化控件
	 */
	public void initViews() {
		loadingProgress = (ProgressBar) findViewById(R.id.loadingProgressBar);

		backButton = (ImageButton) findViewById(R.id.btn_back);
		searchButton = (ImageButton) findViewById(R.id.btn_search);
		findButton = (ImageButton) findViewById(R.id.btn_find);
		teamListView = (ListView) findViewById(R.id.lv);
		leagueLayout = (LinearLayout) findViewById(R.id.ll_league);
		searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
		followLayout = (LinearLayout) findViewById(R.id.ll_guanzhu_layout);
		followContainer = (LinearLayout) findViewById(R.id.ll_guanzhu);
		transparentView = (ImageView) findViewById(R.id.iv_transparent);
		resultGrid = (GridView) findViewById(R.id.gv_result);
		teamNameInput = (EditText) findViewById(R.id.et_teamName);

		// Both the list and the search panel start hidden; the list is shown only when cached
		// history exists, which is also when the follow strip is first built.
		searchLayout.setVisibility(View.GONE);
		teamListView.setVisibility(View.GONE);

		historyAdapter = new LeagueAdapter(this, teamHistory);
		teamListView.setAdapter(historyAdapter);
		if (teamHistory.size() > 0) {
			teamListView.setVisibility(View.VISIBLE);
			refreshFollowList();
		}

		// The search result grid adapter is given the same followedTeams map that the listeners
		// here edit.
		resultAdapter = new TeamChoiceAdapter(this, resultTeams, followedTeams);
		resultGrid.setAdapter(resultAdapter);

		// 返回事件
		backButton.setOnClickListener(new DingZhiCloseListener(this));
		// 搜索事件
		searchButton.setOnClickListener(new DingZhiSearchOpenListener(this));
		// 查找事件
		findButton.setOnClickListener(new DingZhiSearchListener(this));
		// 隐藏搜索界面
		transparentView.setOnClickListener(new DingZhiSearchCloseListener(this));

	}

	/**
	 * 刷新关注列表
	 */
	public void refreshFollowList() {
		// Clearing first keeps repeated calls from stacking duplicate items in the strip.
		followContainer.removeAllViews();

		if (followedTeams.size() == 0) {
			followLayout.setVisibility(View.GONE);
		} else {
			followLayout.setVisibility(View.VISIBLE);
			for (String teamName : followedTeams.keySet()) {
				// The record for each followed name comes from teamInfos, which holds both cached
				// and freshly fetched teams.
				final Staff team = teamInfos.get(teamName);

				View v = LayoutInflater.from(DingZhiActivity.this).inflate(
						R.layout.dingzhi_item, null);
				TextView textView = (TextView) v.findViewById(R.id.tv);
				ImageView imageView = (ImageView) v.findViewById(R.id.iv);
				// The label is the record's position field cut to five characters; for example, a
				// seven-character value keeps only its first five.
				String subTitle = team.getPosition();
				if (subTitle.length() > 5)
					subTitle = subTitle.substring(0, 5);
				textView.setText(subTitle);
				if (ImageLoader.canLoadImages(DingZhiActivity.this)) {
					ImageLoader.instance.displayImage(team.getNationality(),
							imageView, ImageLoader.placeholder);
				}
				String key = team.getName();
				if (followedTeams.containsKey(key)) {
					imageView.setBackgroundResource(R.drawable.dingzhi_bg_on);
					textView.setTextColor(getResources().getColor(
							R.color.text_color_tab_blue));
				} else {
					imageView.setBackgroundResource(R.drawable.dingzhi_bg_off);
					textView.setTextColor(getResources().getColor(
							R.color.text_color_grey));
				}
				// The listener keeps this item's views, so a tap can restyle them in place without
				// rebuilding the strip.
				imageView
						.setOnClickListener(new TeamClickListener(team,
								imageView, textView));
				followContainer.addView(v);
			}
		}
	}

	/**
	 * 点击球队监听
	 */
	class TeamClickListener implements View.OnClickListener {
		private Staff team;
		private ImageView iconView;
		private TextView nameView;

		public TeamClickListener(Staff team, ImageView iconView,
				TextView nameView) {
			this.team = team;
			this.iconView = iconView;
			this.nameView = nameView;
		}

		@Override
		public void onClick(View v) {
			// Unfollowing removes the filter. Following builds a Team-scope filter whose keyword
			// is the record's remark, with its four flags copied from the current PushSettings
			// team values.
			if (followedTeams.containsKey(team.getName())) {
				followedTeams.remove(team.getName());
				iconView.setBackgroundResource(R.drawable.dingzhi_bg_off);
				nameView.setTextColor(getResources().getColor(
						R.color.text_color_grey));
			} else {
				// Adding is refused once five teams are followed: with five entries, a sixth tap
				// only shows a toast and returns before refreshTags runs.
				if (followedTeams.size() >= 5) {
					Toast.makeText(DingZhiActivity.this, "最多只能关注5支球队",
							500).show();
					return;
				}
				MatchFilter filter = new MatchFilter();
				filter.setTeam(team.getName());
				filter.setScope(MatchFilter.ScopeType.Team);
				filter.setKeyword(team.getRemark());

				filter.setShowLive(PushSettings.teamGoalNotify);
				filter.setShowUpcoming(PushSettings.teamReminder);
				filter.setShowFinished(PushSettings.teamResultNotify);
				filter.setShowOdds(PushSettings.teamQuiet);
				followedTeams.put(team.getName(), filter);
				iconView.setBackgroundResource(R.drawable.dingzhi_bg_on);
				nameView.setTextColor(getResources().getColor(
						R.color.text_color_tab_blue));
			}
			// Both branches end here, so the tags are rebuilt from the edited map and the list
			// redraws with the new follow state.
			PushSettings.refreshTags();
			historyAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 点击联赛监听
	 */
	class LeagueClickListener implements View.OnClickListener {
		private String teamName;
		private ImageView iconView;
		private TextView nameView;

		public LeagueClickListener(String teamName, ImageView iconView,
				TextView nameView) {
			this.teamName = teamName;
			this.iconView = iconView;
			this.nameView = nameView;
		}

		@Override
		public void onClick(View v) {
			// League follows have no limit; the filter carries only the title as its keyword and
			// League scope, and no notify flags are set on it here.
			if (followedLeagues.containsKey(teamName)) {
				followedLeagues.remove(teamName);
				iconView.setBackgroundResource(R.drawable.dingzhi_bg_off);
				nameView.setTextColor(getResources().getColor(
						R.color.text_color_grey));
			} else {
				MatchFilter filter = new MatchFilter();
				filter.setKeyword(teamName);
				filter.setScope(MatchFilter.ScopeType.League);
				followedLeagues.put(teamName, filter);
				iconView.setBackgroundResource(R.drawable.dingzhi_bg_on);
				nameView.setTextColor(getResources().getColor(
						R.color.text_color_tab_blue));
			}
			PushSettings.refreshTags();
		}
	}

	/**
	 * 获取球队信息
	 * 
	 */
	class LoadTeamsTask extends AsyncTask<Void, Void, BeanList<Section>> {

		/**
		 * Set in doInBackground when the fetch throws, then passed to ErrorHandler on the main
		 * thread.
		 */
		protected Exception error = null;

		/**
		 * The task is constructed on the main thread in onCreate, so the spinner can be touched
		 * here.
		 */
		public LoadTeamsTask() {
			if (loadingShown)
				loadingProgress.setVisibility(View.VISIBLE);
		}

		@Override
		protected BeanList<Section> doInBackground(Void... args) {
			// Runs off the main thread; an exception leaves the result null, which showTeams
			// treats as a failure.
			ApiFacade api = ((SuperLiveApplication) getApplicationContext())
					.getApi();
			BeanList<Section> banners = null;
			try {
				banners = api.fetchBanners();
			} catch (Exception e) {
				error = e;
			}
			return banners;
		}

		@Override
		protected void onPostExecute(BeanList<Section> banners) {
			showTeams(banners);
		}

		protected void showTeams(BeanList<Section> banners) {
			// The spinner is hidden on both success and failure.
			loadingProgress.setVisibility(View.GONE);
			if (banners != null) {
				// A successful fetch replaces the list wholesale and saves it at once, so the next
				// launch starts from this result.
				teamHistory.clear();
				teamHistory.addAll(banners);
				PrefsUtils.saveObject(prefs, "team_history", teamHistory);

				if (teamHistory.size() > 0) {
					HashSet<String> removedKeys;
					// The first pass records every section title and indexes each team by name; if
					// a name appears in two sections, the later record wins.
					for (int i = 0; i < teamHistory.size(); i++) {
						Section sec = teamHistory.get(i);
						leagueNames.add(sec.getTitle());
						BeanList<Staff> list = sec.getItems();
						for (int j = 0; j < list.size(); j++) {
							teamInfos.put(list.get(j).getName(), list.get(j));
						}
					}

					// Names are collected first and removed afterwards, because removing while
					// iterating keySet would throw ConcurrentModificationException.
					removedKeys = new HashSet<String>();
					for (String teamName : followedTeams.keySet()) {
						if (!teamInfos.containsKey(teamName))
							removedKeys.add(teamName);
					}
					for (String key : removedKeys)
						followedTeams.remove(key);
					// teamInfos is saved after pruning, so the next onCreate restores the merged
					// record table.
					PrefsUtils.saveObject(prefs, "team_infos", teamInfos);

					// The same set is reused to prune followed leagues whose titles are missing
					// from leagueNames.
					removedKeys.clear();
					for (String leagueName : followedLeagues.keySet()) {
						if (!leagueNames.contains(leagueName))
							removedKeys.add(leagueName);
					}
					for (String key : removedKeys)
						followedLeagues.remove(key);

					refreshFollowList();
				}

				teamListView.setVisibility(View.VISIBLE);
				historyAdapter.notifyDataSetChanged();

				// The league row is cleared only when there is data to replace it, so an empty
				// fetch leaves the previous row in place.
				if (teamHistory.size() > 0) {
					leagueLayout.removeAllViews();
				}
				for (int i = 0; i < teamHistory.size(); i++) {
					View v = LayoutInflater.from(DingZhiActivity.this).inflate(
							R.layout.dingzhi_item, null);
					TextView textView = (TextView) v.findViewById(R.id.tv);
					ImageView imageView = (ImageView) v.findViewById(R.id.iv);
					// A league item shows the section subtitle as its text and loads the footer as
					// its image; follow state is keyed by the title.
					Section item = teamHistory.get(i);
					textView.setText(item.getSubtitle());
					if (ImageLoader.canLoadImages(DingZhiActivity.this)) {
						ImageLoader.instance.displayImage(item.getFooter(),
								imageView, ImageLoader.placeholder);
					}
					String leagueName = item.getTitle();
					if (followedLeagues.containsKey(leagueName)) {
						imageView.setBackgroundResource(R.drawable.dingzhi_bg_on);
						textView.setTextColor(getResources().getColor(
								R.color.text_color_tab_blue));
					} else {
						imageView.setBackgroundResource(R.drawable.dingzhi_bg_off);
						textView.setTextColor(getResources().getColor(
								R.color.text_color_grey));
					}
					imageView.setOnClickListener(new LeagueClickListener(
							leagueName, imageView, textView));
					leagueLayout.addView(v);
				}
			} else {
				ErrorHandler.handle(DingZhiActivity.this, error);
			}
		}
	}

	/**
	 * 监听返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back while the search panel is open only closes the panel and redraws the list and
		// follow strip from the current maps; any other key, or back with the panel closed, gets
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& searchLayout.getVisibility() == View.VISIBLE) {
			searchLayout.setVisibility(View.GONE);
			historyAdapter.notifyDataSetChanged();
			refreshFollowList();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking and push SDK resume calls pair with the matching calls in
		// onPause.
		MobclickAgent.onPageStart("定制");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("定制");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
}
