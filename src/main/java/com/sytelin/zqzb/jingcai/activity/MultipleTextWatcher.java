/*
 * Cleans the multiple field of JC_TzlActivity as the user types, then calls updateSummary. A
 * cleaning step rewrites the text and returns, and the rewrite's own callback does the update.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * Keeps the bet slip's cost and reward in step with the multiple typed in.
 */
class MultipleTextWatcher implements TextWatcher {

	final JC_TzlActivity activity;

	MultipleTextWatcher(JC_TzlActivity activity) {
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
		String text = s.toString();
		// Rewriting the text calls this watcher again, which then updates the summary.
		if (text.length() > 1 && text.charAt(0) == '0') {
			activity.multipleEdit.setText(String.valueOf(Integer.parseInt(text)));
			activity.multipleEdit.setSelection(activity.multipleEdit.getText().length());
			return;
		}
		// Seven or more digits are capped at 999999, and the cursor goes to the end.
		if (text.length() > 6) {
			activity.multipleEdit.setText("999999");
			activity.multipleEdit.setSelection(6);
			Toast.makeText(activity, "最大倍数999999倍", 1000).show();
			return;
		}
		activity.updateSummary();
	}
}
