/*
 * Runs the API call in doInBackground, keeping any exception in error, and settles the outcome in
 * onPostExecute on the UI thread, where a null result sends error to ErrorHandler. The user is
 * identified by the token read from AppConfig when the call runs.
 */
package com.sytelin.zqzb.v3.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.v3.login.ImageLoader;
import com.sytelin.zqzb.v3.model.ContactInfo;

/**
 * Likes a post and shows its new like count. The reply's status, message and count come as the
 * phone, email and address of a ContactInfo.
 */
public class LikeTask extends AsyncTask<Void, Void, ContactInfo> {
	private final TextView countView;
	private final Activity activity;
	private final String postId;
	/**
	 * Set only when the call throws, on the background thread, and read afterwards in
	 * onPostExecute, which AsyncTask runs after doInBackground returns.
	 */
	private Exception error;

	public LikeTask(TextView countView, Activity activity, String postId) {
		this.countView = countView;
		this.activity = activity;
		this.postId = postId;
	}

	@Override
	protected ContactInfo doInBackground(Void... params) {
		ApiFacade api = ((SuperLiveApplication) activity.getApplicationContext()).getApi();
		try {
			return api.fetchHotList(AppConfig.token, postId);
		} catch (Exception e) {
			error = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(ContactInfo result) {
		if (result == null) {
			ErrorHandler.handle(activity, error);
		} else if ("_0000".equals(result.getPhone())) {
			countView.setText(result.getAddress());
		} else {
			Toast.makeText(activity, result.getEmail(), Toast.LENGTH_SHORT).show();
			// After the message is shown, a "null token" status also logs the user out.
			if ("null token".equals(result.getPhone())) {
				ImageLoader.logout(activity);
			}
		}
	}
}
