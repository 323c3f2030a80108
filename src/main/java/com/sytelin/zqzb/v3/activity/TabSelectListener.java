/*
 * Click listener that reads an Integer tab index from the clicked view's tag and selects that tab
 * in the activity.
 */
package com.sytelin.zqzb.v3.activity;

import android.view.View;

class TabSelectListener implements View.OnClickListener {
	final SSXQ_HG_FragmentActivity activity;
	TabSelectListener(SSXQ_HG_FragmentActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		
    	int tabIndex=(Integer)v.getTag();
    	activity.selectTab(tabIndex);		
	}
}
