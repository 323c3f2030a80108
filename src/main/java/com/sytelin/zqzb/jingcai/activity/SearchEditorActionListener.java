/*
 * Editor-action callback for JC_SearchActivity's search box. Only the IME search action runs
 * activity.search() and is consumed; any other action returns false, so the default handling still
 * applies.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search key starts the search.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final JC_SearchActivity activity;

	SearchEditorActionListener(JC_SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.search();
			return true;
		}
		return false;
	}
}
