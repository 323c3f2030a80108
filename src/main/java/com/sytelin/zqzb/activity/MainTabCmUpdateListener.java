/*
 * Handles the confirm button of the update dialog: it starts an ApkDownloadTask that saves to the
 * file name update.apk and is given the update info's type value, then closes the dialog.
 */
package com.sytelin.zqzb.activity;

import android.view.View;

import com.sytelin.zqzb.model.LookupItem;
import com.sytelin.zqzb.task.ApkDownloadTask;

class MainTabCmUpdateListener implements View.OnClickListener {

    final MainTabActivity_CM activity;
    private final LookupItem updateInfo;

    MainTabCmUpdateListener(MainTabActivity_CM activity, LookupItem updateInfo) {
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(View v) {
        ApkDownloadTask apkDownload = new ApkDownloadTask(activity,
                "update.apk", updateInfo.getType());
        apkDownload.execute();
        activity.dialog.dismiss();
    }

}
