/*
 * Tests the user centre against the backend. Its setup request fills in the name and balance.
 * Logout and an unknown token both end at the login screen. Each binding button first fetches the
 * user's info before anything opens. Because next() pops started intents, a later next() that
 * returns null shows a click started nothing more.
 */
package com.sytelin.zqzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.model.UserInfo3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest extends BackendTestBase {

	/** The user centre shows the name and balance; logout ends the session and opens login. */
	@Test
	public void balanceAndLogout() {
		signIn("uc1");
		// Set after signIn but before the screen is built, because the balance is fetched during
		// setup.
		server.setBalance("uc1", 88.5);
		UserCenterActivity activity = userCenter();
		assertEquals("uc1", text(activity, R.id.tv_name));
		// The balance 88.5 is shown with two decimals, as 88.50.
		assertEquals("88.50", text(activity, R.id.tv_balance));
		assertEquals("14", last().param("action"));

		click(activity, R.id.btn_logout);
		assertEquals("", AppConfig.token);
		// The default x would come back if the key were missing, so the empty string shows the
		// stored token was overwritten, not just the field.
		assertEquals("", activity.getSharedPreferences("preference", 0).getString("token", "x"));
		assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
	}

	@Test
	public void expiredSessionLogsOut() {
		// A token the server does not know, so the setup request gets the expiry reply.
		AppConfig.token = "stale";
		UserCenterActivity activity = userCenter();
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("", AppConfig.token);
		assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());

		// The binding check ends the same way.
		AppConfig.token = "stale";
		click(activity, R.id.btn_card_bind);
		assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
		// Only the click's login intent was queued; the one from setup was popped above.
		assertNull(next(activity));
	}

	/** Phone and card binding open with the user's info; cash needs a bound card first. */
	@Test
	public void bindingCheckBeforePhoneCardOrCash() {
		signIn("uc2");
		UserCenterActivity activity = userCenter();

		click(activity, R.id.btn_phone_bind);
		PhoneBindActivity phone = open(activity, PhoneBindActivity.class);
		// A user with no bound phone gets an empty phone in the passed info.
		assertEquals("", ((UserInfo3) phone.getIntent().getSerializableExtra("userinfo")).getPhone());
		assertEquals("6", last().param("action"));

		click(activity, R.id.btn_card_bind);
		open(activity, CardBindActivity.class);

		click(activity, R.id.btn_draw_cash);
		// With no card bound, cash is refused with a toast and no screen starts.
		assertEquals("请先进行【银行卡绑定】", ShadowToast.getTextOfLatestToast());
		assertNull(next(activity));
	}
}
