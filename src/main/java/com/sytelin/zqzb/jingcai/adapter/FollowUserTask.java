/*
 * Follow request started from ShareItemAdapter's item listener. The String op is parsed to an int
 * for LoadDataTask, so a non-numeric op throws NumberFormatException in the constructor.
 */
package com.sytelin.zqzb.jingcai.adapter;

import android.content.Context;
import android.widget.Toast;

import com.sytelin.zqzb.jingcai.helper.LoadDataTask;
import com.sytelin.zqzb.jingcai.model.TeamInfo;

/**
 * Follows the author of a shared plan and shows the server's answer.
 */
class FollowUserTask extends LoadDataTask {

	final ShareItemAdapter.ItemClickListener listener;
	private final Context context;

	FollowUserTask(ShareItemAdapter.ItemClickListener listener, Context context, String token, String userName,
			String op) {
		super(context, token, userName, Integer.parseInt(op));
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected void onLoaded(TeamInfo result) {
		super.onLoaded(result);
		// Only a result whose name is "_0000" shows its logo text as a toast; any other answer
		// adds nothing here beyond super.onLoaded.
		if (result != null && "_0000".equals(result.getName())) {
			Toast.makeText(context, result.getLogo(), Toast.LENGTH_SHORT).show();
		}
	}
}
