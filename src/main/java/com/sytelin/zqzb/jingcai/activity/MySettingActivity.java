/*
 * Settings screen whose click handler sends each row to its action. Clearing the cache and
 * installing an update both go through showDialog, whose OK button runs SettingActionListener with
 * action code 0 or 1. VersionCheckTask asks the server for version info off the UI thread. It
 * keeps the answer in versionInfo and offers the update only when the server's version code is
 * above the installed one. Both tasks put a new LoadingDialog into the shared loadingDialog field
 * and dismiss it when they finish.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.jingcai.view.HeadLayout;
import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.PreferenceHelper;
import com.sytelin.zqzb.model.LookupItem;
import com.sytelin.zqzb.util.AppUtils;
import com.sytelin.zqzb.util.CacheUtils;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Settings of the user centre: clear the cache, check for an update, feedback, real name and
 * logout. Both confirmations use the settings dialog with SettingActionListener.
 */
public class MySettingActivity extends Activity implements View.OnClickListener {

	private TextView cacheText;
	LoadingDialog loadingDialog;
	ClearCacheTask clearCacheTask;
	/** The last version answer; its download URL is used when the user accepts the update. */
	LookupItem versionInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jc_mysetting);
		HeadLayout head = (HeadLayout) findViewById(R.id.setting_head);
		head.setTitle("设置");
		head.getBackLayout().setOnClickListener(this);
		cacheText = (TextView) findViewById(R.id.setting_tv_cache);
		// The size is shown once at start and read again after ClearCacheTask finishes.
		cacheText.setText(CacheUtils.getCacheSize(this));
		((TextView) findViewById(R.id.setting_tv_version)).setText(AppUtils.getVersionName(this));
		findViewById(R.id.setting_rl_cache).setOnClickListener(this);
		findViewById(R.id.setting_rl_version).setOnClickListener(this);
		findViewById(R.id.setting_tv_fankui).setOnClickListener(this);
		findViewById(R.id.setting_tv_realName).setOnClickListener(this);
		findViewById(R.id.setting_btn_exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jc_head_back:
			finish();
			break;
		case R.id.setting_rl_cache:
			showDialog("清除缓存", "确定要清除缓存吗？", 0);
			break;
		case R.id.setting_rl_version:
			// Each tap creates a new task, because an AsyncTask instance can run only once.
			new VersionCheckTask().execute();
			break;
		case R.id.setting_tv_fankui:
			startActivity(new Intent(this, MyFanKuiActivity.class));
			break;
		case R.id.setting_tv_realName:
			startActivity(new Intent(this, MyRealNameActivity.class));
			break;
		case R.id.setting_btn_exit:
			// Logout clears the stored token and nickname as well as the in-memory AppConfig
			// copies. Screens such as recharge then see the empty token and send the user to log
			// in.
			PreferenceHelper.putValue(this, "token", "");
			PreferenceHelper.putValue(this, "nickname", "");
			AppConfig.token = "";
			AppConfig.nickname = "";
			Toast.makeText(this, "已退出登录", 1000).show();
			finish();
			break;
		}
	}

	/** Asks before an action: 0 clears the cache, 1 downloads the update. */
	void showDialog(String title, String message, int action) {
		// Each call builds a fresh dialog. The title and message are filled in, and the action
		// code travels with the OK listener.
		Dialog dialog = new Dialog(this, R.style.mySet_dialog);
		dialog.setContentView(R.layout.jc_mysetdialog);
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
		((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
		Button cancel = (Button) dialog.findViewById(R.id.dialog_canel);
		Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
		cancel.setText("取消");
		ok.setText("确定");
		cancel.setOnClickListener(new DialogDismissListener(this, dialog));
		ok.setOnClickListener(new SettingActionListener(this, dialog, action));
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("设置");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设置");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	class ClearCacheTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			// Created on the UI thread before the work starts, and dismissed again in
			// onPostExecute.
			loadingDialog = new LoadingDialog(MySettingActivity.this);
			loadingDialog.show("正在删除");
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread. The size label is only updated back on the UI thread.
			CacheUtils.clearCache(MySettingActivity.this);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			loadingDialog.dismiss();
			cacheText.setText(CacheUtils.getCacheSize(MySettingActivity.this));
		}
	}

	class VersionCheckTask extends AsyncTask<Void, Void, LookupItem> {
		private Exception error;

		@Override
		protected void onPreExecute() {
			loadingDialog = new LoadingDialog(MySettingActivity.this);
			loadingDialog.show("正在检查更新");
		}

		@Override
		protected LookupItem doInBackground(Void... params) {
			// The API object is taken from the application, so this needs the application to be a
			// SuperLiveApplication.
			ApiFacade api = ((SuperLiveApplication) getApplicationContext()).getApi();
			try {
				// Sends the channel, the installed version code as text, an app label and the
				// value from AppUtils.getUdid.
				return api.submitForm(AppUtils.getChannel(MySettingActivity.this),
						String.valueOf(AppUtils.getVersionCode(MySettingActivity.this)), "足球直播_android版",
						AppUtils.getUdid(MySettingActivity.this));
			} catch (Exception e) {
				// The exception is kept for onPostExecute, where a null result sends it to
				// ErrorHandler.
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(LookupItem result) {
			loadingDialog.dismiss();
			if (result == null) {
				ErrorHandler.handle(MySettingActivity.this, error);
			} else if (!TextUtils.isEmpty(result.getRemark())
					&& Integer.parseInt(result.getRemark()) > AppUtils.getVersionCode(MySettingActivity.this)) {
				// Stored before the dialog opens, so action 1 can read the download address when
				// OK is pressed.
				versionInfo = result;
				showDialog("升级提示", result.getValue(), 1);
			} else {
				Toast.makeText(MySettingActivity.this, "当前已经是最新版本.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
