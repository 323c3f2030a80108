/*
 * Drives the recharge and settings screens as a signed-in user. Submitting an amount sends an
 * Alipay order request, and since no payment completes, it ends on an unpaid toast without
 * touching the balance. Submitting nothing is stopped before any request. Logging out from
 * settings clears the session both in AppConfig and in the stored preferences.
 */
package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.jingcai.JcScreens;
import com.sytelin.zqzb.jingcai.JcTest;
import com.sytelin.zqzb.jingcai.helper.PreferenceHelper;
import com.sytelin.zqzb.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Recharge orders the amount through Alipay, which stays unpaid; settings log out. */
@RunWith(RobolectricTestRunner.class)
public class MyRechargeActivityTest extends JcTest {

	@Test
	public void rechargeOrdersTheAmountAndStaysUnpaid() {
		JcScreens.login(server, "payin", 10);
		MyRechargeActivity recharge = Robolectric.buildActivity(MyRechargeActivity.class).setup().get();
		((EditText) recharge.findViewById(R.id.et_money)).setText("20");
		recharge.findViewById(R.id.btn_submit).performClick();
		// The outcome arrives after the click returns, so the test polls until the unpaid toast
		// appears instead of asserting at once.
		assertTrue(JcScreens.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast())));
		// Read after the toast, the newest request is the order the screen sent.
		BackendServer.Request order = server.requests().get(server.requests().size() - 1);
		assertEquals("7", order.param("action"));
		assertEquals("20", order.param("money"));
		assertEquals("zfb", order.param("channel"));
		// The balance stays at the login amount of 10 because the order is never paid.
		assertEquals(10.0, server.balance("payin"), 0.001);
	}

	@Test
	public void noAmountNoOrder() {
		JcScreens.login(server, "payin2", 10);
		MyRechargeActivity recharge = Robolectric.buildActivity(MyRechargeActivity.class).setup().get();
		int before = server.requests().size();
		recharge.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		// The empty amount is refused on the device, so the request count is unchanged.
		assertEquals(before, server.requests().size());
	}

	@Test
	public void settingsLogOut() {
		JcScreens.login(server, "leaver", 0);
		// Stores the token as well, so logout has a stored value to clear.
		PreferenceHelper.putValue(RuntimeEnvironment.getApplication(), "token", AppConfig.token);
		MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_btn_exit).performClick();
		assertEquals("", AppConfig.token);
		// The default x would come back if the key had been removed; reading "" shows it was
		// overwritten with an empty value.
		assertEquals("", PreferenceHelper.getValue(RuntimeEnvironment.getApplication(), "token", "x"));
		assertTrue(settings.isFinishing());
	}
}
