/*
 * Click listener that starts a LikeTask for the given Post's id, passing the TextView and
 * activity. A new task is built per click because an AsyncTask instance runs only once.
 */
package com.sytelin.zqzb.v3.activity;

import android.view.View;
import android.widget.TextView;

import com.sytelin.zqzb.v3.task.LikeTask;
import com.sytelin.zqzb.v3.model.Post;

class ChatTranslateListener implements View.OnClickListener {
	final QuanZiActivity activity;
	private final TextView view;
	private final Post info;
	ChatTranslateListener(QuanZiActivity activity,TextView view,Post info){
		this.activity=activity;
		this.view=view;
		this.info=info;
	}
	@Override
	public void onClick(View v) {
		new LikeTask(view,activity,info.getId()).execute(); 
	}
}
