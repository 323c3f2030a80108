package com.sytelin.zqzb.v3.activity;

import android.view.View;

/**
 * A tab of the strip holds its index as its tag; a click shows that page.
 */
class TabClickListener implements View.OnClickListener {
	final SSXQ_ZB_FragmentActivity detail;

	TabClickListener(SSXQ_ZB_FragmentActivity activity) {
		this.detail = activity;
	}

	@Override
	public void onClick(View v) {
		detail.selectTab((Integer) v.getTag());
	}
}
