/*
 * Closes the adapter's gendanDialog when the view it is attached to is clicked.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.view.View;

class DismissListener implements View.OnClickListener {
	final ShareHallAdapter owner;
	
	DismissListener(ShareHallAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.gendanDialog.dismiss();
	}
}
