/*
 * Sends one copy-plan call on a background thread. doInBackground hands over to sendCopy, which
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
public class CopyPlanTask extends AsyncTask<Void, Void, Void> {
	private Context context;

	private String value;

	public CopyPlanTask(Context context, String value) {
		this.context = context;
		this.value = value;
	}

	protected Void sendCopy(Void... params) {
		// The cast requires the application object to be a SuperLiveApplication; if it is not, a
		// ClassCastException is thrown outside the try.
		ApiFacade api = ((SuperLiveApplication) context.getApplicationContext()).getApi();

		try {
			// Uses the token stored in AppConfig at the time the task runs, so it must be set
			// after login.
			api.copyPlan(AppConfig.token, value);
		} catch (Exception e) {

		}

		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return sendCopy(params);
	}

}
