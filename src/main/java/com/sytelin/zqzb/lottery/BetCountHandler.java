/*
 * Built without a Looper, the handler runs messages on the thread that created it. A what of 1
 * selects the button; any other value clears it.
 */
package com.sytelin.zqzb.lottery;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

/**
 * Shows on the bet button whether any option is picked: message 0 for none, 1 for some.
 */
public class BetCountHandler extends Handler {
	final Button betButton;

	public BetCountHandler(Button betButton) {
		this.betButton = betButton;
	}

	@Override
	public void handleMessage(Message msg) {
		betButton.setSelected(msg.what == 1);
	}
}
