/*
 * Item-click listener for JC_MyDaiGouActivity's plan list that opens JC_FangAnXQActivity with the
 * plan number of the tapped row.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the detail of the tapped plan; row 0 is the list's refresh header.
 */
class MyDaiGouItemListener implements AdapterView.OnItemClickListener {

	final JC_MyDaiGouActivity activity;

	MyDaiGouItemListener(JC_MyDaiGouActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 3 opens dataList item 2, because the header takes position 0.
		if (position > 0) {
			Intent intent = new Intent(activity, JC_FangAnXQActivity.class);
			// The plan number is read from the item's getRealName field.
			intent.putExtra("planNo", activity.dataList.get(position - 1).getRealName());
			activity.startActivity(intent);
		}
	}
}
