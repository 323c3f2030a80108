/*
 * Only afterTextChanged acts; the other two callbacks are empty.
 */
package com.sytelin.zqzb.v3.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the send button while the reply box holds text.
 */
class InputWatcher implements TextWatcher {

	final CircleContentActivity activity;

	InputWatcher(CircleContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Emptying the box again never hides the button here; only a non-empty box changes its
		// visibility.
		if (s.length() > 0) {
			activity.replyButton.setVisibility(View.VISIBLE);
		}
	}
}
