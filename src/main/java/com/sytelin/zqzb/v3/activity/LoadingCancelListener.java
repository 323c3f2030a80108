/*
 * Each constructor sets exactly one of task or fragment and leaves the other null, and onCancel
 * picks the target by testing task.
 */
package com.sytelin.zqzb.v3.activity;

import android.content.DialogInterface;

/**
 * Backing out of a loading dialog stops what it waits for: the message list load or the avatar
 * upload.
 */
class LoadingCancelListener implements DialogInterface.OnCancelListener {

	final V3_MyMessageActivity.LoadMessagesTask task;
	final V3_UpdataPhotoActivity.UploadPhotoFragment fragment;

	LoadingCancelListener(V3_MyMessageActivity.LoadMessagesTask task) {
		this.task = task;
		this.fragment = null;
	}

	LoadingCancelListener(V3_UpdataPhotoActivity.UploadPhotoFragment fragment) {
		this.task = null;
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (task != null) {
			task.cancelLoad();
		} else {
			// Reached only through the fragment constructor, so fragment is non-null here.
			fragment.cancelUploadThread();
		}
	}
}
