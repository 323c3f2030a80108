/*
 * Serves two screens: each constructor sets one target and leaves the other null, and a click goes
 * to the detail screen when set, else to the form's pager.
 */
package com.sytelin.zqzb.v3.activity;

import android.view.View;

/**
 * A tab of the strip holds its index as its tag; a click shows that page.
 */
class TabClickListener implements View.OnClickListener {
	final SSXQ_ZB_FragmentActivity detail;
	final SaiShiFormFragmentActivity form;

	TabClickListener(SSXQ_ZB_FragmentActivity activity) {
		this.detail = activity;
		this.form = null;
	}

	TabClickListener(SaiShiFormFragmentActivity activity) {
		this.detail = null;
		this.form = activity;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer; a view without a tag makes the unboxing throw.
		int index = (Integer) v.getTag();
		if (detail != null) {
			detail.selectTab(index);
		} else {
			form.viewPager.setCurrentItem(index);
		}
	}
}
