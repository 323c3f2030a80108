/*
 * A base for the account-screen tests, built on ServerTest's running server and helpers. Each test
 * starts with the app's static session fields cleared. signIn registers the user on the server and
 * stores the returned token and nickname the way a signed-in app holds them. userCenter and open
 * then build screens the way the app would reach them, idling after each so the server replies are
 * handled first.
 */
package com.sytelin.zqzb.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The account screens' tests: ServerTest's setup, signed out of the live app. */
abstract class BackendTestBase extends ServerTest {

	@Before
	public void liveApp() {
		// AppConfig fields are static and survive between tests, so each test starts signed out.
		AppConfig.appType = "";
		AppConfig.token = "";
		AppConfig.nickname = "";
	}

	/** Registers the user and signs it in as the app keeps a session. */
	static String signIn(String user) {
		// The password is derived from the user name, so each name gets its own password.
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
		// The tab host screen, set up fully so it can act as the user centre's parent.
		Activity host = Robolectric.buildActivity(WoDeTabActivity.class).setup().get();
		ActivityController<UserCenterActivity> controller = Robolectric.buildActivity(UserCenterActivity.class);
		// The parent is set before setup, so the screen's creation already sees its host.
		shadowOf(controller.get()).setParent(host);
		UserCenterActivity activity = controller.setup().get();
		// Lets the screen's server calls finish before the test reads it.
		idle();
		return activity;
	}

	/** Opens the screen that the activity started last, with its intent. */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		// The intent the given activity started last.
		Intent intent = next(from);
		// Fails right away if the last started screen is not the one the caller expects.
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * The app's API object, for calling the server the way the screens do.
	 */
	static ApiFacade api() {
		return ((SuperLiveApplication) RuntimeEnvironment.getApplication()).getApi();
	}
}
