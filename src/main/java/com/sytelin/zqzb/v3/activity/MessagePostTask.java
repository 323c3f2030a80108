/*
 * A PostTask that adds one step after the base handler: when the result's name is "_0000", the
 * message screen's reply bar is closed through cancelReply. Any other result leaves it open.
 */
package com.sytelin.zqzb.v3.activity;

import android.content.Context;

import com.sytelin.zqzb.jingcai.model.TeamInfo;
import com.sytelin.zqzb.v3.task.PostTask;

/**
 * Answers a reply to one of the user's posts from the message list; a sent answer closes the
 * reply bar.
 */
class MessagePostTask extends PostTask {

	final V3_MyMessageActivity activity;

	MessagePostTask(V3_MyMessageActivity activity, Context context, String circleId,
			String topicId, String postUser, String replyId, String content, String id) {
		super(context, circleId, topicId, postUser, replyId, content, id);
		this.activity = activity;
	}

	@Override
	protected void onResult(TeamInfo result) {
		super.onResult(result);
		if (result != null && "_0000".equals(result.getName())) {
			activity.cancelReply();
		}
	}
}
