/*
 * Dismiss handler for the update dialog on the main tab screen: the dialog always closes, and an
 * update whose name is "3" also finishes the activity.
 */
package com.sytelin.zqzb.activity;

import android.view.View;

import com.sytelin.zqzb.model.LookupItem;

class MainTabDismissListener implements View.OnClickListener {

    final MainTabActivity activity;
    private final LookupItem updateInfo;

    MainTabDismissListener(MainTabActivity activity, LookupItem updateInfo) {
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        if ("3".equals(updateInfo.getName())) {
            activity.finish();
        }
    }

}
