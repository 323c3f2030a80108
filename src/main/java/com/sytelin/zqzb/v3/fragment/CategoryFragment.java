/*
 * onResume loads the category once through LoadTask; showMatches replaces matches, and refresh
 * groups them by day into groups, the list the adapter shows. While the page is visible and
 * resumed, AutoRefreshHandler starts a ScoreTask every 30 seconds, and showScores writes scores
 * into the same MatchInfo objects. resetFilters rebuilds the drawer's shared league list in
 * MatchDataHolder.items, which refresh reads back.
 */
package com.sytelin.zqzb.v3.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchInfo;
import com.sytelin.zqzb.model.Notice;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.MatchDataHolder;
import com.sytelin.zqzb.v3.activity.SSXQ_ZB_FragmentActivity;
import com.sytelin.zqzb.v3.drag.TouchConsumer;
import com.sytelin.zqzb.v3.login.PolicyListener;
import com.sytelin.zqzb.v3.match.MatchListAdapter;
import com.sytelin.zqzb.v3.model.OrderSummary;
import com.sytelin.zqzb.v3.model.ScoreItem;
import com.sytelin.zqzb.v3.model.ScoreMap;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * One category of the v3 match list: its matches by day, narrowed to the leagues chosen in the
 * filter drawer. The first category also brings the cover entries, handed to the policy listener.
 * Vertical drags go to the touch consumer first, which slides the tab strip.
 */
public class CategoryFragment extends Fragment {

	private PolicyListener policyListener;
	TouchConsumer touchConsumer;
	private int type;
	private String tabName = "";
	private boolean isCover;

	private final BeanList<MatchInfo> matches = new BeanList<MatchInfo>();
	/**
	 * Shared with the adapter by reference, so it is cleared and refilled in place, never
	 * replaced.
	 */
	final BeanList<BeanList<MatchInfo>> groups = new BeanList<BeanList<MatchInfo>>();
	private MatchListAdapter adapter;
	private ExpandableListView listView;
	/**
	 * Non-null while a load runs, so onResume does not start a second one; a category that already
	 * has matches is not reloaded.
	 */
	private LoadTask loadTask;
	private final Handler handler = new AutoRefreshHandler(this);

	public void setPolicyListener(PolicyListener listener) {
		this.policyListener = listener;
	}

