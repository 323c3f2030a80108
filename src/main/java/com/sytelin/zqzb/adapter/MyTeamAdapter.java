/*
 * Lists followed teams, one row per Group, showing a logo, a name, a strip of recent results,
 * upcoming match entries and post entries. The row layout holds the fixed views, while the result,
 * match and post sections are rebuilt from empty on every bind, so a recycled row never keeps
 * another team's children. Every tappable part opens the team detail screen with the group's name
 * and code and an int tag. The tag is 1 for the match title, 3 for the post title, and the entry's
 * own rank or formation for a single entry.
 */
package com.sytelin.zqzb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.TeamXQActivity;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Group;
import com.sytelin.zqzb.model.RankedItem;
import com.sytelin.zqzb.model.TeamLineup;
import com.sytelin.zqzb.util.ImageLoader;

import java.util.ArrayList;

public class MyTeamAdapter extends BaseAdapter{
	/**
	 * Each Group gives a row its logo URL through getDesc, its name through getKind, result codes
	 * through getIndexes, matches through getSubItems and posts through getDetails.
	 */
	private BeanList<Group> teams;
	private Context context;
	
	public MyTeamAdapter(Context context , BeanList<Group> teams){
		this.context = context;
		this.teams = teams;
	}
	
	@Override
	public int getCount() {
		return teams.size();
	}

	@Override
	public Object getItem(int position) {
		return teams.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class TeamViewHolder{
		ImageView logoView;
		TextView nameView;
		LinearLayout sixLayout;
		LinearLayout nextMatchLayout;
		LinearLayout postBarLayout;
		LinearLayout nextMatchTitleLayout;
		LinearLayout postBarTitleLayout;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeamViewHolder holder = null;
		if(null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.wode_item, null);
			holder = new TeamViewHolder();
			holder.logoView = (ImageView) convertView.findViewById(R.id.iv_team_logo);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_team_name);
			holder.sixLayout = (LinearLayout) convertView.findViewById(R.id.ll_six);
			holder.nextMatchLayout = (LinearLayout) convertView.findViewById(R.id.ll_next_match);
			holder.postBarLayout = (LinearLayout) convertView.findViewById(R.id.ll_post_bar);
			holder.nextMatchTitleLayout = (LinearLayout) convertView.findViewById(R.id.ll_next_match_title);
			holder.postBarTitleLayout = (LinearLayout) convertView.findViewById(R.id.ll_post_bar_title);
			convertView.setTag(holder);
		}else{
			holder = (TeamViewHolder) convertView.getTag();
		}
		
		Group group = teams.get(position);
		// The logo is set only when images may load.
		if(ImageLoader.canLoadImages(context)){
			ImageLoader.instance.displayImage(group.getDesc(),holder.logoView,ImageLoader.placeholder);
		}
		holder.nameView.setText(group.getKind());
		
		ArrayList<Integer> two = group.getIndexes();
		// Cleared first because a recycled row still holds the previous team's result views.
		holder.sixLayout.removeAllViews();
		for(int i = 0 ; i < two.size();i++){
			TextView text = new TextView(context);
			text.setTextSize(14);
			int result = two.get(i);
			// Codes 0, 1 and 2 become 负, 平 and 胜 in green, grey and red. Any other value still
			// adds a TextView, with no text set.
			if(result == 0){
				text.setText("负");
				text.setTextColor(context.getResources().getColor(R.color.text_color_green));
			}else if(result == 1){
				text.setText("平");
				text.setTextColor(context.getResources().getColor(R.color.text_color_grey));
			}else if(result == 2){
				text.setText("胜");	
				text.setTextColor(context.getResources().getColor(R.color.text_color_red));
			}
			holder.sixLayout.addView(text);
		}
		// The group's name goes out as leagueID and its code as teamID, with tag 1 for the match
		// section title and 3 for the post section title.
		holder.nextMatchTitleLayout.setOnClickListener(new TeamClickListener(group.getName(), group.getCode(), 1));
		holder.postBarTitleLayout.setOnClickListener(new TeamClickListener(group.getName(), group.getCode(), 3));
		
