/*
 * Shared setup for the 我 tab's tests: each test starts signed out in the jingcai mode. The helpers
 * create distinctly named users on the test backend and sign them in by writing the token and
 * nickname both to the stored preferences and to AppConfig. They also find the newest request sent
 * to a given path.
 */
package com.sytelin.zqzb.jingcai.activity;

import com.sytelin.zqzb.activity.ServerTest;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.jingcai.helper.PreferenceHelper;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The 我 tab's tests: ServerTest's setup, signed out of the jingcai app. */
abstract class MyScreensBase extends ServerTest {

	/**
	 * Counts names handed out; it is static, so it keeps rising across tests in the same run.
	 */
	private static int users;

	@Before
	public void signedOut() {
		AppConfig.appType = "jingcai";
		setToken("", "");
		UserSession.wxCode = "";
	}

	@After
	public void defaultMode() {
		// The app mode is static; the other screens' tests run in the default mode.
		AppConfig.appType = "";
	}

	static String newName() {
		// Joins a counter and a time-based suffix, e.g. the third call at a nano time ending in
		// 04521 gives jc34521.
		return "jc" + (++users) + System.nanoTime() % 100000;
	}

	/** Registers a user and keeps its session as the login task does. */
	static String signIn(String user) {
		// The password is derived from the name.
		server.register(user, "pw" + user);
		String token = server.login(user);
		setToken(token, user);
		return token;
	}

	static void setToken(String token, String name) {
		// Sets both the stored preferences and the static AppConfig fields, and setup's call with
		// empty strings clears both the same way.
		PreferenceHelper.putValue(RuntimeEnvironment.getApplication(), "token", token);
		PreferenceHelper.putValue(RuntimeEnvironment.getApplication(), "nickname", name);
		AppConfig.token = token;
		AppConfig.nickname = name;
	}

	static String storedToken() {
		return PreferenceHelper.getString(RuntimeEnvironment.getApplication(), "token");
	}

	/** The last request whose path contains the given text, or null. */
	static BackendServer.Request lastTo(String path) {
		// Searches from the newest request backwards, so a path hit more than once returns its
		// latest call.
		for (int i = server.requests().size() - 1; i >= 0; i--) {
			if (server.requests().get(i).path.contains(path)) {
				return server.requests().get(i);
			}
		}
		return null;
	}
}
