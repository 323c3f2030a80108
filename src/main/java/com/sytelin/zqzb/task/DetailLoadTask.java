/*
 * Fetches a user's details on a background thread from the application's shared ApiFacade, using
 * the account and password given at construction. doInBackground delegates to fetchDetail, which
 * returns null on failure and keeps the caught exception in error for whatever code handles the
 * result.
 */
package com.sytelin.zqzb.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.UserInfo2;

public class DetailLoadTask extends AsyncTask<Void, Void, Object> {
	private Context context;

	protected Exception error = null;
	private String account;
	private String password;

	public DetailLoadTask(Context context,String account,String password) {
		this.context = context;
		this.account = account;
		this.password=password;
	}
	
	protected UserInfo2 fetchDetail(Void... params) {
		ApiFacade api = ((SuperLiveApplication) context.getApplicationContext()).getApi();
		
		UserInfo2 result = null;

		try {
			result = api.fetchDetails(account, password);
		} catch (Exception e) {
			error = e;
		}

		return result;
	}

	@Override
	protected Object doInBackground(Void... params) {
		return fetchDetail(params);
	}

}
