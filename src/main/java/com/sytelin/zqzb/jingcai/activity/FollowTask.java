/*
 * Sends a follow or unfollow request through the inherited load task, then sets the profile's
 * follow button from the answer. Only an answer whose name field is "_0000" changes the button;
 * its logo field chooses which state to show.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.content.Context;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.helper.LoadDataTask;
import com.sytelin.zqzb.jingcai.model.TeamInfo;

/**
 * Follows (op 1) or unfollows (op 2) the viewed user and flips the profile's follow button from
 * the answer: "关注成功" means followed.
 */
class FollowTask extends LoadDataTask {

	/**
	 * Screen whose followButton is relabelled once the answer arrives.
	 */
	final JC_LookOtherActivity activity;

	FollowTask(JC_LookOtherActivity activity, Context context, String token, String userId, int op) {
		super(context, token, userId, op);
		this.activity = activity;
	}

	@Override
	protected void onLoaded(TeamInfo result) {
		super.onLoaded(result);
		// A null result or any other code leaves the button as it was.
		if (result != null && "_0000".equals(result.getName())) {
			if ("关注成功".equals(result.getLogo())) {
				// The tag goes with the label: false beside the unfollow label, true beside the
				// follow label, so it records what the next tap does.
				activity.followButton.setTag(false);
				activity.followButton.setText("取消关注");
				activity.followButton.setTextColor(activity.getResources().getColor(R.color.jc_head_bg_blue));
			} else {
				activity.followButton.setTag(true);
				activity.followButton.setText("关注Ta");
				activity.followButton.setTextColor(activity.getResources().getColor(R.color.jc_text_red));
			}
		}
	}
}
