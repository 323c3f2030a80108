/*
 * Pairs JcScreens.reset with JcScreens.finish around every test, so the task executor override and
 * the app type never outlive the test that set them.
 */
package com.sytelin.zqzb.jingcai;

import com.sytelin.zqzb.activity.ServerTest;

import org.junit.After;
import org.junit.Before;

/**
 * The jingcai screen tests' setup: ServerTest's, and the statics that JcScreens.reset clears
 * around each test. A test's own @Before runs after this one's.
 */
public abstract class JcTest extends ServerTest {

	@Before
	public void resetScreens() {
		JcScreens.reset();
	}

	@After
	public void finishScreens() {
		JcScreens.finish();
	}
}
