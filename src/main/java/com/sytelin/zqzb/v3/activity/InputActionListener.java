/*
 * Handles every editor action from the reply box, not only send: the trimmed text is stored in
 * replyText and sent when it is not empty.
 */
package com.sytelin.zqzb.v3.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's send key posts the reply like the send button.
 */
class InputActionListener implements TextView.OnEditorActionListener {

	final CircleContentActivity activity;

	InputActionListener(CircleContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.replyText = activity.inputEdit.getText().toString().trim();
		if (!activity.replyText.equals("")) {
			activity.sendComment();
		}
		// Returning true consumes the action, blank input included.
		return true;
	}
}
