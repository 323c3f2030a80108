/*
 * Opens the team search panel with an empty, focused input and the soft keyboard shown, and hides
 * any earlier results.
 */
package com.sytelin.zqzb.activity;

import android.view.View;
import android.widget.Toast;

class DingZhiSearchOpenListener implements View.OnClickListener {

	final DingZhiActivity activity;
	
	DingZhiSearchOpenListener(DingZhiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// An empty teamHistory keeps the panel closed and shows a no-data toast instead.
		if(activity.teamHistory.size() == 0){
			Toast.makeText(activity, "暂无数据", 500).show();
		}else{
			activity.searchLayout.setVisibility(View.VISIBLE);
			activity.resultGrid.setVisibility(View.GONE);	//搜索前先隐藏之前的结果
			activity.teamNameInput.setText(null);
			activity.teamNameInput.requestFocus();
			activity.inputMethodManager.showSoftInput(activity.teamNameInput,0);
		}
	}
}
