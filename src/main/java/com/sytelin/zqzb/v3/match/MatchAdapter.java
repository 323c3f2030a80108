/*
 * Lists the matches of one plan with the options picked on each. Every row shows the league and
 * time, then the teams with either "VS" or the score, then one line per option. setSingleMatch
 * switches on the multiple after each option.
 */
package com.sytelin.zqzb.v3.match;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytelin.football.bet.BetOption;
import com.sytelin.football.bet.MatchInfo;
import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.BeanList;

/**
 * Matches of one plan with the options picked for each; a single-match plan also shows the
 * multiple of each option.
 */
public class MatchAdapter extends BaseAdapter {

	private Context context;
	private BeanList<MatchInfo> matches;
	private DisplayMetrics metrics;
	/**
	 * Read on every bind but not followed by a refresh. It should be set before the rows are
	 * drawn, or notifyDataSetChanged called afterwards.
	 */
	private boolean singleMatch = false;

	public MatchAdapter(Context context, BeanList<MatchInfo> matches, DisplayMetrics metrics) {
		this.context = context;
		this.matches = matches;
		this.metrics = metrics;
	}

	public void setSingleMatch(boolean singleMatch) {
		this.singleMatch = singleMatch;
	}

	@Override
	public int getCount() {
		return matches.size();
	}

	@Override
	public Object getItem(int position) {
		return matches.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.v3_fangan_match_item, null);
			holder = new ViewHolder();
			holder.leagueView = (TextView) convertView.findViewById(R.id.tv_league);
			holder.teamsView = (TextView) convertView.findViewById(R.id.tv_teams);
			holder.optionsView = (TextView) convertView.findViewById(R.id.tv_options);
			// The options column takes half of the screen width.
			holder.optionsView.setMaxWidth(metrics.widthPixels / 2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MatchInfo match = matches.get(position);
		holder.leagueView.setText(match.getLeague() + " " + match.getMatchTime());
		// A played match shows its score between the teams.
		if ("".equals(match.getMatchState()) || match.getMatchState() == null) {
			// An empty state and a null state both show the pairing without goals.
			holder.teamsView.setText(match.getTeam1() + " VS " + match.getTeam2());
		} else {
			holder.teamsView.setText(match.getTeam1() + " " + match.getTeam1Goal() + ":"
					+ match.getTeam2Goal() + " " + match.getTeam2());
		}
		// Two options coded 3 and 1, with odds 1.85 and 3.5 and a multiple of 2, give "3(1.85) 2倍"
		// and "1(3.5) 2倍" on two lines when singleMatch is set, and only the bracketed parts
		// otherwise.
		StringBuffer options = new StringBuffer();
		for (BetOption option : match.getOptions()) {
			// A separator goes in only before the second and later options, so the text never ends
			// with a line break.
			if (options.length() > 0) {
				options.append("\n");
			}
			options.append(option.getCode()).append("(").append(option.getOdds()).append(")");
			if (singleMatch) {
				options.append(" ").append(option.getMultiple()).append("倍");
			}
		}
		holder.optionsView.setText(options.toString());
		return convertView;
	}

	class ViewHolder {
		TextView leagueView, teamsView, optionsView;
	}
}
