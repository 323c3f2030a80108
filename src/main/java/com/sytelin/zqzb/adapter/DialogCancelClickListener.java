/*
 * Cancel button of the more-teams dialog: it only dismisses the adapter's dialog, so the working
 * selection is dropped and the saved followed-team map stays as it was.
 */
package com.sytelin.zqzb.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.sytelin.zqzb.adapter.LeagueAdapter.MoreTeamsClickListener;

class DialogCancelClickListener implements OnClickListener {
	final MoreTeamsClickListener owner;

	DialogCancelClickListener(MoreTeamsClickListener server) {
		this.owner = server;
	}

	@Override
	public void onClick(View v) {
		owner.adapter.dialog.dismiss();
	}
}
