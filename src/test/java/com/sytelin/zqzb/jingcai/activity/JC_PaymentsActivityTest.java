/*
 * Tests the payment screen, which is opened with the bet type, codes, multiple, cost, a balance
 * string and the expected prize range. The screen pays from the balance when that covers the cost.
 * Otherwise it offers a top-up for the difference. The tests read the server's balance and request
 * log to see what was charged and sent. The screen's balance is only its starting value: a payment
 * the server refuses shows the server's balance and the new shortfall. A token the server does not
 * know sends the user to log in.
 */
package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.JcScreens;
import com.sytelin.zqzb.jingcai.JcTest;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Paying a bet from the balance, and the top-up when the balance is short. */
@RunWith(RobolectricTestRunner.class)
public class JC_PaymentsActivityTest extends JcTest {

	/**
	 * Match 1 has one option and match 2 has two, so "2*1" gives 1 × 2 = 2 combinations. At 2 yuan
	 * each and multiple 3, that costs 12, the money passed to the screen.
	 */
	private static final String CODES = "141214001=SPF>3;141214002=SPF>3,SPF>1|2*1";

	@Before
	public void seed() throws Exception {
		// Both match ids in CODES are seeded in the lottery list.
		server.seed("lottery/0", new JSONArray().put(JcScreens.match("141214001", "北京", "上海", "中超"))
				.put(JcScreens.match("141214002", "广州", "深圳", "中超")));
	}

	/**
	 * The balance is passed as text and may differ from the server's. "money" is passed as an int
	 * here, while "beishu" is 3. cb_daigou is ticked on every screen before the tests act.
	 */
	private JC_PaymentsActivity pay(String balance) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JC_PaymentsActivity.class);
		intent.putExtra("type", "竞彩足球");
		intent.putExtra("codes", CODES);
		intent.putExtra("beishu", 3);
		intent.putExtra("money", 12);
		intent.putExtra("term", "20261214");
		intent.putExtra("balance", balance);
		intent.putExtra("minRewards", "22.20");
		intent.putExtra("maxRewards", "35.52");
		intent.putExtra("betId", "");
		JC_PaymentsActivity screen = Robolectric.buildActivity(JC_PaymentsActivity.class, intent).setup().get();
		((CheckBox) screen.findViewById(R.id.cb_daigou)).setChecked(true);
		return screen;
	}

	@Test
	public void paysFromTheBalanceAndOpensBetSuccess() {
		JcScreens.login(server, "payer", 50);
		JC_PaymentsActivity screen = pay("50.00");
		screen.findViewById(R.id.btn_zhifu).performClick();

		assertTrue(JcScreens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
		Intent done = shadowOf(screen).getNextStartedActivity();
		assertEquals(JC_BettingSuccessActivity.class.getName(), done.getComponent().getClassName());
		assertEquals(CODES, done.getStringExtra("codes"));
		assertTrue(done.getStringExtra("planNo").length() > 0);
		// The server debits the 12 yuan stake from 50, leaving 38.
		assertEquals(38.0, server.balance("payer"), 0.001);
		assertTrue(screen.isFinishing());
		// The bet is shared as the box shows.
		String shared = ((CheckBox) screen.findViewById(R.id.cb_share)).isChecked() ? "1" : "0";
		for (com.sytelin.zqzb.server.BackendServer.Request r : server.requests()) {
			if (r.params.containsKey("isShare")) {
				assertEquals(shared, r.param("isShare"));
			}
		}
	}

	@Test
	public void shortBalanceOffersTheTopUpWhichStaysUnpaid() {
		JcScreens.login(server, "poor", 5);
		JC_PaymentsActivity screen = pay("5.00");
		// 12 yuan against 5 yuan: the 7 yuan shortfall goes through Alipay.
		assertEquals(View.GONE, screen.findViewById(R.id.btn_zhifu).getVisibility());
		// The top-up amount is the cost minus the balance: 12 − 5 = 7.
		assertEquals("7", ((TextView) screen.findViewById(R.id.tv_zfb)).getText().toString());

		screen.findViewById(R.id.ll_zfb).performClick();
		assertTrue(JcScreens.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast())));
		// The billing stand-in answers unpaid, so no bet is placed and nothing is debited.
		assertEquals("7", server.requests().get(server.requests().size() - 1).param("money"));
		assertEquals(5.0, server.balance("poor"), 0.001);
		// An unpaid top-up places no bet, so no next screen starts and the balance stays at 5.
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void balanceSpentMeanwhileShowsTheShortfall() {
		JcScreens.login(server, "spender", 3);
		// The screen was opened with an older, larger balance.
		JC_PaymentsActivity screen = pay("20.00");
		screen.findViewById(R.id.btn_zhifu).performClick();
		assertTrue(JcScreens.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast())));
		// After the refusal the screen shows the server's balance of 3.00.
		assertEquals("3.00", ((TextView) screen.findViewById(R.id.tv_balance)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_zfb).getVisibility());
		// The new shortfall is 12 − 3 = 9, shown on the top-up row that is now visible.
		assertEquals("9", ((TextView) screen.findViewById(R.id.tv_zfb)).getText().toString());
	}

	@Test
	public void unknownTokenSendsToLogin() {
		// "stale" is a token the server never issued, so the payment request is refused and the
		// screen opens the login screen.
		com.sytelin.zqzb.app.AppConfig.token = "stale";
		JC_PaymentsActivity screen = pay("50.00");
		screen.findViewById(R.id.btn_zhifu).performClick();
		assertTrue(JcScreens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
		assertEquals(MyCenterActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
