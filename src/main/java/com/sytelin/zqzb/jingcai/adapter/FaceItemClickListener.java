/*
 * Handles a tap on one cell of the face grid, starting a LookOtherTask with the global
 * AppConfig.token and that cell's user id and name, as AvatarClickListener does.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.view.View;

import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.jingcai.helper.LookOtherTask;

class FaceItemClickListener implements View.OnClickListener {
	private final String name;
	private final String userId;
	final ShareCommentAdapter owner;

	FaceItemClickListener(ShareCommentAdapter owner, String userId,
			String name) {
		this.owner = owner;
		this.userId = userId;
		this.name = name;
	}

	@Override
	public void onClick(View v) {
		new LookOtherTask(owner.context, AppConfig.token, userId, name).execute();
	}
}
