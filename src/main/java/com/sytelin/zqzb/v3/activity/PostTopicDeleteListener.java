/*
 * Click listener fixed to one adapter position. It removes that entry from the activity's
 * selectedPaths and tells the adapter to redraw.
 */
package com.sytelin.zqzb.v3.activity;

import android.view.View;

class PostTopicDeleteListener implements View.OnClickListener{
	final PostTopicActivity.ImageAdapter adapter;
	private final int position;
	
	PostTopicDeleteListener(PostTopicActivity.ImageAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	
	@Override
	public void onClick(View v) {

		adapter.activity.selectedPaths.remove(position);
		adapter.notifyDataSetChanged();
		
	}
}
