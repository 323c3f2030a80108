/*
 * Passes the state chosen by FollowClickListener into LoadDataTask. When the result arrives, it
 * restyles the tapped button through the listener's adapter.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.content.Context;
import android.widget.Button;

import com.sytelin.zqzb.jingcai.helper.LoadDataTask;
import com.sytelin.zqzb.jingcai.model.TeamInfo;

class FollowTask extends LoadDataTask {

	private final Button button;
	final FollowClickListener holder;

	FollowTask(FollowClickListener holder, Context context, String sessionId,
			String objectId, int type, Button button) {
		super(context, sessionId, objectId, type);
		this.holder = holder;
		this.button = button;
	}

	@Override
	protected void onLoaded(TeamInfo result) {

		super.onLoaded(result);

		// A result named _0000 carries its message in the logo field. The message 关注成功 selects the
		// followed style and any other message the unfollowed one. A null result or another name
		// leaves the button unchanged.
		if (result != null && result.getName().equals("_0000")) {
			String message = result.getLogo();
			if (message.equals("关注成功")) {

				holder.adapter.setFollowedStyle(button);
			} else {
				holder.adapter.setUnfollowedStyle(button);
			}
		}

	}
}
