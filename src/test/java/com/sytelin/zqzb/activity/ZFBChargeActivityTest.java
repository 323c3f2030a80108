/*
 * Tests the recharge screen's input rules and its order request. An empty, zero or non-whole
 * amount is refused with a toast, and a signed-out press opens login. A valid amount sends an
 * order with channel zfb and the amount as typed. The payment is never completed, so the screen
 * stays open and the balance stays at zero.
 */
package com.sytelin.zqzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sytelin.zqzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZFBChargeActivityTest extends BackendTestBase {

	/** A recharge makes an Alipay order and hands it to the billing stand-in, which leaves it unpaid. */
	@Test
	public void rechargeStaysUnpaid() {
		signIn("zf1");
		UserCenterActivity center = userCenter();
		click(center, R.id.btn_charge);
		ZFBChargeActivity activity = open(center, ZFBChargeActivity.class);
		// The screen shows the signed-in user's name.
		assertEquals("zf1", text(activity, R.id.tv_name));

		type(activity, R.id.et_money, "50");
		click(activity, R.id.btn_submit);
		assertEquals("7", last().param("action"));
		assertEquals("zfb", last().param("channel"));
		assertEquals("50", last().param("money"));
		// The billing step reports the payment as unfinished, so the screen stays open.
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// The balance is still 0 within 0.001, because no payment was confirmed.
		assertEquals(0, server.balance("zf1"), 0.001);
	}

	@Test
	public void noAmountOrNoSession() {
		signIn("zf2");
		ZFBChargeActivity activity = org.robolectric.Robolectric.buildActivity(ZFBChargeActivity.class).setup().get();
		// Counted before the three attempts below.
		int sent = server.requests().size();
		click(activity, R.id.btn_submit);
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());

		type(activity, R.id.et_money, "0");
		click(activity, R.id.btn_submit);
		assertEquals("充值金额有误", ShadowToast.getTextOfLatestToast());

		com.sytelin.zqzb.app.AppConfig.token = "";
		click(activity, R.id.btn_submit);
		assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
		// Exactly one request goes out across the empty, zero and signed-out attempts together.
		assertEquals(sent + 1, server.requests().size());
	}

	@Test
	public void nonWholeAmountIsRefusedWithoutSending() {
		signIn("zf3");
		ZFBChargeActivity activity = org.robolectric.Robolectric.buildActivity(ZFBChargeActivity.class).setup().get();
		int sent = server.requests().size();
		type(activity, R.id.et_money, "1.5");
		click(activity, R.id.btn_submit);
		assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());
		// 1.5 is refused on the device: no request is sent for it.
		assertEquals(sent, server.requests().size());
	}
}
