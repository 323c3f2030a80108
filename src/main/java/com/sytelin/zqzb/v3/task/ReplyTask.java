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
 * Posts a comment on a news article, or a reply to one of its comments. The reply's status and
 * message come as the name and logo of a TeamInfo; screens override onResult to refresh.
 */
public class ReplyTask extends AsyncTask<Void, Void, TeamInfo> {
	protected final Context context;
	private final String newsId;
	private final String content;
	private final String replyId;
	protected Exception error;

	public ReplyTask(Context context, String newsId, String content, String replyId) {
		this.context = context;
		this.newsId = newsId;
		this.content = content;
		this.replyId = replyId;
	}

	@Override
	protected TeamInfo doInBackground(Void... params) {
		ApiFacade api = ((SuperLiveApplication) context.getApplicationContext()).getApi();
		try {
			return send(api);
		} catch (Exception e) {
			error = e;
			return null;
		}
	}

	protected TeamInfo send(ApiFacade api) throws Exception {
		return api.fetchBonusBatch(AppConfig.token, newsId, content, replyId);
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
