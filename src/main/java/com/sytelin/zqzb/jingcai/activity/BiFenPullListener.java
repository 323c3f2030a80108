/*
 * Hides the activity's pinned group title when the pull-to-refresh view reports a scroll offset of
 * zero or below; larger offsets leave the title as it is.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;

class BiFenPullListener implements PullToRefreshBase.OnPullScrollListener {
	
	final JC_BiFenActivity activity;
	BiFenPullListener(JC_BiFenActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPullScroll(int y) {
		if(y <= 0)
		{
			activity.groupTitleLayout.setVisibility(View.GONE);
		}
	}
}
