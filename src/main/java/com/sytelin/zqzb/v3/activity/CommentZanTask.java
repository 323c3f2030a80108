/*
 * Sends a like for one comment off the UI thread and updates the tapped heart on the UI thread.
 * doInBackground gets the ApiFacade from the application object and calls fetchHotList with the
 * global token and the comment id; any exception is kept in error. onPostExecute then takes one of
 * three paths. A null result goes to ErrorHandler with that exception, and a "_0000" phone value
 * marks success. Anything else shows the email value as a toast.
 */
package com.sytelin.zqzb.v3.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.v3.login.ImageLoader;
import com.sytelin.zqzb.v3.model.ContactInfo;

/**
 * Likes one comment and marks its heart; a liked comment takes no more taps.
 */
class CommentZanTask extends AsyncTask<Void, Void, ContactInfo> {

	final CircleContentActivity.CommentAdapter.ZanClickListener listener;
	private final Context context;
	private final String commentId;
	private final View zanView;
	private Exception error;

	CommentZanTask(CircleContentActivity.CommentAdapter.ZanClickListener listener, Object owner,
			Context context, String commentId, View zanView) {
		this.listener = listener;
		this.context = context;
		this.commentId = commentId;
		this.zanView = zanView;
	}

	@Override
	protected ContactInfo doInBackground(Void... params) {
		ApiFacade api = ((SuperLiveApplication) context.getApplicationContext()).getApi();
		try {
			return api.fetchHotList(AppConfig.token, commentId);
		} catch (Exception e) {
			error = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(ContactInfo result) {
		if (result == null) {
			ErrorHandler.handle(context, error);
		} else if ("_0000".equals(result.getPhone())) {
			((ImageView) zanView).setImageResource(R.drawable.v3_zan_orange_large);
			zanView.setOnClickListener(null);
		} else {
			ToastHelper.show(context, result.getEmail(), 1000);
			// A "null token" status also ends the session after the toast.
			if ("null token".equals(result.getPhone())) {
				ImageLoader.logout(context);
			}
		}
	}
}
