/*
 * Feedback screen: the user types a message and an optional contact, and the header's right-hand
 * "发送" button sends them. FeedbackTask shows a loading dialog, calls the API facade in the
 * background with the two strings, then either reports the error through ErrorHandler or shows a
 * success toast and closes the screen.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.jingcai.view.HeadLayout;
import com.sytelin.zqzb.model.EmptyBean;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class MyFanKuiActivity extends Activity implements
		android.view.View.OnClickListener {
	private HeadLayout headLayout;
	private EditText contentEdit;
	private EditText telEdit;
	private LoadingDialog loadingDialog;
	/**
	 * Copied from the edit boxes on the UI thread before the task starts, then read in
	 * doInBackground.
	 */
	private String content = "";
	private String tel = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jc_fankui_activity);
		initViews();
	}
	private void initViews() {
		headLayout = (HeadLayout)findViewById(R.id.fankui_head);
		headLayout.getBackLayout().setOnClickListener(this);
		headLayout.setTitle("意见反馈");
		// The shared header's right text is hidden by default and is shown here as the send
		// button.
		headLayout.getTv_right().setVisibility(View.VISIBLE);
		headLayout.getTv_right().setText("发送");
		headLayout.getTv_right().setOnClickListener(this);
		
		contentEdit = (EditText)findViewById(R.id.fankui_content);
		telEdit  = (EditText)findViewById(R.id.fankui_tel);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jc_head_back:
			this.finish();
			break;
		case R.id.jc_head_tvRight:
			content = contentEdit.getText().toString().trim();
			tel = telEdit.getText().toString().trim();
			// Only the message is required; an empty contact is sent as an empty string.
			if("".equals(content)){
				ToastHelper.showShort(this, "请输入您的意见或建议");
				return ;
			}
			new FeedbackTask().execute();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 统计页面
		MobclickAgent.onPageStart("反馈");
		MobclickAgent.onResume(this);
		// JPush统计
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// 统计时长
		MobclickAgent.onPageEnd("反馈");
		MobclickAgent.onPause(this);
		// JPush统计
		JPushInterface.onPause(this);
	}
	class FeedbackTask extends AsyncTask<Void, Void, EmptyBean> {

		/**
		 * Kept so onFeedbackResult can pass the failure to ErrorHandler when the result is null.
		 */
		private Exception error;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog = new LoadingDialog(MyFanKuiActivity.this);
			loadingDialog.show("请稍候...");

		}

		@Override
		protected EmptyBean doInBackground(Void... params) {
			// Uses the application singleton instead of this activity's context.
			ApiFacade apiFacade = ((SuperLiveApplication) SuperLiveApplication
					.instance).getApi();
			EmptyBean result = null;
			try {
				// Sends the feedback text and contact; any exception leaves result null.
				result = apiFacade.fetchAccount(content, tel);
			} catch (Exception error) {
				this.error = error;
			}
			return result;
		}

		@Override
		protected void onPostExecute(EmptyBean result) {
			onFeedbackResult(result);

		}
		
		protected void onFeedbackResult(EmptyBean result) {
			loadingDialog.dismiss();
			// A null result means the call threw; the screen stays open so the user can retry.
			if (result == null) {
				ErrorHandler.handle(MyFanKuiActivity.this, error);
				return;
			}
			Toast.makeText(MyFanKuiActivity.this, "提交成功", 2000).show();
			finish();
			
		}
	}

}
