package com.sytelin.zqzb.server;

import com.sytelin.zqzb.server.BackendServer.Request;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Part of the backend stand-in (see BackendServer): circles, posts, comments, likes, chat.
 */
class Social {
	final BackendServer s;

	Social(BackendServer s) {
		this.s = s;
	}

	Object handle(Request r, String rest) throws JSONException {
		return null;
	}

	JSONArray chats(String matchId) {
		return new JSONArray();
	}
}
