/*
 * A base worker thread: the subclass supplies work(), and run() calls work() and then onFinish().
 * Pausing is cooperative. pause() only raises a flag under lock. work() must call waitIfPaused()
 * at its own checkpoints, where it blocks until resumeThread() clears the flag and notifies.
 */
package com.sytelin.zqzb.v3.login;

import android.util.Log;

public abstract class PausableThread extends Thread {

	private boolean logEnabled = false;
	private String tag = "WorkerThread";
	private Object lock = new Object();
	private boolean paused = false;

	private boolean stopped = false;

	public PausableThread() {
		// Runs from the superclass constructor, so subclass fields are not yet initialized when an
		// override executes.
		onInit();
	}

	protected void onInit() {
	}

	public void resumeThread() {
		synchronized (lock) {
			paused = false;
			lock.notify();
		}
	}

	public void pause() {
		synchronized (lock) {
			paused = true;
			if (logEnabled)
				Log.e(tag, getName() + "-is onPuse");
		}
	}

	public void waitIfPaused() {
		synchronized (lock) {
			if (paused)
				try {
					lock.wait();
				} catch (InterruptedException ex) {
					if (logEnabled)
						Log.e(tag, getName() + "-is stop");
					// An interrupt during the wait ends it and sets stopped, which work() can poll
					// through isStopped().
					stopped = true;
				}
		}
	}

	@Override
	public void run() {
		work();
		onFinish();
	}

	protected abstract void work();

	protected void onFinish() {

	}

	public boolean isLogEnabled() {
		return logEnabled;
	}

	public void setLogEnabled(boolean logEnabled) {
		this.logEnabled = logEnabled;
	}

	public boolean isStopped() {
		return stopped;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

}
