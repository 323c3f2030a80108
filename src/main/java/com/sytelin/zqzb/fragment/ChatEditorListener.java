/*
 * Sends a chat message when the keyboard's send action fires, using the same token check as the
 * fragment's send button: an empty token calls LoginHelper.logout2 and sets
 * ConfigFlags.loginRequested instead of sending.
 */
package com.sytelin.zqzb.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.util.ConfigFlags;
import com.sytelin.zqzb.util.LoginHelper;

class ChatEditorListener implements TextView.OnEditorActionListener {

    final ChatFragment fragment;

    ChatEditorListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            // A null token is not equal to "", so it takes the send path.
            if (!"".equals(AppConfig.token)) {
                fragment.sendMessage();
            } else {
                new LoginHelper(fragment.getActivity()).logout2();
                ConfigFlags.loginRequested = true;
            }
        }
        // Returning false leaves the action unconsumed, so the TextView still does its default
        // handling.
        return false;
    }
}
