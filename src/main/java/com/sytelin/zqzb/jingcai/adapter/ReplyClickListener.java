/*
 * Opens JC_CommentEditActivity to reply to one comment. It passes the adapter's betId, the
 * comment's id and the commenter's name as extras; ShareCommentAdapter builds one listener per row
 * and takes commentId from the item's name field.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.content.Intent;
import android.view.View;

import com.sytelin.zqzb.jingcai.activity.JC_CommentEditActivity;

class ReplyClickListener implements View.OnClickListener {
	private final String commentId;
	private final String name;
	final ShareCommentAdapter owner;

	ReplyClickListener(ShareCommentAdapter owner, String commentId,
			String name) {
		this.owner = owner;
		this.commentId = commentId;
		this.name = name;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context, JC_CommentEditActivity.class);
		intent.putExtra("betId", owner.betId);
		intent.putExtra("commentId", commentId);
		intent.putExtra("name", name);
		owner.context.startActivity(intent);
	}
}
