/*
 * Sends message 1 to the activity's handler once a second, 61 times in all (i runs from 0 to 60),
 * which is one full countdown from 60 down to 0.
 */
package com.sytelin.zqzb.v3.activity;

/**
 * Background ticker for PhoneBindHandler; it never touches views itself.
 */
class CountdownRunnable implements Runnable {

	final V3_PhoneBindActivity activity;

	CountdownRunnable(V3_PhoneBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		for (int i = 0; i <= 60; i++) {
			// Leaving the screen stops the ticks.
			if (!activity.running) {
				break;
			}
			try {
				Thread.sleep(1000);
				activity.handler.sendEmptyMessage(1);
			} catch (InterruptedException e) {
				break;
			}
		}
	}
}
