/*
 * A click handler for one comment row in the post screen's comment adapter; it sets the activity's
 * reply target and readies the shared input box for the reply.
 */
package com.sytelin.zqzb.v3.activity;

import android.view.View;

import com.sytelin.zqzb.jingcai.helper.KeyboardUtil;
import com.sytelin.zqzb.v3.model.Post;

/**
 * Starts a reply to one comment: the next reply is sent to that comment's author.
 */
class CommentClickListener implements View.OnClickListener {

	final CircleContentActivity.CommentAdapter adapter;
	private final Post comment;

	CommentClickListener(CircleContentActivity.CommentAdapter adapter, Post comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		CircleContentActivity activity = adapter.activity;
		activity.replyTarget = comment;
		// Any draft is cleared so its text does not carry over to a different comment; the hint
		// then names the author being answered.
		activity.inputEdit.setText("");
		activity.inputEdit.setHint("回复：@" + comment.getUserName());
		activity.inputEdit.requestFocus();
		activity.replyButton.setVisibility(View.VISIBLE);
		KeyboardUtil.showKeyboard(activity.inputEdit, activity);
	}
}
