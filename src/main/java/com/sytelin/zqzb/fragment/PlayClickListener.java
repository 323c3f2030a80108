package com.sytelin.zqzb.fragment;

import android.view.View;

import com.sytelin.zqzb.app.AppConfig;

/**
 * Plays the chosen item and allows mobile data for every later tap.
 */
class PlayClickListener implements View.OnClickListener {
    final MatchDetailFragment fragment;
    private final int position;

    PlayClickListener(MatchDetailFragment matchDetailFragment, int position) {
        this.fragment = matchDetailFragment;
        this.position = position;
    }

    public void onClick(View view) {
        fragment.selectItem(position);
        // Once set, the warning is no longer shown to any list.
        AppConfig.mobileDataAllowed=true;
        fragment.dialog.dismiss();
    }
}
