/*
 * Drives a repeating score refresh for a ChannelFragment: each message with what == 2 may start a
 * ScoreTask and then queues the same message again 30 seconds later, so the cycle keeps running
 * once started.
 */
package com.sytelin.zqzb.fragment;

import android.os.Handler;
import android.os.Message;

import com.sytelin.zqzb.util.NetworkUtils;

class AutoRefreshHandler extends Handler {
    final ChannelFragment activity;

    AutoRefreshHandler(ChannelFragment channelFragment) {
        this.activity = channelFragment;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 2:
                // On Wi-Fi scores always refresh; on other networks only when the autoBiFen
                // preference is true (default false). The next message is queued either way, so
                // the cycle continues even when no task runs.
                if (NetworkUtils.isWifiConnected(activity.context)) {
                    activity.new ScoreTask().execute();
                } else {
                    if (activity.prefs.getBoolean("autoBiFen", false)) {
                        activity.new ScoreTask().execute();
                    }
                }
                // 30秒后再次刷新比分
                sendEmptyMessageDelayed(2, 30000);
                break;
        }
    }
}
