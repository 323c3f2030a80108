/*
 * Started service that registers the user's push tags and uploads a summary of followed matches.
 * Each start posts message 1 to the handler, which sets the tags and hands the result to the tag
 * callback. That callback may post message 1 again a minute later, so tag setting repeats until
 * the registered tags match the current ones. In parallel, a background task builds a JSON text
 * from the match map and passes it to the API, printing and otherwise ignoring any failure.
 */
package com.sytelin.superlive.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;

import cn.jpush.android.api.TagAliasCallback;

import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.exception.AppException;
import com.sytelin.zqzb.exception.NetworkException;
import com.sytelin.zqzb.exception.ServerException;
import com.sytelin.zqzb.model.MatchFilter;
import com.sytelin.zqzb.v3.login.PushManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

public class JPushService extends Service {
	String TAG = "JPush";
	/**
	 * Package-visible so TagResultCallback can post to the handler and TagSetHandler can pass this
	 * callback to setTags; the no-argument Handler runs its messages on the thread that constructs
	 * the service.
	 */
	final TagAliasCallback tagAliasCallback = new TagResultCallback(this);
	final Handler handler = new TagSetHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		handler.sendEmptyMessage(1);

		new TagUploadTask().execute();

	}

	class TagUploadTask extends AsyncTask<Void, Integer, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			HashMap<String, MatchFilter> matches = PushManager.getMatchMap();
			HashMap<String, HashSet<String>> teams = new HashMap<String, HashSet<String>>();
			StringBuffer matchBuffer = new StringBuffer();
			int index = 0;
			// Values are appended without quotes, and index puts a comma before every element but
			// the first; with two matches whose leagues print as 3 and 5, the text begins
			// {"match":[3,5].
			matchBuffer.append("{\"match\":[");
			for (String key : matches.keySet()) {
				if (index != 0) {
					matchBuffer.append(",");
				}
				matchBuffer.append(matches.get(key).getLeague());
				index++;
			}
			matchBuffer.append("],");
			index = 0;
			matchBuffer.append("\"team\":{");
			for (String key : teams.keySet()) {
				if (index != 0) {
					matchBuffer.append(",");
				}
				matchBuffer.append("\"" + key + "\":[");
				int innerIndex = 0;
				for (String team : teams.get(key)) {
					if (innerIndex != 0) {
						matchBuffer.append(",");
					}
					matchBuffer.append(team);
					innerIndex++;
				}
				matchBuffer.append("]");
				index++;
			}
			// Closes the team object and opens the league array in one step; the league array
			// lists the keys of the same teams map used for the team object.
			matchBuffer.append("},\"league\":[");

			index = 0;
			for (String key : teams.keySet()) {
				if (index != 0) {
					matchBuffer.append(",");
				}
				matchBuffer.append(key);
				index++;
			}
			matchBuffer.append("]}");
			ApiFacade api = ((SuperLiveApplication) getApplication()).getApi();
			// Each exception type is caught only to print it, and the task returns null either
			// way, so nothing reports whether the upload succeeded.
			try {
				api.removeSession(matchBuffer.toString());
			} catch (ServerException e) {
				e.printStackTrace();
			} catch (NetworkException e) {
				e.printStackTrace();
			} catch (AppException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

}
