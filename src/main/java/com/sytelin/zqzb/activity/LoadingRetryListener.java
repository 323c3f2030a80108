/*
 * A retry from the progress task does not rerun the request; it goes straight to the activity's
 * navigation to the main screen.
 */
package com.sytelin.zqzb.activity;

import com.sytelin.zqzb.v3.task.ProgressTask;

class LoadingRetryListener implements ProgressTask.RetryListener {

    final LoadingActivity activity;

    LoadingRetryListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.navigateToMain();
    }

}
