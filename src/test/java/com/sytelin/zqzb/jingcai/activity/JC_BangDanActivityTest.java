package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertNotNull;

import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.jingcai.JcScreens;
import com.sytelin.zqzb.server.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 75: the rankings list the users whose plans won. */
@RunWith(RobolectricTestRunner.class)
public class JC_BangDanActivityTest {

	private static BackendServer server;

	@BeforeClass
	public static void startServer() {
		server = JcScreens.start();
	}

	@Before
	public void setUp() {
		JcScreens.reset();
		RuntimeEnvironment.getApplication().getSharedPreferences("preference", 0).edit()
				.putBoolean("load2G3G", false).commit();
	}

	@After
	public void tearDown() {
		JcScreens.finish();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void ranksTheWinner() throws Exception {
		// Each ranking row shows its top three, so three users win.
		for (String name : new String[] { "winner", "second", "third" }) {
			JcScreens.login(server, name, 100);
			server.settle(JcScreens.placeBet("141214001=SPF>3;141214002=SPF>1|2*1", 2, 4, true), 50);
			AppConfig.token = "";
		}
		JcScreens.login(server, "watcher", 0);

		JC_BangDanActivity ranks = Robolectric.buildActivity(JC_BangDanActivity.class).setup().get();
		JcScreens.idle();
		assertNotNull(JcScreens.findText(JcScreens.layout(ranks), "winner"));
	}
}
