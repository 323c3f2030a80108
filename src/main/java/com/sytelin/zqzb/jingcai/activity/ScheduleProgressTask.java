/*
 * ScheduleLoadTask subclass that wraps the load in a modal loading dialog, shown before the base
 * pre-step and closed before the base post-step.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.content.Context;

import com.sytelin.zqzb.model.BetData;
import com.sytelin.zqzb.util.LoadingDialog;

class ScheduleProgressTask extends JC_BiFenActivity.ScheduleLoadTask {

	final JC_BiFenActivity activity;
	private LoadingDialog dialog;
	
	ScheduleProgressTask(JC_BiFenActivity activity, Context context, int dayOffset) {
		// ScheduleLoadTask is an inner class, so its superclass constructor is called on the
		// activity instance.
		activity.super(context, dayOffset);
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		dialog = new LoadingDialog(activity.context);
		dialog.show("请稍候...");
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(BetData schedule) {
		// The dialog is closed before the base code handles the data, so the list updates with no
		// dialog over it.
		if(dialog != null){
			dialog.dismiss();
		}
		super.onPostExecute(schedule);
	}
	
}
