/*
 * Checks what happens when a session has expired. The test stores an "expired" token both in the
 * "preference" preferences and in AppConfig. A real DetailLoadTask then queries the class-wide
 * BackendServer, and the test confirms the reply carries "null token". It then calls
 * LoginHelper.logout2 and checks three results: both stored values and the AppConfig token are
 * emptied, and the login screen is the next activity started.
 */
package com.sytelin.zqzb.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sytelin.zqzb.activity.LoginActivity;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.model.UserInfo2;
import com.sytelin.zqzb.server.BackendServer;
import com.sytelin.zqzb.task.DetailLoadTask;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Session expiry: a request with a token the server no longer knows answers "null token", and the
 * screens then clear the stored login through LoginHelper.logout2 and open the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

	/**
	 * One backend for the whole class, started before the first test and stopped after the last.
	 */
	private static BackendServer server;

	@BeforeClass
	public static void startServer() {
		server = BackendServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void nullTokenClearsTheLoginAndOpensTheLoginScreen() throws Exception {
		// A bare Activity is enough here, because the test only needs a context for preferences
		// and for starting activities.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Mode 0 is Context.MODE_PRIVATE, the same file the app's screens read.
		SharedPreferences prefs = activity.getSharedPreferences("preference", 0);
		// Writing the token to both the preferences and AppConfig lets the assertions below show
		// that logout2 clears each store separately.
		prefs.edit().putString("token", "expired").putString("nickname", "bob").commit();
		AppConfig.token = "expired";
		AppConfig.nickname = "bob";

		// The balance request of the user centre, whose task reads the status from getEmail.
		Object result = new DetailLoadTask(activity, AppConfig.token, "竞彩足球").execute()
				.get(10, TimeUnit.SECONDS);
		// The task returns an Object, and for this request it is a UserInfo2 whose email field
		// carries the server's status text.
		assertEquals("null token", ((UserInfo2) result).getEmail());

		new LoginHelper(activity).logout2();

		// A null default makes the assertion tell an emptied value ("") apart from a removed key
		// (null); logout2 must leave an empty string.
		assertEquals("", prefs.getString("token", null));
		assertEquals("", prefs.getString("nickname", null));
		assertEquals("", AppConfig.token);
		// Takes the started intent, so the next call would see nothing more from this activity.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
