/*
 * Requests odds for a name, keyword and type on a background thread through the application's
 * ApiFacade. loadList returns the PlayerEntry, or null when the call fails. Any exception is
 * caught and kept in error instead of propagating.
 */
package com.sytelin.zqzb.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.PlayerEntry;

public class ListLoadTask extends AsyncTask<Void, Void, Object> {

	private Context context;

	protected Exception error;

	private String name;

	protected String keyword;
	protected int type;

	public ListLoadTask(Context context, String name, int type,
			String keyword) {
		this.context = context;
		this.name = name;
		this.type = type;
		this.keyword = keyword;

	}

	protected PlayerEntry loadList(Void... params) {
		// The application context must be a SuperLiveApplication, otherwise this cast throws
		// ClassCastException.
		ApiFacade api = ((SuperLiveApplication) context
				.getApplicationContext()).getApi();

		PlayerEntry data = null;

		try {
			data = api.fetchOdds(name, keyword, type);
		} catch (Exception e) {
			error = e;
		}

		return data;

	}

	@Override
	protected Object doInBackground(Void... params) {
		return loadList(params);
	}

}
