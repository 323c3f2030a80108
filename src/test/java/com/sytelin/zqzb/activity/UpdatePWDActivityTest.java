/*
 * Builds the password screen fresh for each attempt. It types the old password into et_username
 * and the new one into et_password, then presses btn_login. The outcome shows in the latest toast,
 * in whether the screen is finishing, and in the server's request log. The successful change shows
 * that signIn gives a user the password pw followed by the user name.
 */
package com.sytelin.zqzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdatePWDActivityTest extends BackendTestBase {

	/**
	 * Returns the screen, so callers can check isFinishing and the intent it started.
	 */
	private UpdatePWDActivity change(String oldPwd, String newPwd) {
		UpdatePWDActivity activity = Robolectric.buildActivity(UpdatePWDActivity.class).setup().get();
		type(activity, R.id.et_username, oldPwd);
		type(activity, R.id.et_password, newPwd);
		click(activity, R.id.btn_login);
		return activity;
	}

	/** The password changes; the new one signs in, the old one no longer does. */
	@Test
	public void changePassword() {
		signIn("pwduser");
		UpdatePWDActivity activity = change("pwpwduser", "newpw");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertEquals("3", last().param("action"));

		// With the token cleared, the login screen below signs in from scratch instead of reusing
		// the session.
		AppConfig.token = "";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_username, "pwduser");
		type(login, R.id.et_password, "pwpwduser");
		click(login, R.id.btn_login);
		// The server now refuses the old password.
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_password, "newpw");
		click(login, R.id.btn_login);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongOldPasswordOrExpiredSession() {
		signIn("pwduser2");
		UpdatePWDActivity activity = change("bad", "newpw");
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// "null token": the session is dropped and login opens.
		AppConfig.token = "expired";
		// The old password is right here; only the unknown token leads to the expiry outcome.
		activity = change("pwpwduser2", "newpw");
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("", AppConfig.token);
		assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());

		// Logged out: nothing is sent, login opens.
		int sent = server.requests().size();
		activity = change("a", "b");
		assertEquals(sent, server.requests().size());
		assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
	}
}
