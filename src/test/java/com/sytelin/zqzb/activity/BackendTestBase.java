package com.sytelin.zqzb.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.server.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
		AppConfig.appType = "";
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

	/**
	 * The user centre as a tab of the 我的 screen: the host can't start a tab's activity here, so
	 * the test does, with a parent as the tab host gives it.
	 */
	static UserCenterActivity userCenter() {
		Activity host = Robolectric.buildActivity(WoDeTabActivity.class).setup().get();
		ActivityController<UserCenterActivity> controller = Robolectric.buildActivity(UserCenterActivity.class);
		shadowOf(controller.get()).setParent(host);
		UserCenterActivity activity = controller.setup().get();
		idle();
		return activity;
	}

	/** Opens the screen that the activity started last, with its intent. */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent intent = next(from);
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static ApiFacade api() {
		return ((SuperLiveApplication) RuntimeEnvironment.getApplication()).getApi();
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
