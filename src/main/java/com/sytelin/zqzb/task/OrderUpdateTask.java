/*
 * Calls ApiFacade.submitBet in the background with a user's token, contact fields and paging
 * values. doInBackground returns the resulting ProfileDetail as a plain Object. updateOrder
 * catches any exception into error and returns null in that case.
 */
package com.sytelin.zqzb.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.ProfileDetail;

public class OrderUpdateTask extends AsyncTask<Void, Void, Object> {
	private Context context;

	protected Exception error = null;
	private String userId, token, address, phone, city;
	private int page, pageSize;

	public OrderUpdateTask(Context context, String userId, String token, String address, String phone, String city,
			int page, int pageSize) {
		this.context = context;
		this.userId = userId;
		this.token = token;
		this.address = address;
		this.phone = phone;
		this.city = city;
		this.page = page;
		this.pageSize = pageSize;

	}

	protected ProfileDetail updateOrder(Void... params) {
		// Throws ClassCastException if the application object is not a SuperLiveApplication.
		ApiFacade api = ((SuperLiveApplication) context.getApplicationContext()).getApi();

		ProfileDetail result = null;

		try {
			result = api.submitBet(userId, token, address, phone, city, page, pageSize);
		} catch (Exception e) {
			error = e;
		}

		return result;
	}

	@Override
	protected Object doInBackground(Void... params) {
		return updateOrder(params);
	}

}
