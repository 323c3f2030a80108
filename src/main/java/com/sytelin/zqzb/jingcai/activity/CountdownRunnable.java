/*
 * Background loop that posts one tick to the activity's handler each second until 61 ticks are
 * sent or the running flag is cleared.
 */
package com.sytelin.zqzb.jingcai.activity;

class CountdownRunnable implements Runnable {

	final MyPhoneBindActivity activity;
	
	CountdownRunnable(MyPhoneBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// ticks once a second while the countdown is running
		for (int i = 0; i <= 60; i++) {
			if(!activity.running){
				break;
			}
			try {
				// Each sleep comes before its send, so the first tick arrives one second after
				// start.
				Thread.sleep(1000);
				activity.handler.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
