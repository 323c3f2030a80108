/*
 * Hands the row's match to the adapter's DialogHost through showDialog when the more button is
 * tapped, and does nothing when the adapter was given no DialogHost.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.view.View;

import com.sytelin.zqzb.model.MatchDetail4;

class PredictClickListener implements View.OnClickListener {
    private final MatchDetail4 match;
    final MatchListAdapter3 outer;

    PredictClickListener(MatchListAdapter3 outer, MatchDetail4 match) {
        this.outer = outer;
        this.match = match;
    }

    @Override
    public void onClick(View view) { // 更多玩法
        if (outer.clickCallback != null) {
            outer.clickCallback.showDialog(match);
        }
    }
}
