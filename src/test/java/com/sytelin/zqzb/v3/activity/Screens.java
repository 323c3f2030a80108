/*
 * Base class for the v3 screen tests. It starts one BackendServer per test class and gives helpers
 * that sign a user in or out by setting AppConfig. It also offers waits that poll the server's
 * request log through OldScreens.waitFor, and a loop that idles the main looper. Subclasses seed
 * the shared server in their own @BeforeClass methods.
 */
package com.sytelin.zqzb.v3.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.OldScreens;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.server.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.concurrent.Callable;

/**
 * What the v3 screen tests share: the backend for the class, a signed-in user, waiting for
 * requests; OldScreens launches and waits.
 */
abstract class Screens {

	static BackendServer server;

	/** Before the first test's Application makes its HTTP clients. */
	@BeforeClass
	public static void startServer() {
		server = BackendServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Signs a new user in as the app would after a login; returns the token. */
	static String signIn(BackendServer server, String name, String password) {
		// Register and login go straight to the server object, so signing in sends no app request.
		server.register(name, password);
		AppConfig.token = server.login(name);
		AppConfig.nickname = name;
		// The token is also stored in AppConfig, where the screens read it.
		return AppConfig.token;
	}

	static void signOut() {
		// The live app's requests; the betting app's tests switch some to its own endpoints.
		AppConfig.appType = "";
		AppConfig.token = "";
		AppConfig.nickname = "";
		AppConfig.headPhoto = "";
	}

	/** Logs out from the user centre and in again on the login screen that it opens. */
	static void logOutAndIn(String name, String password) {
		V3_UserCenterActivity center = OldScreens.launch(V3_UserCenterActivity.class, null);
		center.findViewById(R.id.btn_exit).performClick();
		// Opens the login screen from the intent the exit button started, rather than a fresh one.
		final V3_LoginActivity login = OldScreens.launch(V3_LoginActivity.class,
				shadowOf(center).getNextStartedActivity());
		((EditText) login.findViewById(R.id.et_userName)).setText(name);
		((EditText) login.findViewById(R.id.et_userPwd)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The login screen closes itself once the login succeeds.
				return login.isFinishing();
			}
		});
	}

	/** Waits until the server has received a request whose path contains part; returns the last. */
	static BackendServer.Request waitForRequest(BackendServer server, String part) {
		return waitForRequest(server, part, 0);
	}

	/** The same, counting only requests after the first from (a count of server.requests()). */
	static BackendServer.Request waitForRequest(final BackendServer server, final String part, final int from) {
		// A one-element array lets the anonymous Callable publish its match to the enclosing
		// method.
		final BackendServer.Request[] found = new BackendServer.Request[1];
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				java.util.List<BackendServer.Request> all = server.requests();
				// Math.min stops subList from throwing when from exceeds the log size; the
				// matching scan only covers requests after index from.
				for (BackendServer.Request r : all.subList(Math.min(from, all.size()), all.size())) {
					if (r.path.contains(part)) {
						// Later matches overwrite earlier ones, so the most recent request with
						// part in its path wins.
						found[0] = r;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** Idles the main looper for a while, letting background work land. */
	static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// Idling runs whatever background work has posted to the main thread so far.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// On interrupt it returns at once, skipping the final idle.
				return;
			}
		}
		// One last idle after the deadline catches work posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
