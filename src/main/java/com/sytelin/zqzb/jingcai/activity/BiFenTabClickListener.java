/*
 * Handles a tab in the score-screen popup. It sets the day offset and title, empties every match
 * list, and starts a fresh ScheduleLoadTask for that offset.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;

class BiFenTabClickListener implements View.OnClickListener{
	
	final JC_BiFenActivity activity;

	BiFenTabClickListener(JC_BiFenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Tab 0 is matched against a fixed tag string, while tabs 1 and 2 are matched against
		// popupTagPrefix plus the digit.
		if (v.getTag().equals("pop_jcbf_tag0")) {
			activity.dayOffset = 0;
			activity.titleText.setText("竞彩");
		} else if (v.getTag().equals(activity.popupTagPrefix + "1")) {
			activity.dayOffset = 1;
			activity.selectedTerm = "";
			activity.titleText.setText("单场");
		} else if (v.getTag().equals(activity.popupTagPrefix + "2")) {
			activity.dayOffset = 2;
			activity.selectedTerm = "";
			activity.titleText.setText("足彩");
		}

		// The term is cleared after every branch, and also when no tag matches.
		activity.selectedTerm = "";
		// All three lists are emptied, and the adapter is told, before loading starts, so stale
		// rows never show beside new data.
		activity.allMatches.clear();
		activity.filteredMatches.clear();
		activity.groupedMatches.clear();
		activity.matchAdapter.notifyDataSetChanged();
		activity.groupTitleLayout.setVisibility(View.GONE);
		activity.loadingBar.setVisibility(View.VISIBLE);
		// The task is built as an inner class of the activity and is kept in loadTask.
		activity.loadTask = activity.new ScheduleLoadTask(activity.context, activity.dayOffset);
		activity.loadTask.execute();
		activity.popupWindow.dismiss();
	}	
}
