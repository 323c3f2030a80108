/*
 * Click listener that stores a new LoadingDialog in the owning task's activity, shows it, and then
 * calls the activity's loadData.
 */
package com.sytelin.zqzb.v3.activity;

import android.view.View;

import com.sytelin.zqzb.util.LoadingDialog;

class WaitDialogListener implements View.OnClickListener {
	final QuanZiActivity.LoadCirclesTask owner;
	WaitDialogListener(QuanZiActivity.LoadCirclesTask owner){
		this.owner=owner;
	}
	@Override
	public void onClick(View v) {
		
		owner.activity.loadingDialog=new LoadingDialog(owner.activity);
		owner.activity.loadingDialog.show("请稍候...");
		
		owner.activity.loadData();
	}
}
