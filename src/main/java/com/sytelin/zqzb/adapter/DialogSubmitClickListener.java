/*
 * Submit button of the more-teams dialog: it copies the dialog's working selection into the
 * adapter's followed-team map, closes the dialog, redraws the league list, and refreshes push tags
 * and the activity's follow list.
 */
package com.sytelin.zqzb.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.sytelin.zqzb.activity.DingZhiActivity;
import com.sytelin.zqzb.adapter.LeagueAdapter.MoreTeamsClickListener;
import com.sytelin.zqzb.util.PushSettings;

class DialogSubmitClickListener implements OnClickListener {
	final MoreTeamsClickListener owner;

	DialogSubmitClickListener(MoreTeamsClickListener server) {
		this.owner = server;
	}

	@Override
	public void onClick(View v) {
		// Clear then putAll keeps the same savedTeams map instance, and any team missing from the
		// selection ends up unfollowed.
		owner.adapter.savedTeams.clear();
		owner.adapter.savedTeams.putAll(owner.adapter.selectedTeams);
		owner.adapter.dialog.dismiss();
		owner.adapter.notifyDataSetChanged();
		PushSettings.refreshTags();
		((DingZhiActivity) owner.adapter.context).refreshFollowList();
	}
}
