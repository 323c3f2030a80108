package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.JcScreens;
import com.sytelin.zqzb.server.BackendServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Job 70: the share hall lists shared plans, filtered by type. */
@RunWith(RobolectricTestRunner.class)
public class JC_ShareHallActivityTest {

	private static BackendServer server;

	@BeforeClass
	public static void startServer() {
		server = JcScreens.start();
	}

	@Before
	public void setUp() {
		JcScreens.reset();
	}

	@After
	public void tearDown() {
		ShadowPausedAsyncTask.reset();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	static void dump(View v) { if (v instanceof android.widget.TextView && v.isShown()) System.out.println("TXT " + ((android.widget.TextView) v).getText()); if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i)); }

	/** A plan of the given user on one match, shared to the hall with a note. */
	static String share(String user, String codes, int multiple, int money, String note) throws Exception {
		JcScreens.login(server, user, 500);
		String betId = JcScreens.placeBet(codes, multiple, money);
		((SuperLiveApplication) RuntimeEnvironment.getApplication()).getApi().fetchWalletInfo(betId, note);
		return betId;
	}

	@Test
	public void listsSharedPlans() throws Exception {
		server.seed("lottery/0", new JSONArray().put(JcScreens.match("141214001", "北京", "上海", "中超")));
		share("高手", "141214001=SPF>3,SPF>1|1*1", 2, 8, "稳胆");
		JcScreens.login(server, "viewer", 10);
		MainTabActivity_JC main = Robolectric.buildActivity(MainTabActivity_JC.class).setup().get();
		JC_ShareHallActivity screen = JcScreens.tab(main, JC_ShareHallActivity.class,
				new Intent(main, JC_ShareHallActivity.class));
		assertTrue(JcScreens.waitFor(() -> screen.shares.size() == 1));
		View root = JcScreens.layout(screen);
		dump(root);
		assertNotNull(JcScreens.findText(root, "高手"));
		assertNotNull(JcScreens.findText(root, "稳胆"));
		assertNotNull(JcScreens.findText(root, "北京"));
	}
}
