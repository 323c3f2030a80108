/*
 * Click handler for one match's "more" button that passes that match to the adapter's DialogHost,
 * when one is set.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.view.View;

import com.sytelin.zqzb.model.MatchDetail4;

class MatchButtonListener implements View.OnClickListener {
	final MatchExpandableAdapter adapter;
	private final MatchDetail4 match;

	MatchButtonListener(MatchExpandableAdapter host, MatchDetail4 match) {
		this.adapter=host;
		this.match=match;
	}

	@Override
	public void onClick(View arg0) {
		// A null listener makes the click do nothing.
		if(adapter.listener != null) {
			adapter.listener.showDialog(match);
		}
	}

}
