/*
 * Downloads url into fileName under the app's external files folder on a background thread, then
 * opens the file with the package installer. onPreExecute builds the progress dialog and starts
 * ProgressHandler, and doInBackground updates counter as bytes arrive. onPostExecute and
 * onCancelled both go through finish to stop those messages and close the dialog. cancel() also
 * aborts the HTTP request, so a read waiting on the network ends too.
 */
package com.sytelin.zqzb.task;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sytelin.zqzb.net.HttpClientFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * Downloads a new version of the app with a progress dialog, then hands the file to the
 * installer.
 */
public class ApkDownloadTask extends AsyncTask<Void, Void, File> {

	/** Bytes read so far, of the total the server announced. */
	static class Counter {
		/**
		 * Both fields are volatile so that another thread sees each new value. The += in the
		 * download loop works as a plain read and write because that loop is the only writer.
		 */
		private volatile long current;
		/**
		 * Taken from getContentLength, which is negative when the server sends no length.
		 */
		private volatile long total;

		long getCurrent() {
			return current;
		}

		long getTotal() {
			return total;
		}
	}

	private final Context context;
	private final String fileName;
	private final String url;
	final Counter counter = new Counter();
	ProgressBar progressBar;
	TextView progressText;
	private AlertDialog dialog;
	private ProgressHandler progressHandler;
	private HttpGet request;

	public ApkDownloadTask(Context context, String fileName, String url) {
		this.context = context;
		this.fileName = fileName;
		this.url = url;
	}

	@Override
	protected void onPreExecute() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		progressText = new TextView(context);
		progressText.setText("0%");
		layout.addView(progressBar);
		layout.addView(progressText);
		dialog = new AlertDialog.Builder(context).setTitle("正在下载").setView(layout)
				.setOnCancelListener(new CancelListener(this)).create();
		dialog.show();
		progressHandler = new ProgressHandler(this);
		// finish removes messages with the same what value 1, so the two must stay in step.
		progressHandler.sendEmptyMessage(1);
	}

	@Override
	protected File doInBackground(Void... params) {
		File file = new File(context.getExternalFilesDir(null), fileName);
		try {
			request = new HttpGet(url);
			HttpResponse response = HttpClientFactory.create().execute(request);
			// Any status but 200 gives null, which onPostExecute reports with a failure toast.
			if (response.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			HttpEntity entity = response.getEntity();
			counter.total = entity.getContentLength();
			InputStream in = entity.getContent();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int length;
			// isCancelled is checked before each read, so a cancel stops the copy within one 8 KB
			// buffer.
			while (!isCancelled() && (length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
				counter.current += length;
			}
			out.close();
			in.close();
		} catch (IOException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
		return isCancelled() ? null : file;
	}

	@Override
	protected void onPostExecute(File file) {
		finish();
		if (file == null) {
			Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start even when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCancelled() {
		finish();
	}

	/** Stops the download and its dialog. */
	void cancel() {
		cancel(true);
		if (request != null) {
			request.abort();
		}
	}

	private void finish() {
		progressHandler.removeMessages(1);
		dialog.dismiss();
	}
}
