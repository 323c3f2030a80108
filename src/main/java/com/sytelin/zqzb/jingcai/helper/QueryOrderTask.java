/*
 * Queries one record through fetchCouponRange with a key, an id and a status on a background
 * thread, then reports the outcome on the main thread. Like LoadStatusTask, it shows no dialog and
 * keeps any exception in a field for onLoaded. It routes on a single response field, getRemark.
 */
package com.sytelin.zqzb.jingcai.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.model.OrderInfo;
import com.sytelin.zqzb.util.ErrorHandler;

public class QueryOrderTask extends AsyncTask<Void, Void, OrderInfo> {

	private Exception exception;
	private Context context;
	private String key = "";
	private int status = 1;
	private int id;

	/**
	 * Unlike the other load tasks, key comes before context here, so check the argument order at
	 * call sites.
	 */
	public QueryOrderTask(String key_, Context context_, int id_, int status_) {
		this.key = key_;
		this.context = context_;
		this.id = id_;
		this.status = status_;
	}

	protected OrderInfo doInBackground(Void... voids) {
		OrderInfo orderBeanInfo = null;
		ApiFacade apiManager = ((SuperLiveApplication) context
				.getApplicationContext()).getApi();
		try {
			orderBeanInfo = apiManager.fetchCouponRange(key, id, status);
		} catch (Exception localException1) {
			this.exception = localException1;
		}
		return orderBeanInfo;
	}

	protected void onPostExecute(OrderInfo orderBeanInfo) {
		onLoaded(orderBeanInfo);
	}

	protected void onLoaded(OrderInfo orderBeanInfo) {
		if (orderBeanInfo == null) {
			ErrorHandler.handle(this.context, this.exception);
		} else if ((!"".equals(orderBeanInfo.getRemark()))
				&& (!"_0000".equals(orderBeanInfo.getRemark()))) {
			// A "null token" remark sends the user to MyCenterActivity and shows a re-login toast.
			// Any other remark besides "" and "_0000" toasts getPayType through ToastHelper.
			if ((orderBeanInfo.getRemark().equals("null token"))) {
				LoginHelper.startLoginActivity(context);
				ToastHelper.showShort(this.context, "请重新登录");
			}else{
				
				ToastHelper.show(this.context,
						orderBeanInfo.getPayType(), 1000);
			}
			
		}
	}

}
