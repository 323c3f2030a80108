/*
 * Each test class gets one backend replacement, shared by all its tests. Before each test,
 * AsyncTask work is sent to an executor that runs it on the calling thread, and the override is
 * removed after the test. The static helpers then read and fill views, click and drain the main
 * looper, and take the next started intent or the server's newest request.
 */
package com.sytelin.zqzb.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sytelin.zqzb.server.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The screen tests' setup: the backend replacement for the class, started before the app, whose
 * API clients read the server's address when they are made; tasks run at once on the calling
 * thread, so none is left running against a stopped backend. A test's own @Before runs after this.
 * With the steps the screen tests share: reading, typing, clicking, the next screen, the last request.
 */
public abstract class ServerTest {

	/**
	 * Static so the class-level hooks can reach it; one instance serves every test of the class,
	 * from before its first test until after its last.
	 */
	protected static BackendServer server;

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
		// Runnable::run does a task's background work inside execute, before the calling method
		// returns; only what the task posts back to the main looper still waits for idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void resetTasks() {
		// Drops the executor override so it does not carry into the next test class's setup.
		ShadowPausedAsyncTask.reset();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks the view and runs what its tasks posted. */
	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected static void idle() {
		// Runs every message already due on the paused main looper without moving its clock, so
		// posts with a delay stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Intent next(Activity activity) {
		// Pops the intent from the shadow's queue, so a second call returns the one after it or
		// null; tests use the null to show nothing more was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static BackendServer.Request last() {
		// Throws if no request has been recorded; size() - 1 picks the newest, e.g. index 2 when
		// three requests exist.
		return server.requests().get(server.requests().size() - 1);
	}
}
