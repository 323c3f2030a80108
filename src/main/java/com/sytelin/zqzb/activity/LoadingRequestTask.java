/*
 * Progress task for the loading screen that chains the next step once its result arrives: after
 * the base handling it creates a new CatesLoadTask, stores it on the activity and starts it.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;

import com.sytelin.zqzb.model.LookupItem;
import com.sytelin.zqzb.v3.task.ProgressTask;

class LoadingRequestTask extends ProgressTask {

    final LoadingActivity activity;

    LoadingRequestTask(LoadingActivity activity, Activity context, boolean cancellable) {
        super(context, cancellable);
        this.activity = activity;
    }

    @Override
    protected void onResult(LookupItem result) {
        super.onResult(result);
        activity.catesTask = activity.new CatesLoadTask();
        activity.catesTask.execute();
    }

}
