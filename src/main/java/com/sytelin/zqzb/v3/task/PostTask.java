/*
 * Keeps ReplyTask's background run and result handling and overrides only send, which calls
 * submitOrderFull with this task's circle, topic, post user, reply, content and id fields.
 */
package com.sytelin.zqzb.v3.task;

import android.content.Context;

import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.jingcai.model.TeamInfo;

/**
 * Posts a reply in a circle topic; the reply is read and shown as ReplyTask does.
 */
public class PostTask extends ReplyTask {
	private final String circleId;
	private final String topicId;
	private final String postUser;
	private final String replyId;
	private final String content;
	private final String id;

	public PostTask(Context context, String circleId, String topicId, String postUser,
			String replyId, String content, String id) {
		// The topic id fills the parent's news id slot; the overridden send reads this class's own
		// fields instead.
		super(context, topicId, content, replyId);
		this.circleId = circleId;
		this.topicId = topicId;
		this.postUser = postUser;
		this.replyId = replyId;
		this.content = content;
		this.id = id;
	}

	@Override
	protected TeamInfo send(ApiFacade api) throws Exception {
		return api.submitOrderFull(AppConfig.token, circleId, topicId, postUser, replyId,
				content, id);
	}
}
