/*
 * On each flip, looks at the page the flip view landed on and hides the cover when that page's
 * first entry has the type "cover".
 */
package com.sytelin.zqzb.v3.activity;

import android.view.View;

import com.sytelin.zqzb.flipview.flip.FlipViewController;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.v3.model.Entry;

/**
 * Flipping onto the closing page of the cover (the one PagedSplitter adds) puts the cover away.
 */
class FlipListener implements FlipViewController.ViewFlipListener {
	final SaiShiFormFragmentActivity activity;

	FlipListener(SaiShiFormFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewFlipped(View view, int position) {
		BeanList<Entry> page = activity.flipPages.get(position);
		// An empty page is skipped, so get(0) is never called on it.
		if (page.size() > 0 && "cover".equals(page.get(0).getType())) {
			activity.hideCover();
		}
	}
}
