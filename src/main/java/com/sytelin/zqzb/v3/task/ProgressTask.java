package com.sytelin.zqzb.v3.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.LookupItem;
import com.sytelin.zqzb.task.ApkDownloadTask;
import com.sytelin.zqzb.util.AppUtils;
import com.sytelin.zqzb.util.ErrorHandler;

/**
 * The version check. The answer carries the newest version code (remark), how strongly it is
 * urged (name: above 1 even a silent check shows it), its notes (value) and the download url
 * (type). A silent check shows no progress and only an urged update.
 */
public class ProgressTask extends AsyncTask<Void, Void, LookupItem> {

	/** Told when an update offer stops what the screen would do next. */
	public interface CancelListener {
		void onCancel();
	}

	/** Told when the user goes on without updating. */
	public interface RetryListener {
		void onRetry();
	}

	private final Activity activity;
	private final boolean silent;
	private CancelListener cancelListener;
	private RetryListener retryListener;
	private ProgressDialog progress;
	private AlertDialog updateDialog;
	private Exception error;

	public ProgressTask(Activity activity, boolean silent) {
		this.activity = activity;
		this.silent = silent;
	}

	public void setCancelListener(CancelListener listener) {
		cancelListener = listener;
	}

	public void setRetryListener(RetryListener listener) {
		retryListener = listener;
	}

	@Override
	protected void onPreExecute() {
		if (!silent) {
			progress = ProgressDialog.show(activity, null, "请稍候...");
		}
	}

	@Override
	protected LookupItem doInBackground(Void... params) {
		ApiFacade api = ((SuperLiveApplication) activity.getApplicationContext()).getApi();
		try {
			return api.submitForm(AppUtils.getChannel(activity),
					String.valueOf(AppUtils.getVersionCode(activity)), "足球直播_android版",
					AppUtils.getUdid(activity));
		} catch (Exception e) {
			error = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(LookupItem result) {
		onResult(result);
	}

	protected void onResult(LookupItem info) {
		if (progress != null) {
			progress.dismiss();
		}
		if (info == null) {
			if (!silent) {
				ErrorHandler.handle(activity, error);
			}
			return;
		}
		boolean newer = !TextUtils.isEmpty(info.getRemark())
				&& AppUtils.getVersionCode(activity) < Integer.parseInt(info.getRemark());
		if (newer && (!silent || (TextUtils.isEmpty(info.getName()) ? 0 : Integer.parseInt(info.getName())) > 1)) {
			showUpdateDialog(info);
		} else if (!silent) {
			Toast.makeText(activity, "当前已经是最新版本.", Toast.LENGTH_LONG).show();
		}
	}

	/** Stops the check and closes what it shows. */
	public void cancelTask() {
		cancel(true);
		if (progress != null) {
			progress.dismiss();
		}
		if (updateDialog != null) {
			updateDialog.dismiss();
		}
	}

	private void showUpdateDialog(final LookupItem info) {
		if (cancelListener != null) {
			cancelListener.onCancel();
		}
		updateDialog = new AlertDialog.Builder(activity).setTitle("升级提示")
				.setMessage(info.getValue()).setCancelable(false)
				.setPositiveButton("立刻下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new ApkDownloadTask(activity, "update.apk", info.getType()).execute();
					}
				}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (retryListener != null) {
							retryListener.onRetry();
						}
					}
				}).create();
		updateDialog.show();
	}
}
