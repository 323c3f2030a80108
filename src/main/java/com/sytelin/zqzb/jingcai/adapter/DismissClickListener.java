/*
 * Closes the follow dialog held by the given ShareItemAdapter when the attached view is clicked.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class DismissClickListener implements OnClickListener {

	final ShareItemAdapter adapter;

	DismissClickListener(ShareItemAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.dialog.dismiss();
	}
}
