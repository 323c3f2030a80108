/*
 * LoadStatusTask for MyNewsActivity. After a successful status answer it sets the two unread icons
 * and then starts a first-page LoadNewsTask. The list reload is chained after the status call, so
 * a failed status answer leaves both the icons and the list as they were.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.content.Context;
import android.view.View;

import com.sytelin.zqzb.jingcai.helper.LoadStatusTask;
import com.sytelin.zqzb.jingcai.model.StatInfo;

/**
 * Reloads the message centre: the unread marks of the comment and copy rows, then the message
 * list from its first page.
 */
class NewsLoadTask extends LoadStatusTask {

	final MyNewsActivity activity;
	private final String token;

	NewsLoadTask(MyNewsActivity activity, Context context, String token) {
		super(context, token);
		this.activity = activity;
		// Kept only to pass on to the chained list task.
		this.token = token;
	}

	@Override
	protected void onLoaded(StatInfo result) {
		super.onLoaded(result);
		// Success is an empty or "_0000" name, the same rule the other status and query answers
		// use.
		if (result != null && ("".equals(result.getName()) || "_0000".equals(result.getName()))) {
			// Total is the unread comment count, count the unread copy count.
			activity.commentIcon.setVisibility(result.getTotal() > 0 ? View.VISIBLE : View.GONE);
			activity.formIcon.setVisibility(result.getCount() > 0 ? View.VISIBLE : View.GONE);
			// Cleared before requesting page 1 of 20, so the new page is not added to old entries.
			activity.newsList.clear();
			activity.new LoadNewsTask(token, activity, 1, 20).execute();
		}
	}
}
