/*
 * Sends one share-plan call on a background thread. doInBackground hands over to sendShare, which
 * reaches the ApiFacade through the application object and passes the token together with value.
 */
package com.sytelin.zqzb.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;

/**
 * Fire-and-forget request; the caller gets no result and no error.
 */
public class SharePlanTask extends AsyncTask<Void, Void, Void> {
	private Context context;

	private String value;

	public SharePlanTask(Context context, String value) {
		this.context = context;
		this.value = value;
	}

	protected Void sendShare(Void... params) {
		// The cast requires the application object to be a SuperLiveApplication; if it is not, a
		// ClassCastException is thrown outside the try.
		ApiFacade api = ((SuperLiveApplication) context.getApplicationContext()).getApi();

		try {
			// Reads AppConfig.token when the task runs; it is empty or stale before a login has
			// completed.
			api.sharePlan(AppConfig.token, value);
		} catch (Exception e) {

		}

		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return sendShare(params);
	}

}
