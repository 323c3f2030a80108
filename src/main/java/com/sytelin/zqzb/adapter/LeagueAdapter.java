/*
 * Lists leagues for the follow screen, each row showing up to five team logos plus a More tile
 * when a league has over five teams. Tapping a logo follows or unfollows that team directly in
 * savedTeams, the team map taken from PushSettings, with a limit of five. The More tile opens a
 * dialog over a copy of that map, selectedTeams; the dialog's submit listener copies it back and
 * its cancel listener discards it, both reaching the dialog through the dialog field. Each change
 * refreshes push tags, redraws the list and asks the hosting DingZhiActivity to refresh its follow
 * list.
 */
package com.sytelin.zqzb.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.DingZhiActivity;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchFilter;
import com.sytelin.zqzb.model.MatchFilter.ScopeType;
import com.sytelin.zqzb.model.Section;
import com.sytelin.zqzb.model.Staff;
import com.sytelin.zqzb.util.ImageLoader;
import com.sytelin.zqzb.util.PushSettings;

import java.util.HashMap;

public class LeagueAdapter extends BaseAdapter {
	Context context;
	private BeanList<Section> leagues;
	/**
	 * Followed teams keyed by team name; toggles edit this map in place, and its size enforces the
	 * five-team limit.
	 */
	HashMap<String, MatchFilter> savedTeams;
/**
 * Working copy used only while the More dialog is open; it is rebuilt on each opening.
 */
HashMap<String, MatchFilter> selectedTeams;
	private DisplayMetrics metrics;
	/**
	 * Spacer width is kept across rows and recomputed only for leagues with fewer than five teams,
	 * which are the only rows that use it.
	 */
	private int columnWidth = 0;
	Dialog dialog;
	
	public LeagueAdapter(Context context, BeanList<Section> leagues) {
		this.context = context;
		this.leagues = leagues;
		// 当前的关注列表
		savedTeams = PushSettings.getTeamMap();
		// The context must be an Activity, since it is cast to one to read the screen metrics.
		metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
	}

	@Override
	public int getCount() {
		return leagues.size();
	}

	@Override
	public Object getItem(int position) {
		return leagues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dingzhi_league_item, null);
			holder = new ViewHolder();
			holder.leagueNameView = (TextView) convertView.findViewById(R.id.tv_league);
			holder.teamsContainer = (LinearLayout) convertView.findViewById(R.id.ll_team);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Section section = leagues.get(position);
		holder.leagueNameView.setText(section.getSubtitle());
		
