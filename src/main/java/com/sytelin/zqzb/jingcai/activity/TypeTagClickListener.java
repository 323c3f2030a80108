/*
 * Resets the share hall for a new plan type. queryType and defaultQueryType both take the tag, the
 * button shows the option's text, and paging restarts from page 1 with an emptied list before
 * LoadSharesTask runs.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;
import android.widget.TextView;

/**
 * Picks a plan type in the type popup and reloads the share hall with it; the option's tag is
 * the query type.
 */
class TypeTagClickListener implements View.OnClickListener {

	final JC_ShareHallActivity activity;

	TypeTagClickListener(JC_ShareHallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.queryType = (String) v.getTag();
		activity.defaultQueryType = activity.queryType;
		activity.typeButton.setText(((TextView) v).getText());
		// The list is cleared and the adapter notified before the load, so rows of the previous
		// type never show beside the new page.
		activity.pageIndex = 1;
		activity.shares.clear();
		activity.adapter.notifyDataSetChanged();
		activity.typePopup.dismiss();
		activity.new LoadSharesTask().execute();
	}
}
