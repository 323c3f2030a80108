/*
 * Sends a follow or unfollow request through LoadDataTask and then restyles the button that
 * started it. After the base onLoaded runs, only a response whose name is "_0000" counts. Its logo
 * text then picks the followed style when it matches the follow-success message, and the follow
 * style otherwise.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.Button;

import com.sytelin.zqzb.jingcai.helper.LoadDataTask;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.jingcai.model.TeamInfo;

class FollowButtonTask extends LoadDataTask {
	
	final FollowButtonListener listener ;
	private final Button button;
	
	FollowButtonTask(FollowButtonListener l, Context context, 
			String takeCode, String operCode,
			int follow, Button button) {
		super(context, takeCode, operCode, follow);
		this.listener = l;
		this.button = button;
	}
	

	@Override
	protected void onLoaded(TeamInfo info) {
		super.onLoaded(info);
		
		// A null info or any other name leaves the button exactly as it was, so its tag and the
		// next operation do not change.
		if(info!=null && info.getName().equals("_0000")) {
			if(UserSession.debug)
				Log.e(getClass().getName(), info.getLogo());
			if(info.getLogo().equals("关注成功")) {
				listener.adapter.setFollowedStyle(button);
			} else {
				listener.adapter.setFollowStyle(button);
			}
		}
	}
}
