/*
 * Opens JC_GainListActivity for the ranking group behind a header label, passing the group's index
 * as the "type" extra.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.content.Intent;
import android.view.View;

import com.sytelin.zqzb.jingcai.activity.JC_GainListActivity;
import com.sytelin.zqzb.jingcai.model.OptionInfo;

class GainListClickListener implements View.OnClickListener {

	private final OptionInfo item;
	final RankListAdapter adapter;

	GainListClickListener(RankListAdapter adapter, OptionInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		// Only indexes 2 and 3 start the activity. Any other index does nothing on click,
		// including index 1, whose label reads 更多.
		if (item.getIndex() == 2 || item.getIndex() == 3) {
			intent.setClass(adapter.context, JC_GainListActivity.class);
			intent.putExtra("type", item.getIndex());
			adapter.context.startActivity(intent);
		}

	}

}
