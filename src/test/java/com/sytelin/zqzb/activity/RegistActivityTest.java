/*
 * Registers accounts through RegistActivity, opened either from the login screen or with QQ
 * extras, and checks the resulting session and the request that was sent. With no extras, the
 * button reads as registration and OpenID is sent empty. With openid and nickname extras, the
 * title changes, the QQ row is hidden, the name field starts with the QQ nickname, and OpenID plus
 * Type qq are sent with the form. A name that is already taken, given with a different password,
 * is refused and leaves no session.
 */
package com.sytelin.zqzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest extends BackendTestBase {

	/** Registration from the login screen signs the new account in. */
	@Test
	public void registerFromLogin() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btn_regist);
		// The registration screen is built from the exact intent that the login screen started.
		RegistActivity activity = Robolectric.buildActivity(RegistActivity.class, next(login)).setup().get();
		assertEquals("注册", ((Button) activity.findViewById(R.id.btn_login)).getText().toString());

		type(activity, R.id.et_username, "zhaoliu");
		type(activity, R.id.et_password, "secret");
		click(activity, R.id.btn_login);

		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertEquals("zhaoliu", AppConfig.nickname);
		assertEquals("1", last().param("action"));
		assertEquals("", last().param("OpenID"));
		// The password went out hashed, and it signs in.
		assertFalse("secret".equals(last().param("PassWord")));
		// Clearing the token makes the next sign-in depend on the stored password rather than on
		// the new session.
		AppConfig.token = "";
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(again, R.id.et_username, "zhaoliu");
		type(again, R.id.et_password, "secret");
		click(again, R.id.btn_login);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	/** Registering bound to QQ: the QQ nickname is offered, and the QQ account then signs in alone. */
	@Test
	public void registerBoundToQq() {
		Tencent.accountOpenId = "QQOPENID3";
		RegistActivity activity = Robolectric.buildActivity(RegistActivity.class,
				new Intent().putExtra("openid", "QQOPENID3").putExtra("nickname", "球迷")).setup().get();
		assertEquals("设置", ((android.widget.TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_qq).getVisibility());
		assertEquals("球迷", ((EditText) activity.findViewById(R.id.et_username)).getText().toString());

		type(activity, R.id.et_password, "pw1");
		click(activity, R.id.btn_login);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("QQOPENID3", last().param("OpenID"));
		assertEquals("qq", last().param("Type"));

		AppConfig.token = "";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With the token cleared, a QQ tap alone signs in as the registered name, which shows that
		// the openid was bound.
		click(login, R.id.btn_qq_login);
		assertEquals("球迷", AppConfig.nickname);
	}

	@Test
	public void takenNameIsRefused() {
		server.register("sunqi", "pw");
		RegistActivity activity = Robolectric.buildActivity(RegistActivity.class).setup().get();
		type(activity, R.id.et_username, "sunqi");
		type(activity, R.id.et_password, "other");
		click(activity, R.id.btn_login);
		assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
		// In the bound QQ case an existing name is reused with its own password; here the name
		// comes with a different password and no openid.
		assertFalse(activity.isFinishing());
		assertEquals("", AppConfig.token);
	}
}
