/*
 * Shows Staff entries as selectable teams in dingzhi_dialog_item rows and toggles them in a
 * HashMap shared with the caller, keyed by getName. getView paints each row on or off by looking
 * it up in the map. Tapping the icon adds or removes a MatchFilter for that team, with at most
 * five entries. It then calls PushSettings.refreshTags and notifyDataSetChanged, so every row
 * repaints from the map.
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

public class TeamChoiceAdapter extends BaseAdapter {

	private BeanList<Staff> items;
	private Context context;

	/**
	 * Owned by the caller and changed in place; the key is the team's getName and the value is the
	 * filter built when the team was selected.
	 */
	private HashMap<String, MatchFilter> selectedTeams;

	public TeamChoiceAdapter(Context context, BeanList<Staff> items,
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
		// The label comes from getPosition and is cut to five characters, so a seven-character
		// label shows only its first five.
		if (name.length() > 5) {
			name = name.substring(0, 5);
		}
		holder.nameView.setText(name);

		String teamName = team.getName();

		// A new listener is built on every bind and captures this row's team, so a recycled row
		// never toggles the team it showed before.
		holder.iconView.setOnClickListener(new ItemClickListener(team,
				holder.iconView, holder.nameView));
		// Membership is tested by getName while the label shows getPosition, so the selection key
		// and the visible text can differ.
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

			// An already selected team is removed; its text colour changes at once, and the redraw
			// below updates its background.
			if (selectedTeams.containsKey(team.getName())) {
				selectedTeams.remove(team.getName());
				nameView.setTextColor(context.getResources().getColor(
						R.color.text_color_grey));
			} else {
				// With five teams already chosen, tapping a sixth shows a toast and returns before
				// refreshTags and notifyDataSetChanged, leaving the map unchanged.
				if (selectedTeams.size() >= 5) {
					Toast toast = Toast.makeText(context, "最多只能关注5支球队",
							500);
					toast.show();
					return;
				}
				// The filter uses the team name as both map key and team, getRemark as keyword,
				// and the current team-level PushSettings values for its four show flags.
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
			// Runs after both an add and a remove; the whole list then repaints from the updated
			// map.
			PushSettings.refreshTags();
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		View background;
		ImageView iconView;
		TextView nameView;
	}

}
