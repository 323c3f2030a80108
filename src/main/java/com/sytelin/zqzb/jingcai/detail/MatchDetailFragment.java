/*
 * Shows one match's event timeline and a two-sided stat comparison. onCreate takes the event and
 * stat lists from saved state or, failing that, from the arguments, and works out the bar width
 * from the screen size. onCreateView adds one row per event to a linear layout, or shows the
 * data_90 layout when there are no events. It binds the stats to a list through StatAdapter, whose
 * rows draw two bars sized by each side's share. onSaveInstanceState writes the same keys that
 * onCreate reads, and onResume/onPause report page start and end under the tab name.
 */
package com.sytelin.zqzb.jingcai.detail;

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

public class MatchDetailFragment extends Fragment {

	private String pageName = "";
	private BeanList<PlayerEvent> events;
	private LinearLayout eventLayout;
	private LinearLayout ninetyMinuteLayout;
	private BeanList<TechStat> techStats;
	private LinearLayout statLayout;
	private MyListView statListView;
	private StatAdapter statAdapter;
	
	private int barWidth;
	private DisplayMetrics displayMetrics;
	
	private ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getArguments();
		// getArguments() must be non-null here; pageName becomes the analytics page name used in
		// onResume and onPause.
		pageName = data.getString("myTab");
		// Saved state wins over the arguments, so after recreation the lists come from
		// onSaveInstanceState under the same keys.
		if(savedInstanceState!=null) {
			events = (BeanList<PlayerEvent>) savedInstanceState.getSerializable("matchEvent");
			techStats = (BeanList<TechStat>) savedInstanceState.getSerializable("matchTech");
		} else {
			events = (BeanList<PlayerEvent>) data.getSerializable("matchEvent");
			techStats = (BeanList<TechStat>) data.getSerializable("matchTech");
		}
		displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Screen width minus 150 dp in pixels: a 1080 px screen at density 3 gives 1080 - 450 =
		// 630, so each bar is at most 315 px wide.
		barWidth = (int)(displayMetrics.widthPixels - 150 * displayMetrics.density);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View mainLayout = inflater.inflate(R.layout.jc_ssxq_md_fragment, null);

		eventLayout = (LinearLayout) mainLayout.findViewById(R.id.data_matchEvent);
		ninetyMinuteLayout = (LinearLayout) mainLayout.findViewById(R.id.data_90);
		statLayout = (LinearLayout) mainLayout.findViewById(R.id.data_stat);
		
		// Exactly one of the two is shown: the event rows with data_90 hidden, or data_90 alone
		// when the list is null or empty.
		if(events!=null && !events.isEmpty()) {
			ninetyMinuteLayout.setVisibility(View.GONE);
			addMatchEvents(events);
		} else {
			ninetyMinuteLayout.setVisibility(View.VISIBLE);
		}
		// statListView and statAdapter are created only when stats exist; otherwise they stay null
		// and the whole stat section is hidden.
		if(techStats != null && !techStats.isEmpty()) {
			statAdapter = new StatAdapter(getActivity(), techStats);
			statListView = (MyListView) mainLayout.findViewById(R.id.data_lv_stat);
			statListView.setAdapter(statAdapter);
		} else {
			statLayout.setVisibility(View.GONE);
		}
		
