package com.sytelin.zqzb.v3.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.model.TeamInfo;
import com.sytelin.zqzb.util.ErrorHandler;
import com.sytelin.zqzb.v3.login.ImageLoader;

/**
 * Posts a reply in a circle topic. The reply's status and message come as the name and logo of a
 * TeamInfo; screens override onResult to refresh.
 */
public class PostTask extends AsyncTask<Void, Void, TeamInfo> {
	protected final Context context;
	private final String circleId;
	private final String topicId;
	private final String postUser;
	private final String replyId;
	private final String content;
	private final String id;
	protected Exception error;

	public PostTask(Context context, String circleId, String topicId, String postUser,
			String replyId, String content, String id) {
		this.context = context;
		this.circleId = circleId;
		this.topicId = topicId;
		this.postUser = postUser;
		this.replyId = replyId;
		this.content = content;
		this.id = id;
	}

	@Override
	protected TeamInfo doInBackground(Void... params) {
		ApiFacade api = ((SuperLiveApplication) context.getApplicationContext()).getApi();
		try {
			return api.submitOrderFull(AppConfig.token, circleId, topicId, postUser, replyId,
					content, id);
		} catch (Exception e) {
			error = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(TeamInfo result) {
		onResult(result);
	}

	protected void onResult(TeamInfo result) {
		if (result == null) {
			ErrorHandler.handle(context, error);
			return;
		}
		Toast.makeText(context, result.getLogo(), Toast.LENGTH_SHORT).show();
		if ("null token".equals(result.getName())) {
			ImageLoader.logout(context);
		}
	}
}
