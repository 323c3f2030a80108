/*
 * When the loading progress task is cancelled, clears every pending callback and message on the
 * activity's handler; passing null matches all of them regardless of token.
 */
package com.sytelin.zqzb.activity;

import com.sytelin.zqzb.v3.task.ProgressTask;

class LoadingCancelListener implements ProgressTask.CancelListener {

    final LoadingActivity activity;

    LoadingCancelListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.handler.removeCallbacksAndMessages(null);
    }

}
