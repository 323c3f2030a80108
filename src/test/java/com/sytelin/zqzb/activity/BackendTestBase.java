package com.sytelin.zqzb.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.server.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The account screens' tests run against the backend replacement, started before the app, whose
 * API clients read the server's address when they are made. Tasks run at once on the main thread.
 */
abstract class BackendTestBase {

	static BackendServer server;

	@BeforeClass
	public static void startServer() {
		server = BackendServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void runTasksAtOnce() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AppConfig.token = "";
		AppConfig.nickname = "";
	}

	@After
	public void resetTasks() {
		ShadowPausedAsyncTask.reset();
	}

	/** Registers the user and signs it in as the app keeps a session. */
	static String signIn(String user) {
		server.register(user, "pw" + user);
		AppConfig.token = server.login(user);
		AppConfig.nickname = user;
		return AppConfig.token;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static BackendServer.Request last() {
		return server.requests().get(server.requests().size() - 1);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
