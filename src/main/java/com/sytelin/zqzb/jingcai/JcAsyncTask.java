/*
 * Runs one follow or unfollow call on a background thread through the application's ApiFacade.
 * Subclasses read the returned object on the UI thread and, when it is null, read the exception
 * kept in error.
 */
package com.sytelin.zqzb.jingcai;

import android.content.Context;
import android.os.AsyncTask;

import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;

/**
 * Follows (op "1") or unfollows (op "2") a user of the lottery community; the result is the
 * server's status and message as a TextPair, null with error set on failure.
 */
public class JcAsyncTask extends AsyncTask<Void, Void, Object> {
	protected final Context context;
	private final String token;
	private final String targetId;
	private final String op;
	/**
	 * Set only when the call throws, and always paired with a null result from doInBackground.
	 */
	protected Exception error;

	public JcAsyncTask(Context context, String token, String targetId, String op) {
		this.context = context;
		this.token = token;
		this.targetId = targetId;
		this.op = op;
	}

	@Override
	protected Object doInBackground(Void... params) {
		// The application context must be a SuperLiveApplication; the cast sits outside the try,
		// so a wrong type throws instead of filling error.
		ApiFacade api = ((SuperLiveApplication) context.getApplicationContext()).getApi();
		try {
			// The facade's argument names do not match the url slots: this order puts the op,
			// the target and the token where Attention/1/{op}/{target}/{token} wants them.
			return api.fetchWalletSummary(token, targetId, op);
		} catch (Exception e) {
			error = e;
			return null;
		}
	}
}
