package com.sytelin.zqzb.v3.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** Shared steps of the v3 screen tests: the backend, a signed-in user, launching, waiting. */
final class Screens {

	private Screens() {
	}

	/** Signs a new user in as the app would after a login; returns the token. */
	static String signIn(BackendServer server, String name, String password) {
		server.register(name, password);
		AppConfig.token = server.login(name);
		AppConfig.nickname = name;
		return AppConfig.token;
	}

	static void signOut() {
		// The live app's requests; the betting app's tests switch some to its own endpoints.
		AppConfig.appType = "";
		AppConfig.token = "";
		AppConfig.nickname = "";
		AppConfig.headPhoto = "";
	}

	static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		if (intent == null) {
			intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		} else {
			intent.setClass(RuntimeEnvironment.getApplication(), cls);
		}
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		return c.setup().get();
	}

	/** Runs the main looper until the condition holds; background tasks run on their own threads. */
	static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits until the server has received a request whose path contains part; returns the last. */
	static BackendServer.Request waitForRequest(BackendServer server, String part) {
		return waitForRequest(server, part, 0);
	}

	/** The same, counting only requests after the first from (a count of server.requests()). */
	static BackendServer.Request waitForRequest(final BackendServer server, final String part, final int from) {
		final BackendServer.Request[] found = new BackendServer.Request[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				java.util.List<BackendServer.Request> all = server.requests();
				for (BackendServer.Request r : all.subList(Math.min(from, all.size()), all.size())) {
					if (r.path.contains(part)) {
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
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
