/*
 * Turns any message it receives into navigation to the main screen; the message contents are
 * ignored, so every what value behaves the same.
 */
package com.sytelin.zqzb.activity;

import android.os.Handler;
import android.os.Message;

class LoadingHandler extends Handler {

    final LoadingActivity activity;

    LoadingHandler(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.navigateToMain();
    }

}
