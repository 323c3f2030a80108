/*
 * Shows Staff entries as selectable teams in dingzhi_dialog_item rows, with the selection kept in
 * a HashMap shared with the caller and keyed by getName. getView paints a row on or off by
 * checking the map. Tapping the icon adds a MatchFilter built from the team and the current
 * PushSettings team flags, or removes the existing one, with at most five teams. After a change
 * only notifyDataSetChanged runs, so the map is the one record of the choice here.
 */
package com.sytelin.zqzb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchFilter;
import com.sytelin.zqzb.model.Staff;
import com.sytelin.zqzb.util.ImageLoader;
import com.sytelin.zqzb.util.PushSettings;

import java.util.HashMap;

public class TeamChoiceListAdapter extends BaseAdapter {

	private BeanList<Staff> items;
	private Context context;

	/**
	 * Passed in by the caller and changed in place, so the caller reads the final selection from
	 * the same map.
	 */
	private HashMap<String, MatchFilter> selectedTeams;

	public TeamChoiceListAdapter(Context context, BeanList<Staff> items,
			HashMap<String, MatchFilter> selectedTeams) {
		this.context = context;
		this.items = items;
		this.selectedTeams = selectedTeams;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dingzhi_dialog_item, null);
			holder = new ViewHolder();

			holder.background = convertView.findViewById(R.id.ll_bg);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Staff team = items.get(position);
		// With image loading disabled, the icon view is left as it was.
		if (ImageLoader.canLoadImages(context)) {
			ImageLoader.instance.displayImage(team.getNationality(), holder.iconView,
					ImageLoader.placeholder);
		}

		String name = team.getPosition();
		// Labels come from getPosition and are shortened to five characters; a label of five or
		// fewer is shown whole.
		if (name.length() > 5) {
			name = name.substring(0, 5);
		}
		holder.nameView.setText(name);

		String teamName = team.getName();

		// A listener is built on each bind so that a tap acts on the team now shown in this
		// recycled row, not an earlier one.
		holder.iconView.setOnClickListener(new ItemClickListener(team,
				holder.iconView, holder.nameView));
		// The background and text colour are both set in each branch, because a recycled row keeps
		// the state of its previous team.
		if (selectedTeams.containsKey(teamName)) {
			holder.background.setBackgroundResource(R.drawable.dingzhi_bg_on);
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.text_color_tab_blue));
		} else {
			holder.background.setBackgroundResource(R.drawable.dingzhi_bg_off);
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.text_color_grey));
		}
		return convertView;
	}

	class ItemClickListener implements OnClickListener {

		private Staff team;
		private ImageView icon;
		private TextView nameView;

		public ItemClickListener(Staff team, ImageView icon, TextView nameView) {
			this.team = team;
			this.icon = icon;
			this.nameView = nameView;
		}

		@Override
		public void onClick(View v) {

			// Removing a selected team frees a slot, so the five-team cap is counted from the
			// map's current size.
			if (selectedTeams.containsKey(team.getName())) {
				selectedTeams.remove(team.getName());
				nameView.setTextColor(context.getResources().getColor(
						R.color.text_color_grey));
			} else {
				// A fifth selection is allowed, but a tap for a sixth shows a toast and returns
				// before anything is stored or redrawn.
				if (selectedTeams.size() >= 5) {
					Toast toast = Toast.makeText(context, "最多只能关注5支球队", 500);
					toast.show();
					return;
				}
				// The new filter takes the team name as team and key, getRemark as keyword, and
				// its four show flags from PushSettings.
				MatchFilter item = new MatchFilter();
				item.setTeam(team.getName());
				item.setScope(MatchFilter.ScopeType.Team);
				item.setKeyword(team.getRemark());
				item.setShowLive(PushSettings.teamGoalNotify);
				item.setShowUpcoming(PushSettings.teamReminder);
				item.setShowFinished(PushSettings.teamResultNotify);
				item.setShowOdds(PushSettings.teamQuiet);
				selectedTeams.put(team.getName(), item);

				nameView.setTextColor(context.getResources().getColor(
						R.color.text_color_tab_blue));
			}
			// Only the list is redrawn; the updated map is left for its owner to act on.
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		View background;
		ImageView iconView;
		TextView nameView;
	}

}
