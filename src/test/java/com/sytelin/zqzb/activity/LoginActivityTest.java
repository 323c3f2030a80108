/*
 * Drives sign-in through the screens against the test backend by typing into the fields and
 * tapping, then reads the toast, the static AppConfig session fields, the stored preferences and
 * the next started activity. An account sign-in stores the token both in AppConfig and in the
 * preference file. Failures and blank fields leave AppConfig.token empty, and blank fields send no
 * request at all. QQ sign-in follows Tencent.accountOpenId: an openid that is already bound signs
 * straight in, and an unknown one moves on to RegistActivity carrying the openid and the QQ
 * nickname.
 */
package com.sytelin.zqzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends BackendTestBase {

	/**
	 * Each call builds a fresh LoginActivity, so repeated calls in one test never share typed text
	 * or screen state.
	 */
	private LoginActivity login(String user, String pwd) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(activity, R.id.et_username, user);
		type(activity, R.id.et_password, pwd);
		click(activity, R.id.btn_login);
		return activity;
	}

	/** An account signs in; the token is kept for the next start and the screen closes. */
	@Test
	public void accountLogin() {
		server.register("zhangsan", "abc123");
		LoginActivity activity = login("zhangsan", "abc123");

		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// The test does not fix the token's value, so it only checks that the token is not empty.
		assertFalse("".equals(AppConfig.token));
		assertEquals("zhangsan", AppConfig.nickname);
		assertEquals(AppConfig.token, activity.getSharedPreferences("preference", 0).getString("token", ""));
		assertEquals("2", last().param("action"));
	}

	@Test
	public void loginErrorsKeepTheScreen() {
		server.register("wangwu", "abc123");
		LoginActivity activity = login("wangwu", "wrong");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertEquals("", AppConfig.token);

		// Fields made of spaces count as empty and send nothing.
		int sent = server.requests().size();
		// The name typed here is two spaces. It is refused just as an empty field would be, so the
		// screen trims the field before checking it.
		login("  ", "abc123");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		login("wangwu", " ");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, server.requests().size());
	}

	/** A QQ account already bound signs in without a password. */
	@Test
	public void qqLoginOfBoundAccount() {
		Tencent.accountOpenId = "QQOPENID1";
		server.register("lisi", "pw");
		// Registering the existing name with its password binds the QQ account to it.
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class,
				new Intent().putExtra("openid", "QQOPENID1").putExtra("nickname", "lisi")).setup().get();
		type(regist, R.id.et_password, "pw");
		click(regist, R.id.btn_login);
		// Clears the session that the binding left behind, so the QQ login below has to create its
		// own.
		AppConfig.token = "";

		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(activity, R.id.btn_qq_login);

		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("lisi", AppConfig.nickname);
		assertTrue(activity.isFinishing());
		// A bound account starts no further screen; this null result is the contrast with the
		// registration intent in the next test.
		assertNull(next(activity));
	}

	/** An unknown QQ account goes on to registration with its openid and QQ nickname. */
	@Test
	public void qqLoginOfNewAccountOpensRegistration() {
		Tencent.accountOpenId = "QQOPENID2";
		Tencent.accountNickname = "小王";
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(activity, R.id.btn_qq_login);

		Intent next = next(activity);
		assertEquals(RegistActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("QQOPENID2", next.getStringExtra("openid"));
		assertEquals("小王", next.getStringExtra("nickname"));
		assertTrue(activity.isFinishing());
		// No session exists until registration completes.
		assertEquals("", AppConfig.token);
	}
}
