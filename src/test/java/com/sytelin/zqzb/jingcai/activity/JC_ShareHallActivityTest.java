package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.jingcai.JcScreens;
import com.sytelin.zqzb.jingcai.helper.SelectionManager;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 70: the share hall lists shared plans; job 72: copying one counts it and fills the slip; job
 * 71: following one (跟单) opens the payment for its codes.
 */
@RunWith(RobolectricTestRunner.class)
public class JC_ShareHallActivityTest {

	private static final String CODES = "141214001=SPF>3;141214002=SPF>1|2*1";

	private static BackendServer server;

	@BeforeClass
	public static void startServer() {
		server = JcScreens.start();
	}

	@Before
	public void setUp() throws Exception {
		JcScreens.reset();
		server.seed("lottery/0", new JSONArray().put(JcScreens.match("141214001", "北京", "上海", "中超"))
				.put(JcScreens.match("141214002", "广州", "深圳", "中超")));
	}

	@After
	public void tearDown() {
		JcScreens.finish();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** A plan bet and shared by its own user; the viewer is then logged in. */
	private String share(String sharer, String viewer) throws Exception {
		JcScreens.login(server, sharer, 100);
		String betId = JcScreens.placeBet(CODES, 2, 4, true);
		AppConfig.token = "";
		JcScreens.login(server, viewer, 100);
		return betId;
	}

	@Test
	public void copyingAPlanCountsItAndPutsItsPicksOnTheSlip() throws Exception {
		String betId = share("expert1", "fan1");
		MainTabActivity_JC main = Robolectric.buildActivity(MainTabActivity_JC.class).setup().get();
		JC_ShareHallActivity hall = JcScreens.tab(main, JC_ShareHallActivity.class,
				new Intent(main, JC_ShareHallActivity.class));
		JcScreens.waitFor(() -> hall.shares.size() > 0 && SelectionManager.allMatches.size() > 0);
		View root = JcScreens.layout(hall);
		assertNotNull(JcScreens.findText(root, "expert1"));

		root.findViewById(R.id.ll_copy).performClick();
		JcScreens.idle();
		assertEquals(2, SelectionManager.selections.size());
		BackendServer.Request copy = server.requests().get(server.requests().size() - 1);
		assertEquals("3", copy.p("action"));
		assertEquals(betId, copy.p("betId"));
		assertTrue(copy.path.endsWith("SharePlan.json"));
	}

	@Test
	public void followingAPlanOpensPaymentForItsCodes() throws Exception {
		String betId = share("expert2", "fan2");
		MainTabActivity_JC main = Robolectric.buildActivity(MainTabActivity_JC.class).setup().get();
		JC_ShareHallActivity hall = JcScreens.tab(main, JC_ShareHallActivity.class,
				new Intent(main, JC_ShareHallActivity.class));
		JcScreens.waitFor(() -> hall.shares.size() > 0);
		View root = JcScreens.layout(hall);
		root.findViewById(R.id.ll_buy).performClick();
		Dialog follow = ShadowDialog.getLatestDialog();
		((EditText) follow.findViewById(R.id.et_beishu)).setText("3");
		follow.findViewById(R.id.btn_touzhu).performClick();
		JcScreens.idle();

		Intent pay = null;
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			if (JC_PaymentsActivity.class.getName().equals(next.getComponent().getClassName())) {
				pay = next;
			}
		}
		assertNotNull(pay);
		assertEquals(CODES, pay.getStringExtra("codes"));
		assertEquals(betId, pay.getStringExtra("betId"));
		assertEquals(3, pay.getIntExtra("beishu", 0));
		// The plan cost 4 yuan at 2 times, 2 yuan a time; 3 times cost 6.
		assertEquals(6, pay.getIntExtra("money", 0));
	}
}
