/*
 * Keeps a list row's check box and its match in step: it stores the new checked state on the
 * match, redraws the adapter's list, then asks the host, when one is set, to refresh its count.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.widget.CompoundButton;

import com.sytelin.zqzb.model.MatchDetail4;

class CheckedChangeListener implements
		CompoundButton.OnCheckedChangeListener {
	
	final MatchListAdapter2 adapter;
    private final MatchDetail4 match;

    CheckedChangeListener(MatchListAdapter2 adapter, MatchDetail4 match) {
		this.adapter = adapter;
        this.match = match;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        match.setSelected(isChecked);
    	// Redrawing lets getView repaint the order badge for the new selection state.
    	this.adapter.notifyDataSetChanged();
		if (this.adapter.changeListener != null) {
			this.adapter.changeListener.updateTzlCount();
		}
    }
}
