/*
 * Shows a match's event timeline and technical statistics from lists passed in the arguments, or
 * from saved state after re-creation. Events become MatchEventView rows with the player name and
 * icon on the home or away side. Statistics go to a list whose adapter sizes two bars per row by
 * each side's share of their sum. onCreate must compute metrics and screenWidth before the adapter
 * draws, and onSaveInstanceState writes both lists back under the keys onCreate reads.
 */
package com.sytelin.zqzb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.PlayerEvent;
import com.sytelin.zqzb.model.TechStat;
import com.sytelin.zqzb.widget.MatchEventView;
import com.sytelin.zqzb.widget.MyListView;
import com.umeng.analytics.MobclickAgent;

public class MatchFragment extends Fragment{
	
	private BeanList<PlayerEvent> events;
	private BeanList<TechStat> techStats;
	private String tabName = "";
	private LinearLayout matchEventLayout;
	private LinearLayout data90Layout;
	private LinearLayout statLayout;
	private ProgressBar progressBar;
	private MyListView statList;
	private StatAdapter statAdapter;
	private DisplayMetrics metrics;
	private int screenWidth;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		tabName = bundle.getString("myTab");
		// Saved state takes precedence so the lists survive re-creation; the argument bundle is
		// still read for the tab name and must not be null.
		if(savedInstanceState != null){
			events = (BeanList<PlayerEvent>)savedInstanceState.getSerializable("matchEvent");
			techStats = (BeanList<TechStat>)savedInstanceState.getSerializable("matchTech");
		}
		else{
			events = (BeanList<PlayerEvent>)bundle.getSerializable("matchEvent");
			techStats = (BeanList<TechStat>)bundle.getSerializable("matchTech");
		}
		metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Reserves 150 dp of width: with density 2 and a 1080 px wide display, padding is 300 and
		// screenWidth is 780.
		float padding = (50 + 100) * metrics.density;
		screenWidth = (int) (metrics.widthPixels - padding);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ssxq_md_fragment, null);
		matchEventLayout = (LinearLayout)view.findViewById(R.id.data_matchEvent);
		data90Layout = (LinearLayout)view.findViewById(R.id.data_90);
		statLayout = (LinearLayout)view.findViewById(R.id.data_stat);
		
		// With events, the data90Layout placeholder is hidden and rows are added; with none, the
		// placeholder is shown instead.
		if (events != null && !events.isEmpty()) {
			data90Layout.setVisibility(View.GONE);
			addEvents(events);
		} else {
			data90Layout.setVisibility(View.VISIBLE);
		}
		// Empty or missing statistics hide the whole section and leave statList and statAdapter
		// null.
		if (techStats != null && !techStats.isEmpty()) {
			statAdapter = new StatAdapter(getActivity(), techStats);
			statList = (MyListView)view.findViewById(R.id.data_lv_stat);
			statList.setAdapter(statAdapter);
		} else {
			statLayout.setVisibility(View.GONE);
		}
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Adds one row per event; the last row gets setLastItem() applied. Event type and side must be
	 * integer strings or parseInt throws.
	 */
	public void addEvents(BeanList<PlayerEvent> events) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < events.size(); i++) {
			MatchEventView view = new MatchEventView(getActivity());
			if (i == events.size() - 1) {
				view.setLastItem();
			}
			String time = events.get(i).getEventTime() + "'";
			view.setTime(time);
			int resId = 0;
			int eventType = Integer.parseInt(events.get(i).getEventType());
			resId = eventIconRes(eventType);
			// home team
			int homeAway = Integer.parseInt(events.get(i).getHomeAway());
			// A side value other than 1 or 0 still adds a row, carrying only the time.
			if (homeAway == 1) {
				view.setTextL(events.get(i).getPlayerName());
				if (resId != 0) {
					view.setImageL(resId);
				}
			}
			// away team
			if (homeAway == 0) {
				view.setTextR(events.get(i).getPlayerName());
				if (resId != 0) {
					view.setImageR(resId);
				}
			}
			matchEventLayout.addView(view, lp);
		}
	}
	
	// Returns the icon for an event type, or 0 when it has none
	public int eventIconRes(int eventType){
		int resId = 0;
		switch (eventType) {
		case 1:
			resId = R.drawable.ssxq_md_;
			break;
		case 2:
			resId = R.drawable.ssxq_md_red;
			break;
		case 3:
			resId = R.drawable.ssxq_md_ye;
			break;
		case 4:
			resId = R.drawable.ssxq_md_p;
			break;
		case 5:
			resId = R.drawable.ssxq_md_0;
			break;
		// Types 2 and 9 share the same drawable.
		case 9:
			resId = R.drawable.ssxq_md_red;
			break;
		default:
			break;
		}
		return resId;
	}
	
	/**
	 * Lists the technical statistics, reusing row views through a StatViewHolder kept in each
	 * view's tag.
	 */
	class StatAdapter extends BaseAdapter {

		private Context context;
		private BeanList<TechStat> stats;

		public StatAdapter(Context context, BeanList<TechStat> stats) {
			this.context = context;
			this.stats = stats;
		}

		@Override
		public int getCount() {
			return stats.size();
		}

		@Override
		public Object getItem(int position) {
			return stats.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StatViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.ssxq_md_stat_item, null);
				holder = new StatViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.stat_tv_name);
				holder.leftText = (TextView) convertView.findViewById(R.id.stat_tv_left);
				holder.rightText = (TextView) convertView.findViewById(R.id.stat_tv_right);
				holder.leftImage = (ImageView) convertView.findViewById(R.id.stat_iv_left);
				holder.rightImage = (ImageView) convertView.findViewById(R.id.stat_iv_right);
				holder.divider = (View)convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (StatViewHolder) convertView.getTag();
			}
			TechStat stat = stats.get(position);
			// The divider is shown on the last row and hidden on every other; both branches are
			// needed because recycled views keep their old state.
			if (position == stats.size() - 1) {
				holder.divider.setVisibility(View.VISIBLE);
			} else {
				holder.divider.setVisibility(View.GONE);
			}
			holder.nameText.setText(stat.getName());
			holder.leftText.setText(stat.getHome());
			holder.rightText.setText(stat.getAway());
			float home,away;
			try {
				// For this stat the percent sign is dropped before parsing, so "55%" gives
				// 55.
				if (stat.getName().equals("控球时间")){
					home = Float.parseFloat(stat.getHome().replace("%", "").trim());
					away = Float.parseFloat(stat.getAway().replace("%", "").trim());
				}
				else{			
					home = Float.parseFloat(stat.getHome());
					away = Float.parseFloat(stat.getAway());	
				}
			}catch (Exception e) {
				home = 0;
				away = 0;
			}
			// The home bar uses side 0 and the away bar side 1; both are scaled by the same total,
			// so their widths add up to half of screenWidth.
			RelativeLayout.LayoutParams lLP = createBarParams(0, home,(home+away));
			holder.leftImage.setLayoutParams(lLP);
			RelativeLayout.LayoutParams rLp = createBarParams(1, away,(home+away));
			holder.rightImage.setLayoutParams(rLp);			
			return convertView;
		}

		/**
		 * Width is number's share of total times half of screenWidth: home 60 and away 40 with
		 * screenWidth 780 give 234 px and 156 px, and height is 8 dp. A total of 0 gives NaN,
		 * which the int cast turns into 0. Side 0 aligns to the parent's right edge and any other
		 * side to the left, both centered vertically.
		 */
		public RelativeLayout.LayoutParams createBarParams(int side, float number, float total) {
			float width = number / total * screenWidth/ 2;
			int height = (int) (8 * metrics.density);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) width, height);
			if (side == 0) {
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			}
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			return params;
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores both lists under the keys that onCreate reads back from saved state.
		outState.putSerializable("matchEvent", events);
		outState.putSerializable("matchTech", techStats);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause, named by the tab name from the arguments.
		MobclickAgent.onPageStart(tabName);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tabName);
	}
	
	/**
	 * Caches one row's views so recycled rows skip findViewById.
	 */
	class StatViewHolder {
		TextView nameText;
		TextView leftText;
		TextView rightText;
		ImageView leftImage;
		ImageView rightImage;
		View divider;
	}
}
