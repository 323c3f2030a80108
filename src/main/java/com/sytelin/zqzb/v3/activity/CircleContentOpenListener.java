/*
 * Click listener that opens CircleContentActivity for one Post, passing the post as the "info"
 * extra.
 */
package com.sytelin.zqzb.v3.activity;

import android.content.Intent;
import android.view.View;

import com.sytelin.zqzb.v3.model.Post;

class CircleContentOpenListener implements View.OnClickListener {
	final QuanZiActivity activity;
	private final Post info;
	CircleContentOpenListener(QuanZiActivity activity,Post info){
		this.activity=activity;
		this.info=info;
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		intent.setClass(activity, CircleContentActivity.class);
		intent.putExtra("info", info);
		// The title extra is sent as an empty string rather than left absent.
		intent.putExtra("title", "");
		activity.startActivity(intent);
	}
}
