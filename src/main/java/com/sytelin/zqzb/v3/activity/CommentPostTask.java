/*
 * A PostTask bound to CircleContentActivity: it closes the activity's loading dialog and lets the
 * base class handle the result. When the result's name is "_0000", it also clears the input and
 * reloads the post.
 */
package com.sytelin.zqzb.v3.activity;

import android.content.Context;

import com.sytelin.zqzb.jingcai.model.TeamInfo;
import com.sytelin.zqzb.v3.task.PostTask;

/**
 * Sends the reply typed under a post; once it is in, the box is cleared and the comments reload.
 */
class CommentPostTask extends PostTask {

	final CircleContentActivity activity;

	CommentPostTask(CircleContentActivity activity, Context context, String circleId,
			String topicId, String postUser, String replyId, String content, String id) {
		super(context, circleId, topicId, postUser, replyId, content, id);
		this.activity = activity;
	}

	@Override
	protected void onResult(TeamInfo result) {
		// Dismissed before the base handler runs, so the dialog also closes on failure.
		activity.loadingDialog.dismiss();
		super.onResult(result);
		if (result != null && "_0000".equals(result.getName())) {
			activity.inputEdit.setText("");
			activity.reload();
		}
	}
}