	public void setTouchConsumer(TouchConsumer consumer) {
		this.touchConsumer = consumer;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		type = args.getInt("type");
		tabName = args.getString("tabName");
		// Only the value 1 marks the cover category; a missing key counts as 0.
		isCover = args.getInt("isCover", 0) == 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ExpandableListView(getActivity());
		listView.setGroupIndicator(null);
		adapter = new MatchListAdapter(getActivity(), groups, type, String.valueOf(type), "");
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(new MatchClickListener(this));
		listView.setOnTouchListener(new DragListener(this));
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tabName);
		if (matches.isEmpty() && loadTask == null) {
			loadTask = new LoadTask(this);
			loadTask.execute();
		}
		// onPause removes message 2, so this restarts the chain for a page that is already in
		// view.
		if (getUserVisibleHint()) {
			handler.sendEmptyMessageDelayed(2, 30000);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tabName);
		handler.removeMessages(2);
	}

	/** Only the page shown keeps refreshing scores. */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Removed first, so showing the page twice never runs two chains at once.
		handler.removeMessages(2);
		// Before the fragment is resumed, onResume starts the chain instead.
		if (isVisibleToUser && isResumed()) {
			handler.sendEmptyMessageDelayed(2, 30000);
		}
	}

	/** Shows the loaded matches again under the drawer's current league choice. */
	public void refresh() {
		ArrayList<String> chosen = new ArrayList<String>();
		for (Notice n : MatchDataHolder.items) {
			if (n.isVisible()) {
				chosen.add(n.getContent());
			}
		}
		groups.clear();
		BeanList<MatchInfo> day = null;
		for (MatchInfo m : matches) {
			// An empty choice means no filter, so every match is shown.
			if (!chosen.isEmpty() && !chosen.contains(m.getLeague())) {
				continue;
			}
			// The first ten characters are the group key; a shorter time is used as it is.
			String date = m.getTime().length() >= 10 ? m.getTime().substring(0, 10) : m.getTime();
			// A group starts only when the key differs from the previous match's, so matches must
			// arrive in day order: days d1, d2, d1 make three groups, not two.
			if (day == null || !date.equals(day.getTitle())) {
				day = new BeanList<MatchInfo>();
				day.setTitle(date);
				groups.add(day);
			}
			day.add(m);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			for (int i = 0; i < groups.size(); i++) {
				listView.expandGroup(i);
			}
		}
	}

	/** Fills the drawer with this category's leagues, keeping the choices still among them. */
	public void resetFilters() {
		ArrayList<String> chosen = new ArrayList<String>();
		for (Notice n : MatchDataHolder.items) {
			if (n.isVisible()) {
				chosen.add(n.getContent());
			}
		}
		// Emptied and rebuilt, so leagues of another category do not stay in the drawer.
		MatchDataHolder.items.clear();
		ArrayList<String> leagues = new ArrayList<String>();
		for (MatchInfo m : matches) {
			// Matches without a league and leagues already added are skipped, so each league
			// appears once, in first-seen order.
			if (!"".equals(m.getLeague()) && !leagues.contains(m.getLeague())) {
				leagues.add(m.getLeague());
				Notice n = new Notice();
				// the drawer shows the content and loads the title as the logo
				n.setContent(m.getLeague());
				n.setTitle(m.getLeagueLogo());
				// A league stays ticked only if it was ticked before; when none is, refresh shows
				// every match.
				n.setVisible(chosen.contains(m.getLeague()));
				MatchDataHolder.items.add(n);
			}
		}
		refresh();
	}

	void showMatches(OrderSummary result, Exception error) {
		// Cleared before the detached check, so a later onResume can load again.
		loadTask = null;
		if (getActivity() == null) {
			return;
		}
		if (result == null) {
			// A null result without an error means the call returned nothing, reported as no data.
			if (error != null) {
				ErrorHandler.handle(getActivity(), error);
			} else {
				Toast.makeText(getActivity(), "暂无数据！", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		// A successful load replaces all matches; a failed one leaves the old ones shown.
		matches.clear();
		matches.addAll(result.getMatches());
		refresh();
		// Only the cover category hands over its entries, and only when a listener was set.
		if (isCover && policyListener != null) {
			policyListener.onLoaded(result.getEntries());
		}
	}

	void showScores(ScoreMap result) {
		// A failed or empty answer changes nothing on screen.
		if (result == null || result.getData() == null) {
			return;
		}
		for (MatchInfo m : matches) {
			ScoreItem s = result.getData().get(m.getMatchId());
			if (s != null) {
				m.setTeam1Score(s.getTeam1Score());
				m.setTeam2Score(s.getTeam2Score());
				// groups holds these same objects, so the adapter shows the new scores without a
				// rebuild.
				m.setStatus(s.getState());
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	void openMatch(MatchInfo match) {
		Intent intent = new Intent(getActivity(), SSXQ_ZB_FragmentActivity.class);
		intent.putExtra("id", match.getId());
		intent.putExtra("title", match.getHomeName() + " vs " + match.getAwayName());
		startActivity(intent);
	}

	/** Loads the first page of the category; the server answers all its matches of the days shown. */
	static class LoadTask extends AsyncTask<Void, Void, OrderSummary> {
		final CategoryFragment fragment;
		private Exception error;

		LoadTask(CategoryFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		protected OrderSummary doInBackground(Void... params) {
			try {
				// Page 1 of this fragment's type, through the application's shared API object.
				return ((SuperLiveApplication) SuperLiveApplication.instance).getApi().fetchNewsByPage(fragment.type, 1, "0");
			} catch (Exception e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(OrderSummary result) {
			fragment.showMatches(result, error);
		}
	}

	/** The category's live scores, as the old match list's ScoreTask fetches them. */
	static class ScoreTask extends AsyncTask<Void, Void, ScoreMap> {
		final CategoryFragment fragment;

		ScoreTask(CategoryFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		protected ScoreMap doInBackground(Void... params) {
			try {
				// Runs once per 30-second pass; an exception yields null, which showScores
				// ignores.
				return ((SuperLiveApplication) SuperLiveApplication.instance).getApi().fetchNewsItem(fragment.type);
			} catch (Exception e) {
				// the next round tries again
				return null;
			}
		}

		@Override
		protected void onPostExecute(ScoreMap result) {
			fragment.showScores(result);
		}
	}

	static class MatchClickListener implements ExpandableListView.OnChildClickListener {
		final CategoryFragment fragment;

		MatchClickListener(CategoryFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			fragment.openMatch(fragment.groups.get(groupPosition).get(childPosition));
			return true;
		}
	}

	static class DragListener implements View.OnTouchListener {
		final CategoryFragment fragment;

		DragListener(CategoryFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// True consumes the event, so the list does not scroll for it; without a consumer the
			// list handles every touch.
			return fragment.touchConsumer != null && fragment.touchConsumer.dispatchTouch(event);
		}
	}
}
