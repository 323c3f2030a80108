/*
 * The ReplyTask counterpart of MessagePostTask: after the base class has handled the result, a
 * "_0000" name makes the message screen cancel the reply. Other results leave the reply bar open.
 */
package com.sytelin.zqzb.v3.activity;

import android.content.Context;

import com.sytelin.zqzb.jingcai.model.TeamInfo;
import com.sytelin.zqzb.v3.task.ReplyTask;

/**
 * Answers a reply to one of the user's news comments from the message list; a sent answer closes
 * the reply bar.
 */
class MessageReplyTask extends ReplyTask {

	final V3_MyMessageActivity activity;

	MessageReplyTask(V3_MyMessageActivity activity, Context context, String newsId,
			String content, String replyId) {
		super(context, newsId, content, replyId);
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
