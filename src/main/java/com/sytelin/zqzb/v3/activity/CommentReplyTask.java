/*
 * A ReplyTask bound to the comment list; after the base class has handled the result, a "_0000"
 * name means the comment was accepted.
 */
package com.sytelin.zqzb.v3.activity;

import android.content.Context;

import com.sytelin.zqzb.jingcai.model.TeamInfo;
import com.sytelin.zqzb.v3.task.ReplyTask;

/**
 * Posts a comment or a reply from the comment list; once it is taken the input and the reply
 * target are cleared and the list is reloaded, which shows it.
 */
class CommentReplyTask extends ReplyTask {
	final V3NewsComListActivity activity;

	CommentReplyTask(V3NewsComListActivity activity, Context context, String newsId, String content, String replyId) {
		super(context, newsId, content, replyId);
		this.activity = activity;
	}

	@Override
	protected void onResult(TeamInfo result) {
		super.onResult(result);
		if (result != null && "_0000".equals(result.getName())) {
			activity.inputEdit.setText("");
			// Resetting the target means the next send carries an empty reply id instead of this
			// one.
			activity.replyTargetId = "";
			activity.refresh();
		}
	}
}
