/*
 * Turns any editor action of the reply field, whatever its action id, into one sendReply call on
 * the messages screen.
 */
package com.sytelin.zqzb.v3.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's send key sends the reply like the send button.
 */
class ReplyEditorActionListener implements TextView.OnEditorActionListener {

	final V3_MyMessageActivity activity;

	ReplyEditorActionListener(V3_MyMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.sendReply();
		// True tells the editor the action is handled, so its default behaviour does not run too.
		return true;
	}
}