		BeanList<RankedItem> next = group.getSubItems();
		holder.nextMatchLayout.removeAllViews();
		for(int i = 0 ; i < next.size() ; i++){
			View tempView = LayoutInflater.from(context).inflate(R.layout.wode_next_match, null);
			TextView matchDateText = (TextView) tempView.findViewById(R.id.tv_match_date);
			TextView weekText = (TextView) tempView.findViewById(R.id.tv_week);
			TextView leagueText = (TextView) tempView.findViewById(R.id.tv_league);
			TextView homeText = (TextView) tempView.findViewById(R.id.tv_home);
			TextView awayText = (TextView) tempView.findViewById(R.id.tv_away);
			
			RankedItem item = next.get(i);
			matchDateText.setText(item.getLeague());
			weekText.setText(item.getCountry());
			leagueText.setText(item.getTeam());
			homeText.setText(item.getName());
			awayText.setText(item.getScore());
			
			// Each match entry passes its rank as the tag instead of the section title's 1.
			tempView.setOnClickListener(new TeamClickListener(group.getName(), group.getCode(), item.getRank()));
			
			// A transparent divider goes before every entry except the first, so there are gaps
			// only between entries; three entries add two dividers.
			if(i != 0){
				View divider = new View(context);
				divider.setBackgroundResource(R.drawable.divider_5dp_transparent);
				holder.nextMatchLayout.addView(divider);
			}
			holder.nextMatchLayout.addView(tempView);
		}
		
		BeanList<TeamLineup> post_bar = group.getDetails();
		// Rebuilt from empty like the match section; each post passes its formation value as the
		// tag.
		holder.postBarLayout.removeAllViews();
		for(int i = 0 ; i < post_bar.size() ; i++){
			View tempView = LayoutInflater.from(context).inflate(R.layout.wode_post_bar, null);
			ImageView facelogoView = (ImageView) tempView.findViewById(R.id.iv_facelogo);
			TextView nameView = (TextView) tempView.findViewById(R.id.tv_name);
			TextView timeView = (TextView) tempView.findViewById(R.id.tv_time);
			TextView sourceView = (TextView) tempView.findViewById(R.id.tv_source);
			TextView contentView = (TextView) tempView.findViewById(R.id.tv_content);
			
			 TeamLineup team = post_bar.get(i);
			if(ImageLoader.canLoadImages(context)){
				ImageLoader.instance.displayImage(team.getSubtitle(),facelogoView,ImageLoader.placeholder);
			}
			nameView.setText(team.getTitle());
			timeView.setText(team.getMatchTime());
			sourceView.setText(team.getCoach());
			contentView.setText(team.getWeather());
			
			tempView.setOnClickListener(new TeamClickListener(group.getName(), group.getCode(), team.getFormation()));
			
			if(i != 0){
				View divider = new View(context);
				divider.setBackgroundResource(R.drawable.divider_5dp_transparent);
				holder.postBarLayout.addView(divider);
			}
			holder.postBarLayout.addView(tempView);
		}
		return convertView;
	}
	
	/**
	 * Holds the three values that a tappable part needs and starts the team detail screen with
	 * them as the extras tagID, leagueID and teamID.
	 */
	class TeamClickListener implements View.OnClickListener {
		private String leagueId;
		private String teamId;
		private int tagId;

		public TeamClickListener(String leagueId, String teamId, int tagId) {
			this.leagueId = leagueId;
			this.teamId = teamId;
			this.tagId = tagId;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(context, TeamXQActivity.class);
			intent.putExtra("tagID", tagId);
			intent.putExtra("leagueID", leagueId);
			intent.putExtra("teamID", teamId);
			context.startActivity(intent);
		}
	}
}
