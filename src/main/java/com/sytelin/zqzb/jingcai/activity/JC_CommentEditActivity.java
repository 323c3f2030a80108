/*
 * Collects a comment or reply for a bet and posts it to the server. The bet id, an optional
 * comment id and an optional reply name arrive as intent extras. The name only changes the input
 * hint, while both ids are sent with the text. Pressing send checks the input, then
 * CommentSubmitTask shows a loading dialog and calls the API off the main thread. Back on the main
 * thread it either closes the screen on success, opens login when the token is rejected, or
 * reports the error.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.LoginHelper;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.model.TextPair;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.util.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class JC_CommentEditActivity extends Activity implements View.OnClickListener {

	private Button btnCancel;
	private Button btnSend;

	private EditText commentInput;
	private InputMethodManager inputMethodManager;

	/**
	 * Both ids may be null when the extras are missing; they are forwarded to the API unchanged.
	 */
	private String commentId;
	private String betId;
	private String replyName;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.jc_comment_edit_activity);

		betId = getIntent().getStringExtra("betId");
		commentId = getIntent().getStringExtra("commentId");
		replyName = getIntent().getStringExtra("name");

		// Fetched before initViews so that hideKeyboard, called from onPause, has a manager to
		// use.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		initViews();
	}

	public void initViews() {
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnSend = (Button) findViewById(R.id.btn_send);

		commentInput = (EditText) findViewById(R.id.et);

		btnCancel.setVisibility(View.VISIBLE);
		btnSend.setVisibility(View.VISIBLE);

		// A null or empty name leaves the hint blank; e.g. the name "Tom" gives the hint "回复：Tom".
		if (replyName != null && !"".equals(replyName)) {
			commentInput.setHint("回复：" + replyName);
		} else {
			commentInput.setHint("");
		}

		btnCancel.setOnClickListener(this);
		btnSend.setOnClickListener(this);
	}

	public void hideKeyboard() {
		// Both references are checked because either may still be null when this runs.
		if (inputMethodManager != null && commentInput != null) {
			inputMethodManager.hideSoftInputFromWindow(
					commentInput.getWindowToken(), 0);
		}
	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_send:

			// Input made only of whitespace counts as empty and stops here without a request; the
			// text sent later is the untrimmed original.
			if ("".equals(commentInput.getText().toString().trim())) {
				Toast.makeText(JC_CommentEditActivity.this, "不能发表空评论",
						1000).show();
				return;
			}

			// 提交评论
			new CommentSubmitTask().execute();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("评论回复"); // 统计页面
		MobclickAgent.onResume(this); // 保存动计时长
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		hideKeyboard();
		MobclickAgent.onPageEnd("评论回复");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
	
	@SuppressLint("ShowToast")
	class CommentSubmitTask extends AsyncTask<Void, Void, TextPair> {
		/**
		 * Set only when the API call throws; handleResult passes it to ErrorHandler whenever the
		 * result is null, so a null result without an exception passes null.
		 */
		private Exception error;

		@Override
		protected TextPair doInBackground(Void... params) {
			return submitComment(params);
		}

		@Override
		protected void onPostExecute(TextPair result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			// Stored in the activity field so that handleResult can dismiss this same dialog.
			loadingDialog = new LoadingDialog(JC_CommentEditActivity.this);
			loadingDialog.show("请稍候...");
		}

		protected TextPair submitComment(Void... params) {

			SuperLiveApplication app = (SuperLiveApplication) getApplicationContext();
			ApiFacade apiFacade = app.getApi();

			TextPair info = null;
			try {
				// Runs on the background thread; any exception is caught and turned into a null
				// result.
				info = apiFacade.fetchWalletDetail(AppConfig.token, betId,
						commentInput.getText().toString(), commentId);
			} catch (Exception e) {
				error = e;
			}
			return info;
		}

		protected void handleResult(TextPair info) {
			loadingDialog.dismiss();
			if (info == null) {
				ErrorHandler.handle(JC_CommentEditActivity.this, error);
			} else {
				// Only the second value "_0000" counts as success; any other value shows the first
				// value as the message.
				if ("_0000".equals(info.getSecond())) {
					Toast.makeText(JC_CommentEditActivity.this, "评论成功", 1000)
							.show();
					finish();
				} else {
					Toast.makeText(JC_CommentEditActivity.this,
							info.getFirst(), 1000).show();
					// A "null token" status also opens the login screen, but this screen stays
					// open.
					if ("null token".equals(info.getSecond())) {
						LoginHelper.startLoginActivity(JC_CommentEditActivity.this);
						ToastHelper.showShort(JC_CommentEditActivity.this, "请重新登录");
					}

				}
			}
		}
	}
}
