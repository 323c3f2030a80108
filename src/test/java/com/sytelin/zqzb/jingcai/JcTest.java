package com.sytelin.zqzb.jingcai;

import com.sytelin.zqzb.server.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * The jingcai screen tests' setup: the backend replacement for the class, and the statics that
 * JcScreens.reset clears around each test. A test's own @Before runs after this one's.
 */
public abstract class JcTest {

	protected static BackendServer server;

	/** Before the app is made, since the app's API clients read the server's address when they are made. */
	@BeforeClass
	public static void startServer() {
		server = BackendServer.start();
	}

	@Before
	public void resetScreens() {
		JcScreens.reset();
	}

	@After
	public void finishScreens() {
		JcScreens.finish();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}
}
