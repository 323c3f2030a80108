/*
 * A ReplyTask bound to the article screen: the base handler runs first, and a "_0000" name then
 * clears etInput and calls loadNews. Other results leave the typed text in place.
 */
package com.sytelin.zqzb.v3.activity;

import android.content.Context;

import com.sytelin.zqzb.jingcai.model.TeamInfo;
import com.sytelin.zqzb.v3.task.ReplyTask;

/**
 * Posts a comment on the open article; once it is taken the input is emptied and the article is
 * reloaded, which brings the new comment count.
 */
class NewsReplyTask extends ReplyTask {
	final V3_NewsActivity activity;

	NewsReplyTask(V3_NewsActivity activity, Context context, String newsId, String content, String replyId) {
		super(context, newsId, content, replyId);
		this.activity = activity;
	}

	@Override
	protected void onResult(TeamInfo result) {
		super.onResult(result);
		if (result != null && "_0000".equals(result.getName())) {
			activity.etInput.setText("");
			activity.loadNews();
		}
	}
}
