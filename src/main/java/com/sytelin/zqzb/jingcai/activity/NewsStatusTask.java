/*
 * LoadStatusTask for MyCenterActivity. It copies the copy and comment counts into the activity and
 * shows or hides the news dot from their sum.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.content.Context;
import android.view.View;

import com.sytelin.zqzb.jingcai.helper.LoadStatusTask;
import com.sytelin.zqzb.jingcai.model.StatInfo;

/**
 * Loads the unread copy and comment counts and shows the news dot when there are any.
 */
class NewsStatusTask extends LoadStatusTask {

	final MyCenterActivity activity;

	NewsStatusTask(MyCenterActivity activity, Context context, String token) {
		super(context, token);
		this.activity = activity;
	}

	@Override
	protected void onLoaded(StatInfo result) {
		super.onLoaded(result);
		// On any other answer the activity keeps its earlier counts and dot state.
		if (result != null && ("".equals(result.getName()) || "_0000".equals(result.getName()))) {
			// Count is the copy count, total the comment count, rank their sum.
			activity.copyCount = result.getCount();
			activity.commentFlag = result.getTotal();
			// Two unread copies and one comment give a rank of 3, which shows the dot. Zero of
			// both hides it.
			activity.newsTipsView.setVisibility(result.getRank() > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
