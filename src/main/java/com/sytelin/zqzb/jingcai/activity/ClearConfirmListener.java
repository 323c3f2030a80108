/*
 * Empties the bet slip. Each selected match loses its chosen outcomes and is removed by id from
 * SelectionManager's shared selections. Then the adapter redraws, applyDefaultSelection resets the
 * pass cells and the dialog closes.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;

import com.sytelin.zqzb.jingcai.helper.SelectionManager;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchDetail4;

/**
 * Drops every match from the bet slip, then refreshes the list and the pass cells.
 */
class ClearConfirmListener implements View.OnClickListener {

	final JC_TzlActivity activity;

	ClearConfirmListener(JC_TzlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A copy is walked, since removeSelection shrinks the shared list.
		BeanList<MatchDetail4> all = new BeanList<MatchDetail4>();
		all.addAll(SelectionManager.selections);
		for (MatchDetail4 match : all) {
			match.getSelections().clear();
			SelectionManager.removeSelection(activity, match.getMatchId());
		}
		// The redraw happens only after all removals, so the list updates once.
		activity.matchAdapter.notifyDataSetChanged();
		activity.applyDefaultSelection();
		activity.clearDialog.dismiss();
	}
}
