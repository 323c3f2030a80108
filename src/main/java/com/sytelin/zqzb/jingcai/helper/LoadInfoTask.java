/*
 * Fetches one page through fetchCouponPage on a background thread and reports problems as toasts;
 * unlike the other load tasks, it shows no wait dialog. doInBackground keeps any caught exception
 * in a field, and onLoaded reads it once onPostExecute runs on the main thread.
 */
package com.sytelin.zqzb.jingcai.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.GainListInfo;
import com.sytelin.zqzb.util.ErrorHandler;

public class LoadInfoTask extends AsyncTask<Void, Void, GainListInfo> {

	private Exception exception;
	private Context context;
	private String key = "";
	private int page;

	public LoadInfoTask(Context context_, String key_, int page_) {
		this.context = context_;
		this.key = key_;
		this.page = page_;
	}

	protected GainListInfo doInBackground(Void... voids) {
		GainListInfo gainBeanInfo = null;
		ApiFacade apiManager = ((SuperLiveApplication) context
				.getApplicationContext()).getApi();
		try {
			gainBeanInfo = apiManager.fetchCouponPage(key, page);
		} catch (Exception localException1) {
			this.exception = localException1;
		}
		return gainBeanInfo;
	}

	protected void onPostExecute(GainListInfo gainBeanInfo) {
		onLoaded(gainBeanInfo);
	}

	protected void onLoaded(GainListInfo gainBeanInfo) {
		// Only the status is checked here. A status of "" or "_0000" stays silent. Any other
		// status, including "null token", only toasts getMessage and never opens the login screen.
		if (gainBeanInfo == null) {
			ErrorHandler.handle(this.context, this.exception);
		} else if ((!"".equals(gainBeanInfo.getStatus()))
				&& (!"_0000".equals(gainBeanInfo.getStatus()))) {
			Toast.makeText(this.context, gainBeanInfo.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}
}
