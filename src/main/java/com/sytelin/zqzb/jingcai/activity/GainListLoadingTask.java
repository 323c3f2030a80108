/*
 * Makes the first ranking load behind a loading dialog that opens before the background work and
 * closes when the result arrives. On a "_0000" status it stores the result, logs it in debug mode,
 * and has the activity reset its lists. It then fills the four lists from the result and builds
 * the tabs last.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.content.Context;
import android.util.Log;

import com.sytelin.zqzb.jingcai.model.BangDanInfo;
import com.sytelin.zqzb.jingcai.helper.LoadInfoTask;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.model.GainListInfo;
import com.sytelin.zqzb.util.LoadingDialog;

class GainListLoadingTask extends LoadInfoTask {
	//加载对话框
	private LoadingDialog progressDialog;
	
	final JC_GainListActivity activity;
	GainListLoadingTask(JC_GainListActivity activity, Context context, String username, int page) {
		super(context, username, page);
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// 显示加载对话框
		progressDialog = new LoadingDialog(activity);
		progressDialog.show("\u8bf7\u7a0d\u5019...");
	}
	
	@Override
	protected void onLoaded(GainListInfo info) {
		// 关闭加载对话框
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// On a null result or another status, the dialog still closes but initLists and initTabs
		// never run.
		if (info == null || !info.getStatus().equals("_0000")) {
			return;
		}
		activity.matchData = info;
		if (UserSession.debug) {
			Log.e(getClass().getName(), activity.matchData.toString());
			for (int i = 0; i < info.getSingleMatches().size(); i++) {
				Log.e(getClass().getName(), ((BangDanInfo) info.getSingleMatches().get(i)).toString());
			}
		}
		// Order matters here: initLists runs before the four addAll calls and initTabs after them,
		// so the tabs are built over lists that are already filled.
		activity.initLists();
		activity.todayMatches.addAll(info.getSingleMatches());
		activity.weekMatches.addAll(info.getBonusMatches());
		activity.monthMatches.addAll(info.getMixedMatches());
		activity.bothMatches.addAll(info.getPassMatches());
		activity.initTabs();
	}
}
