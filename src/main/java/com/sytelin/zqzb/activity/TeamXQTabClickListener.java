/*
 * Handles a click on a team detail tab. It gives the clicked tab the on background and every other
 * tab the off background, then uses the clicked tab's type to choose between the web view and the
 * refresh list.
 */
package com.sytelin.zqzb.activity;

import android.view.View;
import android.widget.TextView;

import com.sytelin.zqzb.R;

class TeamXQTabClickListener implements View.OnClickListener {

	final TeamXQActivity.LoadTeamTask holder;

	TeamXQTabClickListener(TeamXQActivity.LoadTeamTask holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		// The loop runs over tags but indexes tagViews, so tagViews needs at least as many entries
		// as tags.
		for (int i = 0; i < holder.activity.tags.size(); i++) {
			TextView tv = (TextView) holder.activity.tagViews.get(i)
					.findViewById(R.id.tv);
			if (i == index) {
				tv.setBackgroundResource(R.drawable.tag_bg_on_2);
			} else {
				tv.setBackgroundResource(R.drawable.tag_bg_off);
			}
		}

		// 1: hide both views, 3: show the list, otherwise load the tab's url
		int type = holder.activity.tags.get(index).getIndex();
		// Type 3 shows the list and hides the web view.
		if (type == 1) {
			holder.activity.webView.setVisibility(View.GONE);
			holder.activity.refreshListView.setVisibility(View.GONE);
		} else if (type == 3) {
			holder.activity.webView.setVisibility(View.GONE);
			holder.activity.refreshListView.setVisibility(View.VISIBLE);
		} else {
			holder.activity.webView.setVisibility(View.VISIBLE);
			holder.activity.refreshListView.setVisibility(View.GONE);
			// For any type other than 1 or 3, the tab's code is loaded as the URL.
			holder.activity.webView.loadUrl(holder.activity.tags
					.get(index).getCode());
		}
	}

}
