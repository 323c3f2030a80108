/*
 * Stores the message whose reply button was tapped on the activity before startReply runs, so the
 * reply is tied to that message.
 */
package com.sytelin.zqzb.v3.activity;

import com.sytelin.zqzb.v3.match.MessageAdapter;
import com.sytelin.zqzb.v3.model.Message2;

/**
 * A message's reply button opens the reply bar for that message.
 */
class MessageActionListener implements MessageAdapter.OnActionListener {

	final V3_MyMessageActivity activity;

	MessageActionListener(V3_MyMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReply(Message2 message) {
		activity.currentMessage = message;
		activity.startReply();
	}
}
