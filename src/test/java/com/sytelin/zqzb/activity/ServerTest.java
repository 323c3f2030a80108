package com.sytelin.zqzb.activity;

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
 */
public abstract class ServerTest {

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
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void resetTasks() {
		ShadowPausedAsyncTask.reset();
	}
}
