/*
 * Click handler for one odds button of a match. It toggles the button's option in the match's
 * SelectionSet, restyles the button through OddsRowBuilder and, when enabled, pushes the match to
 * SelectionManager's slip. The group, row and column indexes only feed the styling, and the
 * callback receives the fly animation and the count refresh.
 */
package com.sytelin.zqzb.jingcai.bet;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.activity.ActivityHost;
import com.sytelin.zqzb.jingcai.helper.OddsRowBuilder;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;
import com.sytelin.zqzb.model.MatchDetail4;

import java.util.HashSet;

public class BetOptionClickListener implements View.OnClickListener {
	/**
	 * When true, every toggle is written to the slip at once.
	 */
	private boolean autoSubmit;
	private Context context;
	private ActivityHost callback;
	private MatchDetail4 match;
	private int colIndex;
	private int rowIndex;
	private int groupIndex;
	/**
	 * Passed to SelectionManager.addSelection as its save argument; true also writes the slip to
	 * preferences.
	 */
	private boolean flag;

	public BetOptionClickListener(Context context, MatchDetail4 match, int groupIndex,
								  int rowIndex, int colIndex, boolean autoSubmit, ActivityHost callback, boolean light) {
		this.context = context;
		this.match = match;
		this.groupIndex = groupIndex;
		this.rowIndex = rowIndex;
		this.colIndex = colIndex;
		this.autoSubmit = autoSubmit;
		this.callback = callback;
		flag = light;
	}

	@Override
	public void onClick(View v) {
		// After kickoff the match's selections are dropped both locally and from SelectionManager,
		// and the click changes nothing.
		if (System.currentTimeMillis() > match.getStartMillis()) {
			Toast.makeText(context, "该场比赛彩票已停售", 1000).show();
			match.getSelections().clear();
			SelectionManager.removeSelection(context, match.getMatchId());
			return;
		}
		// The tag has the form "type$option"; the part before '$' picks which selection set is
		// toggled.
		String tag = (String) v.getTag();// SPF或RQSPF
		// E.g. tag "SPF$3" gives type "SPF" and option "3"; every option tag must contain '$' for
		// index 1 below to exist.
		String betType = tag.split("\\$")[0];
		// An unknown type toggles a throwaway set, so only the styling changes.
		HashSet<String> selectedSet = new HashSet<>();
		if ("SPF".equals(betType))
			selectedSet = match.getSelections().getSpf();
		else if ("RQSPF".equals(betType))
			selectedSet = match.getSelections().getRqspf();
		else if ("CBF".equals(betType))
			selectedSet = match.getSelections().getCorrectScores();
		else if ("JQS".equals(betType))
			selectedSet = match.getSelections().getTotalGoals();
		else if ("BQC".equals(betType))
			selectedSet = match.getSelections().getHalfFull();
		TextView nameTextView = (TextView) v.findViewById(R.id.tv_name);
		TextView oddsTextView = (TextView) v.findViewById(R.id.tv_odds);
		// "--" in place of odds marks a closed option; it cannot be selected.
		if ("--".equals(oddsTextView.getText().toString())) {
			Toast.makeText(context, "该玩法没有开放", 1000).show();
			return;
		}
		// Each click toggles the option: present means remove and restore the normal style, absent
		// means add, highlight and animate.
		if (selectedSet.contains(tag.split("\\$")[1])) {
			selectedSet.remove(tag.split("\\$")[1]);// 如果包含，则去除所选玩法选项
			OddsRowBuilder.applyButtonStyle(v, true, false, groupIndex, rowIndex,
					colIndex);

		} else {
			selectedSet.add(tag.split("\\$")[1]);
			OddsRowBuilder.applyButtonStyle(v, true, true, groupIndex, rowIndex,
					colIndex);
			if (callback != null) {
				callback.flyToTzl(v, nameTextView.getText().toString(),
						oddsTextView.getText().toString());// 添加动画
			}
		}

		// With autoSubmit off the choice stays in the match's sets until something else submits
		// it.
		if (autoSubmit) {
			// addSelection reads the whole match again, so a removal that leaves no picks also
			// takes the match off the slip.
			SelectionManager.addSelection(context, match, flag);
			if (callback != null)
				callback.updateTzlCount();
		}
	}

}
