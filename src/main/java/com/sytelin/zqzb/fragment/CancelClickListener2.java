/*
 * Closes the match detail fragment's mobile-data warning dialog when its cancel button is tapped,
 * without playing anything.
 */
package com.sytelin.zqzb.fragment;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
    final MatchDetailFragment fragment;

    CancelClickListener2(MatchDetailFragment matchDetailFragment) {
        this.fragment = matchDetailFragment;
    }

    public void onClick(View view) {
        fragment.dialog.dismiss();
    }
}
