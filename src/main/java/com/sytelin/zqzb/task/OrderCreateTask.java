/*
 * Places a bet on a background thread by handing every constructor argument unchanged to
 * ApiFacade.placeBet. createOrder returns the resulting ProfileDetail, or null after an exception.
 * In that case it stores the exception in error instead of throwing, leaving the caller to check
 * error when the result is null.
 */
package com.sytelin.zqzb.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.ProfileDetail;

public class OrderCreateTask extends AsyncTask<Void, Void, ProfileDetail> {
	private Context context;

	protected Exception error = null;
	private String goodsId, shopId, address, phone;
	private int quantity, count;

	private String remark = "", contact = "", couponCode = "", note = "";

	public OrderCreateTask(Context context, String goodsId, String shopId, String address, String phone,
			int quantity, int count, String remark, String contact, String couponCode, String note) {
		this.context = context;
		this.goodsId = goodsId;
		this.shopId = shopId;

		this.address = address;
		this.phone = phone;
		this.quantity = quantity;
		this.count = count;
		this.remark = remark;
		this.contact = contact;
		this.couponCode = couponCode;
		this.note = note;

	}

	protected ProfileDetail createOrder(Void... params) {
		ApiFacade api = ((SuperLiveApplication) context.getApplicationContext()).getApi();

		ProfileDetail result = null;

		try {
			// Both int arguments share a type, so swapping quantity and count here would still
			// compile.
			result = api.placeBet(goodsId, shopId, address, phone, quantity, count, remark, contact, couponCode, note);
		} catch (Exception e) {
			error = e;
		}

		return result;
	}

	@Override
	protected ProfileDetail doInBackground(Void... params) {
		return createOrder(params);
	}

}
