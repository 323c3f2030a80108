/*
 * Checks the withdrawal screen for a user with a bound card. The helper signs in, binds a card
 * through the API, sets the server-side balance and opens the screen from the user centre. A
 * withdrawal lowers the balance both on the screen and on the server. Empty and too-large amounts
 * are refused with toasts and leave the balance as it was.
 */
package com.sytelin.zqzb.activity;

import static org.junit.Assert.assertEquals;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawCashActivityTest extends BackendTestBase {

	/**
	 * Binds before setting the balance and opening the screen, so the screen loads both card and
	 * balance.
	 */
	private DrawCashActivity openDrawCash(String user, double balance) throws Exception {
		signIn(user);
		// Binds a card for the signed-in user with the holder, bank and card details that the
		// screen later shows.
		api().fetchMatchOdds(AppConfig.token, "招商银行", "北京", "北京", "李四", "海淀支行", "6225880011112222", "110101199001011234");
		server.setBalance(user, balance);
		UserCenterActivity center = userCenter();
		click(center, R.id.btn_draw_cash);
		return open(center, DrawCashActivity.class);
	}

	/** The bound card and balance are shown; a withdrawal is taken off the balance. */
	@Test
	public void withdraw() throws Exception {
		DrawCashActivity activity = openDrawCash("dc1", 100);
		assertEquals("李四", text(activity, R.id.tv_name));
		assertEquals("招商银行", text(activity, R.id.tv_bank));
		assertEquals("6225880011112222", text(activity, R.id.tv_card));
		// The balance is shown with two decimals, so 100 becomes "100.00".
		assertEquals("100.00", text(activity, R.id.tv_balance));

		type(activity, R.id.et_money, "30");
		click(activity, R.id.btn_submit);
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
		// 100 minus 30 leaves 70, both as shown and as stored.
		assertEquals("70.00", text(activity, R.id.tv_balance));
		assertEquals(70, server.balance("dc1"), 0.001);
	}

	@Test
	public void withdrawMoreThanTheBalanceOrNothing() throws Exception {
		DrawCashActivity activity = openDrawCash("dc2", 20);
		// No amount entered.
		click(activity, R.id.btn_submit);
		assertEquals("请输入提款金额", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.et_money, "50");
		click(activity, R.id.btn_submit);
		// 50 is more than the balance of 20.
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertEquals("20.00", text(activity, R.id.tv_balance));
	}
}
