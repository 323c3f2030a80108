/*
 * Loads a StatInfo for one key through fetchCouponDetail on a background thread, with no dialog,
 * and turns it into user feedback on the main thread. doInBackground stores any exception,
 * onPostExecute forwards the result to onLoaded, and onLoaded routes on getName.
 */
package com.sytelin.zqzb.jingcai.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.model.StatInfo;
import com.sytelin.zqzb.util.ErrorHandler;

public class LoadStatusTask extends AsyncTask<Void, Void, StatInfo> {

	private Exception exception;
	private String key = "";
	private Context context;

	public LoadStatusTask(Context context_, String key_) {
		this.key = key_;
		this.context = context_;
	}

	protected StatInfo doInBackground(Void... voids) {
		StatInfo statBeanInfo = null;
		ApiFacade apiManager = ((SuperLiveApplication) context
				.getApplicationContext()).getApi();
		try {
			statBeanInfo = apiManager.fetchCouponDetail(key);
		} catch (Exception localException1) {
			this.exception = localException1;
		}
		return statBeanInfo;
	}

	protected void onPostExecute(StatInfo statBeanInfo) {
		onLoaded(statBeanInfo);
	}

	protected void onLoaded(StatInfo statBeanInfo) {
		if (statBeanInfo == null) {
			ErrorHandler.handle(this.context, this.exception);
		} else if ((!"".equals(statBeanInfo.getName()))
				&& (!"_0000".equals(statBeanInfo.getName()))) {
			// A "null token" name opens MyCenterActivity before showing the re-login toast. Any
			// other name besides "" and "_0000" shows getCode through ToastHelper, so that message
			// is silenced when ToastHelper.enabled is false.
			if ((statBeanInfo.getName().equals("null token"))) {
				LoginHelper.startLoginActivity(context);
				ToastHelper.showShort(this.context, "请重新登录");
			}else{
				
				ToastHelper.show(this.context,
						statBeanInfo.getCode(), 1000);
			}
			
		}
	}

}
