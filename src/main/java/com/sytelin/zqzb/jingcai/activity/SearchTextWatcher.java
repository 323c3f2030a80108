/*
 * Ties the visibility of JC_SearchActivity's clearButton to the search box's content and re-checks
 * it after every edit. An empty box gives GONE rather than INVISIBLE, so the button takes no
 * space.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while the search box holds text.
 */
class SearchTextWatcher implements TextWatcher {

	final JC_SearchActivity activity;

	SearchTextWatcher(JC_SearchActivity activity) {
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
		activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
