package com.sytelin.zqzb.handler;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

/**
 * Handler that keeps a ViewGroup; handleMessage is empty, so delivered messages have no effect.
 */
public class MessageHandler extends Handler {

    private ViewGroup container;

    public MessageHandler(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
