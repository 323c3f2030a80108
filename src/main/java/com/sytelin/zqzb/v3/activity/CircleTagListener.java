/*
 * Click listener that reads the CircleInfo stored as the clicked view's tag and opens
 * CircleListActivity with that circle and its title, so one instance can serve any view tagged
 * this way.
 */
package com.sytelin.zqzb.v3.activity;

import android.content.Intent;
import android.view.View;

import com.sytelin.zqzb.v3.model.CircleInfo;

class CircleTagListener implements View.OnClickListener {
	final QuanZiActivity activity;
	CircleTagListener(QuanZiActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		// The cast assumes the clicked view's tag is a CircleInfo.
		CircleInfo info=(CircleInfo) v.getTag();
		Intent intent=new Intent();
		intent.setClass(activity, CircleListActivity.class);
		intent.putExtra("title", info.getTitle());
		intent.putExtra("info", info);
		activity.startActivity(intent);
	}
}
