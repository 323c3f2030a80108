/*
 * Shows the betting match list grouped under expandable headers, with a sort popup,
 * pull-to-refresh and an in-page dialog for extra bet options. Matches live in a list shared
 * through SelectionManager, and LoadMatchesTask replaces that list's contents. groupMatches then
 * copies them into sortedMatches and rebuilds groups in place; groups is the same list the
 * expandable adapter reads, so notifyDataSetChanged must follow each rebuild. onResume regroups
 * every time the screen returns. Back and onPause both close the dialog layer first, and back
 * presses not handled here go to the parent activity.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.adapter.MatchListAdapter3;
import com.sytelin.zqzb.jingcai.bet.BetOptionClickListener;
import com.sytelin.zqzb.jingcai.helper.OddsRowBuilder;
import com.sytelin.zqzb.jingcai.helper.PreferenceHelper;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchDetail4;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

public class JC_JingCaiActivity extends Activity implements View.OnClickListener, DialogHost {

	private TextView titleView;
	private ImageButton sortButton;
	private PullToRefreshExpandableListView refreshList;
	ExpandableListView expandList;
	LinearLayout groupTitleLayout;
	TextView dateView;
	private RelativeLayout dialogLayer;

	/**
	 * Reads groups directly, so it must be notified after groups is rebuilt.
	 */
	BaseExpandableListAdapter listAdapter;
	private BeanList<MatchDetail4> allMatches;
	private ActivityHost parent;
	private DisplayMetrics metrics;
	private LoadingDialog loadingDialog;
	private View noDataView;
	/**
	 * The group that groupMatches is currently filling; addGroup sets it.
	 */
	private BeanList<MatchDetail4> currentGroup;
	/**
	 * Read from preferences with a default of true, so the first-use screen opens only after the
	 * first successful load; it is then saved as false.
	 */
	private boolean firstRun = false;
	/**
	 * Passed to fetchMessages on every load.
	 */
	private String matchDay = "0";
	private BeanList<MatchDetail4> sortedMatches = new BeanList<MatchDetail4>();
	BeanList<BeanList<MatchDetail4>> groups = new BeanList<BeanList<MatchDetail4>>();
	/**
	 * One of sortKeys; it chooses how groupMatches groups the matches.
	 */
	String sortKey = "time";
	LoadMatchesTask loadTask = null;
	View overlay;
	PopupWindow sortPopup;
	View sortPopupView;
	private String currentGroupName = "";
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat weekDateFormat = new SimpleDateFormat("yyyy-MM-dd E");
	/**
	 * These keys are also the view tags of the options in the sort popup, so they must match the
	 * popup layout.
	 */
	String[] sortKeys = new String[] { "time", "league", "odds" };
	/**
	 * Day of the month at creation, shown on the popup's time option.
	 */
	private int today = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		firstRun = (Boolean) PreferenceHelper.getValue(this, "firstJC", true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jc_jingcai_activity);
		// getParent() must return an ActivityHost or null, or the cast throws. The host is passed
		// to the adapter and the bet listener.
		parent = (ActivityHost) getParent();
		today = Calendar.getInstance().get(Calendar.DATE);
		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		allMatches = SelectionManager.allMatches;

		// 初始化界面
		initViews();

		// Stays hidden until a load leaves at least one match; handleResult makes it visible.
		expandList.setVisibility(View.INVISIBLE);
		new LoadMatchesTask().execute();
	}

	public void initViews() {
		// 页面头部

		titleView = (TextView) this.findViewById(R.id.tv_title);
		titleView.setText("竞彩足球");
		titleView.setVisibility(View.VISIBLE);

		sortButton = (ImageButton) this.findViewById(R.id.btn_sort);
		sortButton.setVisibility(View.VISIBLE);
		sortButton.setOnClickListener(this);

		// 主要显示部分
		groupTitleLayout = (LinearLayout) this.findViewById(R.id.ll_list_group_title);
		dateView = (TextView) this.findViewById(R.id.tv_date);
		dateView.setOnClickListener(this);
		refreshList = (PullToRefreshExpandableListView) this.findViewById(R.id.ptr_epd_lv);
		expandList = refreshList.getRefreshableView();
		// Built over groups, which is cleared and refilled in place rather than replaced, so this
		// adapter keeps reading the current data.
		listAdapter = new MatchListAdapter3(this, groups, parent, this);
		expandList.setAdapter(listAdapter);
		expandList.setOnScrollListener(new JingCaiScrollListener(this));
		refreshList.setOnPullScrollListener(new JingCaiPullListener(this));
		refreshList.setOnRefreshListener(new JingCaiRefreshListener(this));

		dialogLayer = (RelativeLayout) this.findViewById(R.id.rl_dialog);
		dialogLayer.setOnClickListener(this);
	}

	final void syncMatches() {
		sortedMatches.clear();
		sortedMatches.addAll(allMatches);
	}

	public void groupMatches() {
		if ("time".equals(sortKey)) {
			sortedMatches.clear();
			sortedMatches.addAll(allMatches);
			groups.clear();
			currentGroupName = "";
			for (int i = 0; i < sortedMatches.size(); i++) {
				// The group name is the date part of the end time, reformatted to include the
				// weekday. If parsing fails, the plain date string is kept.
				String groupName = sortedMatches.get(i).getEndTime().substring(0, 10);
				try {
					groupName = weekDateFormat.format(dateFormat.parse(groupName)).replaceAll("周", "星期");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// A new group starts whenever the name differs from the previous match's, so
				// matches share a group only if they are adjacent in allMatches; this branch does
				// no sorting. For example, dates 1, 1, 2, 1 give three groups.
				if (!currentGroupName.equals(groupName)) {
					addGroup(groupName);
				}
				currentGroup.add(sortedMatches.get(i));
			}
		}

		if ("league".equals(sortKey)) {
			HashMap<String, Integer> leagueMap = new HashMap<String, Integer>();
			sortedMatches.clear();
			sortedMatches.addAll(allMatches);
			for (MatchDetail4 info : sortedMatches) {
				// Only matches still at status 100 are remapped, to 200 plus the order in which
				// their league first appears: leagues A, B, A get 200, 201, 200. setStatus
				// replaces the 100, so a remapped match fails this check afterwards.
				if (info.getStatus() == 100) {
					String league = info.getReferee();
					if (!leagueMap.containsKey(league)) {
						leagueMap.put(league, leagueMap.size() + 200);
					}
					info.setStatus(leagueMap.get(league));
				}
			}
			// Sorting comes before grouping so that each league forms one consecutive run and thus
			// one group.
			Collections.sort(sortedMatches, new JingCaiIdComparator(this));
			groups.clear();
			currentGroupName = "";
			for (int i = 0; i < sortedMatches.size(); i++) {
				String groupName = sortedMatches.get(i).getReferee();
				if (!currentGroupName.equals(groupName)) {
					addGroup(groupName);
				}
				currentGroup.add(sortedMatches.get(i));
			}
		}

		if ("odds".equals(sortKey)) {
			sortedMatches.clear();
			sortedMatches.addAll(allMatches);
			Collections.sort(sortedMatches, new JingCaiScoreComparator(this));
			groups.clear();
			currentGroupName = "";
			// Odds order uses a single group with a fixed label that holds every match.
			addGroup("按赔率排序");
			for (int i = 0; i < sortedMatches.size(); i++) {
				currentGroup.add(sortedMatches.get(i));
			}
		}
	}

	/**
	 * Starts a new group, makes it the target of later adds, tags it with the name shown as its
	 * header, and appends it to groups.
	 */
	private void addGroup(String name) {
		currentGroup = new BeanList<MatchDetail4>();
		currentGroupName = name;
		currentGroup.setTag(name);
		groups.add(currentGroup);
	}

	private void showSortPopup() {
		// The dim overlay is created once and then added to the content view again each time the
		// popup is shown.
		if (overlay == null) {
			overlay = new View(this);
			overlay.setBackgroundDrawable(new ColorDrawable(0x55000000));
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			addContentView(overlay, params);
		} else {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			addContentView(overlay, params);
		}
		if (sortPopup == null) {

			sortPopupView = LayoutInflater.from(this).inflate(R.layout.jc_jingcai_sort_popup, null);
			// The popup is built only once. Each option view is found by its sort key tag, and the
			// time option's child tagged "timeToday" shows the day of the month.
			for (String key : sortKeys) {
				sortPopupView.findViewWithTag(key).setOnClickListener(new JingCaiTabClickListener(this));
				if (key.equals("time")) {
					TextView tdView = (TextView) sortPopupView.findViewWithTag(key).findViewWithTag("timeToday");
					tdView.setText(today + "");
				}
			}
			sortPopup = new PopupWindow(sortPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			sortPopup.setBackgroundDrawable(new BitmapDrawable());
			sortPopup.setOutsideTouchable(false);
			sortPopup.setFocusable(true);
			sortPopup.setOnDismissListener(new JingCaiDismissListener(this));
		}
		// Every time the popup opens, only the option matching the current sort key is marked
		// selected.
		if (sortPopupView != null) {
			for (String key : sortKeys) {
				if (key.equals(sortKey)) {
					sortPopupView.findViewWithTag(key).setSelected(true);
				} else {
					sortPopupView.findViewWithTag(key).setSelected(false);
				}
			}
		}
		sortPopup.showAsDropDown(sortButton);
	}

	class LoadMatchesTask extends AsyncTask<Void, Void, BeanList<MatchDetail4>> {
		private Exception error;

		@Override
		protected void onPreExecute() {
			loadingDialog = new LoadingDialog(JC_JingCaiActivity.this);
			loadingDialog.setMessage("请稍候...");
		}

		/**
		 * Any exception from the API is kept in error and produces a null result, which
		 * handleResult treats as a failed load.
		 */
		protected BeanList<MatchDetail4> fetchMatches(Void... params) {
			ApiFacade facade = ((SuperLiveApplication) getApplicationContext()).getApi();
			BeanList<MatchDetail4> result = null;
			try {
				result = facade.fetchMessages(matchDay);
			} catch (Exception e) {
				error = e;
			}
			return result;
		}

		@Override
		protected BeanList<MatchDetail4> doInBackground(Void... params) {
			return fetchMatches(params);
		}

		@Override
		protected void onPostExecute(BeanList<MatchDetail4> result) {
			handleResult(result);
		}

		protected void handleResult(BeanList<MatchDetail4> result) {
			loadingDialog.dismiss();
			// On failure the error is reported. The no-data view appears only when there are no
			// earlier matches to keep showing; the stub is inflated the first time, and later its
			// visibility is toggled.
			if (result == null) {
				ErrorHandler.handle(JC_JingCaiActivity.this, error);
				if (allMatches.isEmpty()) {
					if (noDataView == null) {
						ViewStub stub = (ViewStub) findViewById(R.id.jingcai_nodata);
						noDataView = stub.inflate();
						noDataView.setOnClickListener(new NoDataClickListener(this));
					} else {
						noDataView.setVisibility(View.VISIBLE);
					}
				}
			}
			if (result != null) {
				if (noDataView != null && noDataView.getVisibility() == View.VISIBLE) {
					noDataView.setVisibility(View.GONE);
				}

				// Opens the first-use screen once, then stores false so later runs skip it.
				if (firstRun) {
					Intent i = new Intent(JC_JingCaiActivity.this, JC_FirstInActivity.class);
					i.putExtra("action", 1);
					startActivity(i);
					firstRun = !firstRun;
					PreferenceHelper.putValue(JC_JingCaiActivity.this, "firstJC", firstRun);
				}

				// Replaces the shared list's contents instead of the list itself, since
				// SelectionManager holds the same list; relinkSelections follows the replacement.
				allMatches.clear();
				allMatches.addAll(result);
				SelectionManager.relinkSelections();
				// 必须拷贝另一份，中间状态不影响
				syncMatches();
				groupMatches();
				listAdapter.notifyDataSetChanged();
				// Every group is expanded after each successful load.
				for (int i = 0; i < groups.size(); i++) {
					expandList.expandGroup(i);
				}

			}
			// Runs on both success and failure, so the pull indicator always stops.
			if (refreshList != null) {
				refreshList.onRefreshComplete();
			}
			if (allMatches.size() > 0) {
				expandList.setVisibility(View.VISIBLE);
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_date:
			// The date header shows the tag of a group. Clicking it collapses that group if it is
			// expanded and moves the header and selection to the next group, unless it is the last
			// one. Only the first group whose tag matches is considered.
			for (int i = 0; i < groups.size(); i++) {
				if (dateView.getText().toString().equals(groups.get(i).getTag())) {
					if (expandList.isGroupExpanded(i)) {
						expandList.collapseGroup(i);
						if (i < groups.size() - 1) {
							dateView.setText(groups.get(i + 1).getTag());
							expandList.setSelectedGroup(i + 1);
						}
					}
					break;
				}
			}
			break;
		case R.id.btn_sort:

			// The sort button toggles the popup.
			if (sortPopup != null && sortPopup.isShowing()) {
				sortPopup.dismiss();
			} else {
				showSortPopup();
			}
			break;
		case R.id.rl_dialog:
			hideDialog();
			break;

		default:
			break;
		}
	}

	@Override
	public void showDialog(Object... params) {
		// params[0] must be the MatchDetail4 the dialog is for; the two team labels come from its
		// remark and weather values.
		MatchDetail4 match = (MatchDetail4) params[0];
		View dialogView = LayoutInflater.from(this).inflate(R.layout.jc_lottery_dialog, null);
		TextView homeText = (TextView) dialogView.findViewById(R.id.tv_home);
		TextView awayText = (TextView) dialogView.findViewById(R.id.tv_away);
		homeText.setText(match.getRemark());
		awayText.setText(match.getWeather());
		// One listener and the same three backgrounds are shared by all three option sections
		// built below.
		BetOptionClickListener oddsListener = new BetOptionClickListener(this, match, R.drawable.jc_bg_r3_blue_full, R.drawable.jc_btn_white, R.drawable.jc_bg_r3_nodo_full, true,
				parent, true);
		LinearLayout cbfLayout = (LinearLayout) dialogView.findViewById(R.id.ll_cbf_layout);
		OddsRowBuilder.addCorrectScoreRows(this, cbfLayout, metrics, match, oddsListener, R.drawable.jc_bg_r3_blue_full, R.drawable.jc_btn_white, R.drawable.jc_bg_r3_nodo_full);
		LinearLayout jqsLayout = (LinearLayout) dialogView.findViewById(R.id.ll_jqs_layout);
		OddsRowBuilder.addTotalGoalsRows(this, jqsLayout, metrics, match, oddsListener, R.drawable.jc_bg_r3_blue_full, R.drawable.jc_btn_white, R.drawable.jc_bg_r3_nodo_full);
		LinearLayout bqcLayout = (LinearLayout) dialogView.findViewById(R.id.ll_bqc_layout);
		OddsRowBuilder.addHalfFullRows(this, bqcLayout, metrics, match, oddsListener, R.drawable.jc_bg_r3_blue_full, R.drawable.jc_btn_white, R.drawable.jc_bg_r3_nodo_full);
		dialogView.findViewById(R.id.btn_close).setOnClickListener(new DialogCloseListener(this));
		// Each call adds a new view; hideDialog removes all of them.
		dialogLayer.addView(dialogView);
		dialogLayer.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideDialog() {
		dialogLayer.setVisibility(View.GONE);
		dialogLayer.removeAllViews();
		// Picks made in the dialog change the row's "more" button.
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back closes an open dialog first; otherwise it goes to the parent activity when there is
		// one.
		if (keyCode == KeyEvent.KEYCODE_BACK && dialogLayer.getVisibility() == View.VISIBLE) {
			hideDialog();
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && getParent() != null) {
			handled = getParent().onKeyDown(keyCode, event);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Regrouping here picks up any change to the shared match list since the screen was last
		// shown.
		syncMatches();
		groupMatches();
		listAdapter.notifyDataSetChanged();
		MobclickAgent.onPageStart("竞猜");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the popup and the dialog so neither is left open when the screen returns.
		if (sortPopup != null && sortPopup.isShowing()) {
			sortPopup.dismiss();
		}
		if (dialogLayer.getVisibility() == View.VISIBLE) {
			hideDialog();
		}
		MobclickAgent.onPageEnd("竞猜");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

}