		// Recycled rows still hold the previous league's team views, so they are cleared before
		// rebuilding.
		holder.teamsContainer.removeAllViews();
		// 取前5个显示
		BeanList<Staff> teams = section.getItems();
		// 按球队数量确定中间的空白宽度
		int gvCount = 5;
		// Example: 1080 px wide at density 3 with 3 teams gives (1080 - 540) / 6 = 90 px, placed
		// on both sides of each team; with no teams the loop below does not run.
		if (teams.size() < 5) {
			gvCount = teams.size();
			columnWidth = (int) ((metrics.widthPixels - 60 * metrics.density
					* gvCount) / (gvCount * 2));
		}
		for (int i = 0; i < gvCount; i++) {
			View item = LayoutInflater.from(context).inflate(R.layout.dingzhi_item, null);
			TextView nameView = (TextView) item.findViewById(R.id.tv);
			ImageView logoView = (ImageView) item.findViewById(R.id.iv);
			Staff team = teams.get(i);
			nameView.setText(team.getPosition());
			if (ImageLoader.canLoadImages(context)) {
				ImageLoader.instance.displayImage(team.getNationality(),
						logoView, ImageLoader.placeholder);
			}
			
			// The team's getName() is the key used in savedTeams.
			String leagueName = team.getName();
			// 如果当前的关注列表中有这个球队,则按亮色显示
			if (savedTeams.containsKey(leagueName)) {
				logoView.setBackgroundResource(R.drawable.dingzhi_bg_on);
				nameView.setTextColor(context.getResources().getColor(
						R.color.text_color_tab_blue));
			} else {
				logoView.setBackgroundResource(R.drawable.dingzhi_bg_off);
				nameView.setTextColor(context.getResources().getColor(
						R.color.text_color_grey));
			}
			logoView.setOnClickListener(new TeamToggleClickListener(team,
					logoView, nameView));
			if (gvCount < 5) {
				View spacerView = new View(context);
				spacerView.setMinimumWidth(columnWidth);
				holder.teamsContainer.addView(spacerView);
			}
			holder.teamsContainer.addView(item);
			if (gvCount < 5) {
				View spacerView = new View(context);
				spacerView.setMinimumWidth(columnWidth);
				holder.teamsContainer.addView(spacerView);
			}
		}
		// Exactly five teams shows no More tile; six or more show the first five plus More.
		if (teams.size() > 5) {
			View moreItem = LayoutInflater.from(context).inflate(R.layout.dingzhi_item, null);
			TextView nameView = (TextView) moreItem.findViewById(R.id.tv);
			ImageView logoView = (ImageView) moreItem.findViewById(R.id.iv);
			nameView.setText("更多");
			logoView.setBackgroundResource(R.drawable.dingzhi_more);
			logoView.setOnClickListener(new MoreTeamsClickListener(section));
			holder.teamsContainer.addView(moreItem);
		}
		return convertView;
	}

	/**
	 * Follows or unfollows one team and recolors its logo and name at once, without waiting for
	 * the list to redraw.
	 */
	class TeamToggleClickListener implements OnClickListener {
		private Staff team;
		private ImageView logo;
		private TextView nameView;

		public TeamToggleClickListener(Staff team, ImageView logo,
				TextView nameView) {
			this.team = team;
			this.logo = logo;
			this.nameView = nameView;
		}

		@Override
		public void onClick(View v) {
			if (savedTeams.containsKey(team.getName())) {
				savedTeams.remove(team.getName());
				logo.setBackgroundResource(R.drawable.dingzhi_bg_off);
				nameView.setTextColor(context.getResources().getColor(
						R.color.text_color_grey));
			} else {
				// The limit counts every followed team in the map, across all leagues: with five
				// already followed, a new tap shows a toast and returns before any refresh.
				if (savedTeams.size() >= 5) {
					Toast.makeText(context, "最多只能关注5支球队", 500).show();
					return;
				} else {
					// The new filter takes the current global team push options: goal to live,
					// reminder to upcoming, result to finished, quiet to odds.
					MatchFilter filter = new MatchFilter();
					filter.setTeam(team.getName());
					filter.setScope(ScopeType.Team);
					filter.setKeyword(team.getRemark());
					filter.setShowLive(PushSettings.teamGoalNotify);
					filter.setShowUpcoming(PushSettings.teamReminder);
					filter.setShowFinished(PushSettings.teamResultNotify);
					filter.setShowOdds(PushSettings.teamQuiet);
					savedTeams.put(team.getName(), filter);
					logo.setBackgroundResource(R.drawable.dingzhi_bg_on);
					nameView.setTextColor(context.getResources().getColor(
							R.color.text_color_tab_blue));
				}
			}
			// Runs after both add and remove; the context must be a DingZhiActivity for the cast.
			PushSettings.refreshTags();
			notifyDataSetChanged();
			((DingZhiActivity) context).refreshFollowList();
		}
	}

	class MoreTeamsClickListener implements OnClickListener {
		// 供对话框按钮的监听器访问外部适配器
		final LeagueAdapter adapter = LeagueAdapter.this;
		private Section league;
		private String leagueId;
		private String leagueName;
		private BeanList<Staff> teams;

		public MoreTeamsClickListener(Section league) {
			this.league = league;
			leagueId = league.getTitle();
			leagueName = league.getSubtitle();
			teams = league.getItems();
		}

		/**
		 * Each click builds a fresh dialog and a fresh selectedTeams copy, so choices left in a
		 * cancelled dialog do not carry over.
		 */
		@Override
		public void onClick(View v) {
			dialog = new Dialog(context, R.style.guanzhu_dialog);
			View moreTeamsView = LayoutInflater.from(context).inflate(
					R.layout.dingzhi_teams_dialog, null, true);
			TextView leagueNameView = (TextView) moreTeamsView
					.findViewById(R.id.tv_league);
			leagueNameView.setText(leagueName);
			GridView moreTeamsGv = (GridView) moreTeamsView
					.findViewById(R.id.gv);
			selectedTeams = new HashMap<String, MatchFilter>();
			selectedTeams.putAll(savedTeams);
			moreTeamsGv
					.setAdapter(new TeamChoiceListAdapter(context, teams, selectedTeams));
			// 取消按钮
			moreTeamsView.findViewById(R.id.btn_cancel).setOnClickListener(
					new DialogCancelClickListener(this));
			// 确定按钮
			moreTeamsView.findViewById(R.id.btn_submit).setOnClickListener(
					new DialogSubmitClickListener(this));
			// Touching outside does not close the dialog.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(moreTeamsView);
			dialog.show();
		}
	}

	class ViewHolder {
		TextView leagueNameView;
		LinearLayout teamsContainer;
	}
}
