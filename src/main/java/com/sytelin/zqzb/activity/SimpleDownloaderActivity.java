/*
 * Starts an ApkDownloadTask that saves to update.apk from the url extra as soon as the activity is
 * created; the activity sets no layout of its own.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sytelin.zqzb.task.ApkDownloadTask;

/**
 * Downloads the new version from the "url" extra, showing the download's progress dialog.
 */
public class SimpleDownloaderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ApkDownloadTask(this, "update.apk", getIntent().getStringExtra("url")).execute();
	}
}
