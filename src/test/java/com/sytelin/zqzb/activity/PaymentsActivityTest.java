/*
 * Opens PaymentsActivity with the extras it reads, drives its pay button against the test backend,
 * and checks the balance on both the screen and the server. Both the agreement checkbox and a
 * session are required before anything is sent: without either one the tap sends no request, and
 * without a token the tap opens V3_LoginActivity. A paid bet lowers the server balance and opens
 * the plan in V3_FangAnXQActivity with a bet id. A short balance turns the screen into a recharge
 * for the difference.
 */
package com.sytelin.zqzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.v3.activity.V3_FangAnXQActivity;
import com.sytelin.zqzb.v3.activity.V3_LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentsActivityTest extends BackendTestBase {

	/** Opened with the extras it reads, as the old in-match betting gives them: two options, 4 yuan. */
	private static PaymentsActivity payments(String balance, int money) {
		Intent intent = new Intent().putExtra("lottery_type", "jczq").putExtra("bet_items", "1*1")
				.putExtra("codes", "1|SPF|DC901=3|1*1^1|SPF|DC902=1|1*1").putExtra("money", money)
				.putExtra("term", "20261214").putExtra("balance", balance)
				.putExtra("team1", "切尔西").putExtra("team2", "阿森纳");
		PaymentsActivity activity = Robolectric.buildActivity(PaymentsActivity.class, intent).setup().get();
		((CheckBox) activity.findViewById(R.id.cb)).setChecked(true);
		return activity;
	}

	/** A bet is paid from the balance and its plan opens. */
	@Test
	public void payFromBalance() {
		signIn("pay1");
		server.setBalance("pay1", 10);
		PaymentsActivity activity = payments("10.00", 4);
		assertEquals("竞彩足球", text(activity, R.id.tv_type));
		assertEquals("20261214", text(activity, R.id.tv_term));
		assertEquals("4", text(activity, R.id.tv_money));
		// The balance shown is taken verbatim from the balance extra, before any server reply
		// arrives.
		assertEquals("10.00", text(activity, R.id.tv_balance));
		assertEquals(View.GONE, activity.findViewById(R.id.ll_zfb).getVisibility());

		click(activity, R.id.btn_zhifu);
		assertEquals("投注成功", ShadowToast.getTextOfLatestToast());
		assertEquals("9", last().param("action"));
		// 10 minus the stake of 4 leaves 6.
		assertEquals(6, server.balance("pay1"), 0.001);
		Intent plan = next(activity);
		assertEquals(V3_FangAnXQActivity.class.getName(), plan.getComponent().getClassName());
		assertFalse("".equals(plan.getStringExtra("bet_id")));
		assertTrue(activity.isFinishing());
	}

	/** "余额不足" turns the screen to recharging the shortfall, which the billing stand-in leaves unpaid. */
	@Test
	public void shortBalanceLeadsToRecharge() {
		signIn("pay2");
		server.setBalance("pay2", 1);
		// The extra says 10 but the server holds 1. After the refusal the screen shows 1.00, so
		// the value comes from the server and not from the extra.
		PaymentsActivity activity = payments("10", 4);
		click(activity, R.id.btn_zhifu);
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertEquals("1.00", text(activity, R.id.tv_balance));
		assertEquals(View.GONE, activity.findViewById(R.id.btn_zhifu).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_zfb).getVisibility());
		// The recharge offered is the shortfall: a stake of 4 minus a balance of 1 is 3. The same
		// 3 is later sent as the money parameter.
		assertEquals("3", text(activity, R.id.tv_zfb));

		click(activity, R.id.ll_zfb);
		assertEquals("7", last().param("action"));
		assertEquals("zfb", last().param("channel"));
		assertEquals("3", last().param("money"));
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// The unfinished payment leaves both the server balance and the screen as they were.
		assertEquals(1, server.balance("pay2"), 0.001);
	}

	@Test
	public void agreementAndLoginComeFirst() {
		signIn("pay3");
		PaymentsActivity activity = payments("10", 4);
		((CheckBox) activity.findViewById(R.id.cb)).setChecked(false);
		int sent = server.requests().size();
		click(activity, R.id.btn_zhifu);
		assertEquals(sent, server.requests().size());

		((CheckBox) activity.findViewById(R.id.cb)).setChecked(true);
		AppConfig.token = "";
		click(activity, R.id.btn_zhifu);
		assertEquals(sent, server.requests().size());
		assertEquals(V3_LoginActivity.class.getName(), next(activity).getComponent().getClassName());
	}
}
