/*
 * Polls the owning download task's counter and shows the percentage on its progress bar and text.
 */
package com.sytelin.zqzb.task;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final ApkDownloadTask owner;

	ProgressHandler(ApkDownloadTask ApkDownloadTask) {
		owner = ApkDownloadTask;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.counter.getCurrent() != 0l) {
			// For example, a current of 250 with a total of 1000 gives 25.
			int percent = (int) (owner.counter.getCurrent() * 100 / owner.counter
					.getTotal());
			owner.progressBar.setProgress(percent);
			owner.progressText.setText(percent + "%");
		}
		// Re-posts itself, so polling continues every 500 ms whatever the progress.
		sendEmptyMessageDelayed(1, 500);
	}
}