		return mainLayout;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
	}
	
	/**
	 * Appends rows in list order without clearing eventLayout, so it expects a freshly inflated
	 * layout each time it is called.
	 */
	public void addMatchEvents(BeanList<PlayerEvent> events) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < events.size(); i++) {
			MatchEventView eventView = new MatchEventView(getActivity());
			// Only the final row is flagged, so that row can be drawn differently by
			// MatchEventView.
			if(i == events.size()-1) eventView.setLastItem();
			eventView.setTime(events.get(i).getTime() + "'");
			// Type and side are numeric strings; a non-numeric value throws NumberFormatException,
			// which nothing here catches.
			int eventIcon = getEventIcon(Integer.parseInt(events.get(i).getType()));
			// side 1 is shown on the left, side 0 on the right
			if (Integer.parseInt(events.get(i).getSide()) == 1){ 
				eventView.setTextL(events.get(i).getName());
				if(eventIcon!=0) eventView.setImageL(eventIcon);
			}
			// A side value other than 0 or 1 produces a row with the time only.
			if(Integer.parseInt(events.get(i).getSide()) == 0){ 
				eventView.setTextR(events.get(i).getName());
				if(eventIcon!=0) eventView.setImageR(eventIcon);
			}
			eventLayout.addView(eventView, layoutParams);
		}
	}
	
	/**
	 * Maps an event type to its icon; 0 means no icon.
	 */
	public int getEventIcon(int type) {
		// The red icon is the starting value, so types 2 and 9 keep it because they break without
		// reassigning; any unlisted type returns 0.
		int icon = R.drawable.ssxq_md_red;
		switch(type) {
			case 1:
				icon = R.drawable.ssxq_md_;
				break;
			case 2:
			case 9:
				break;
			case 3:
				icon = R.drawable.ssxq_md_ye;
				break;
			case 4:
				icon = R.drawable.ssxq_md_p;
				break;
			case 5:
				icon = R.drawable.ssxq_md_0;
				break;
			default:
				icon = 0;
		}
		return icon;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys must match those read in onCreate, or restored fragments fall back to the
		// arguments.
		outState.putSerializable("matchEvent", events);
		outState.putSerializable("matchTech", techStats);
		super.onSaveInstanceState(outState);
	}
	/**
	 * fragment销毁
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * fragment停止
	 */
	@Override
	public void onStop() {
		super.onStop();
	}
	/**
	 * fragment启动
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same pageName.
		MobclickAgent.onPageStart(pageName);
	}
	/**
	 * fragment暂停
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}
	
	/**
	 * One row per TechStat, with each row reusing its child views through StatViewHolder.
	 */
	class StatAdapter extends BaseAdapter {
		private BeanList<TechStat> stats;
		private Context context;
		
		public StatAdapter(Context context,BeanList<TechStat> stats) {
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
			// New rows are inflated and their views cached in the tag; recycled rows only re-read
			// the tag.
			if(convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.ssxq_md_stat_item, null);
				holder = new StatViewHolder();
	            holder.nameView = (TextView)convertView.findViewById(R.id.stat_tv_name);
	            holder.leftValue = (TextView)convertView.findViewById(R.id.stat_tv_left);
	            holder.rightValue = (TextView)convertView.findViewById(R.id.stat_tv_right);
	            holder.leftBar = (ImageView)convertView.findViewById(R.id.stat_iv_left);
	            holder.rightBar = (ImageView)convertView.findViewById(R.id.stat_iv_right);
	            holder.divider = convertView.findViewById(R.id.line);
	            convertView.setTag(holder);
			} else {
				holder = (StatViewHolder) convertView.getTag();
			}
			
			TechStat stat = stats.get(position);
			
			// Visibility is set both ways because a recycled row keeps whatever state it had
			// before.
			if(position == stats.size()-1)
				holder.divider.setVisibility(View.VISIBLE);
			else
				holder.divider.setVisibility(View.GONE);

			holder.nameView.setText(stat.getName());
			holder.leftValue.setText(stat.getLeftValue());
			holder.rightValue.setText(stat.getRightValue());
			
			float L = 0;
			float R = 0;
			// Any failure, including a null name or value or a non-numeric string, resets both
			// sides to 0.
			try {
				// Only the stat whose name equals this literal gets percent stripping; other
				// values must parse as plain floats.
				if(stat.getName().equals("控球时间")) {
					// For this stat the percent sign is dropped before parsing, so "55%" gives 55.
					L = Float.parseFloat(stat.getLeftValue().replace("%", "").trim());
					R = Float.parseFloat(stat.getRightValue().replace("%", "").trim());
				} else {
					L = Float.parseFloat(stat.getLeftValue());
					R = Float.parseFloat(stat.getRightValue());
				}
			} catch(Exception e) {
				L = 0;
				R = 0;
			}
            
            // Each bar gets its side's share of the total: with L=6, R=4 and barWidth 630, the
            // left bar is 6/10*630/2 = 189 px and the right is 126 px. When both are 0, 0/0 is NaN
            // in float, and the int cast gives 0 px.
            holder.leftBar.setLayoutParams(createBarParams(0, L, L+R));
            holder.rightBar.setLayoutParams(createBarParams(1, R, L+R));
            
			return convertView;
		}

		/**
		 * Direction 0 anchors the bar to the parent's right edge and 1 to its left; height is
		 * fixed at 8 dp.
		 */
		public RelativeLayout.LayoutParams createBarParams(int direction, float value, float max) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	        		(int)(value/max * barWidth / 2),
	        		(int)(8 * displayMetrics.density)
					);
			if(direction==0)
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			else
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			
			return params;
		}
		
	}
	/**
	 * Caches a row's child views so recycled rows avoid repeated findViewById lookups.
	 */
	class StatViewHolder {
        TextView nameView, leftValue, rightValue;
        ImageView leftBar,rightBar;
        View divider;    
	}
}
