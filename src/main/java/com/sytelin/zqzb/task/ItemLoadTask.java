/*
 * Loads ranking data for one item id off the main thread through the application's ApiFacade.
 * fetchItem is called from doInBackground and yields null when the call throws. It records that
 * exception in error, so a null result may come with a stored error.
 */
package com.sytelin.zqzb.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.UserInfo3;

public class ItemLoadTask extends AsyncTask<Void, Void, Object> {
	private Context context;

	protected Exception error = null;
	private String itemId;

	public ItemLoadTask(Context context,String itemId) {
		this.context = context;
		this.itemId = itemId;
	}
	
	protected UserInfo3 fetchItem(Void... params) {
		ApiFacade api = ((SuperLiveApplication) context.getApplicationContext()).getApi();
		
		UserInfo3 result = null;

		try {
			result = api.fetchRanking(itemId);
		} catch (Exception e) {
			error = e;
		}

		return result;
	}

	@Override
	protected Object doInBackground(Void... params) {
		return fetchItem(params);
	}

}
