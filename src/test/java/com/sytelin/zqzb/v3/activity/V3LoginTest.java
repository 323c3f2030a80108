/*
 * Covers the V3 login screen: account sign-in, the two ways a sign-in is refused, and a btn_qq
 * sign-in that leads to registration. setUp signs out before each test, so every test starts
 * without a session. Each test drives the screen by clicks and then reads the state the app
 * writes: the static AppConfig.token, the "preference" store, PolicyStore and the server's request
 * log.
 */
package com.sytelin.zqzb.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.OldScreens;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.server.BackendServer;
import com.sytelin.zqzb.v3.login.PolicyStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.tencent.tauth.Tencent;

import java.util.concurrent.Callable;

/** Signing in with an account on the V3 login screen. */
@RunWith(RobolectricTestRunner.class)
public class V3LoginTest extends Screens {

	@Before
	public void setUp() {
		Screens.signOut();
	}

	@Test
	public void accountLoginStoresTheSessionAndCloses() throws Exception {
		server.register("fan01", "secret");
		final V3_LoginActivity a = OldScreens.launch(V3_LoginActivity.class, null);
		// The size taken before the click lets waitForRequest look only at requests made by this
		// login.
		int from = server.requests().size();
		((EditText) a.findViewById(R.id.et_userName)).setText("fan01");
		((EditText) a.findViewById(R.id.et_userPwd)).setText("secret");
		a.findViewById(R.id.btn_login).performClick();
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		assertFalse("".equals(AppConfig.token));
		// The session must be in both places: the static AppConfig field and the "token" entry of
		// the "preference" store.
		assertEquals(AppConfig.token, a.getSharedPreferences("preference", 0).getString("token", ""));
		assertEquals("fan01", Screens.waitForRequest(server, "SuperLive3/User", from).param("UserName"));
		// nothing saved yet: the first policy
		assertTrue(PolicyStore.getPolicyMap().get("REMIND"));

		// settings saved as the follow screen saves them come back with the next login
		SuperLiveApplication app = (SuperLiveApplication) RuntimeEnvironment.getApplication();
		// Both id arguments are "501", matching the [501] book and push ids expected after the
		// relogin. REMIND turning from true to false shows that the stored settings, not the first
		// policy, came back with the login.
		app.getApi().fetchSettings("501", "501", "false,false,true,true");
		Screens.logOutAndIn("fan01", "secret");
		assertFalse(PolicyStore.getPolicyMap().get("REMIND"));
		assertEquals("[501]", PolicyStore.getBookIds().toString());
		assertEquals("[501]", PolicyStore.getPushIds().toString());
	}

	/** Login rules: an empty account is caught on the screen; a wrong password by the server. */
	@Test
	public void loginRefusals() {
		server.register("fan02", "secret");
		final V3_LoginActivity a = OldScreens.launch(V3_LoginActivity.class, null);
		int before = server.requests().size();
		// Both fields are empty here, so the screen refuses before sending anything, and the
		// request count stays at before.
		a.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.requests().size());

		((EditText) a.findViewById(R.id.et_userName)).setText("fan02");
		((EditText) a.findViewById(R.id.et_userPwd)).setText("wrong");
		// Resetting the toasts makes the wait below see only the toast raised by this second
		// click, not the one left from the empty-account check.
		ShadowToast.reset();
		a.findViewById(R.id.btn_login).performClick();
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", AppConfig.token);
		assertFalse(a.isFinishing());
	}

	/** QQ: an unbound QQ account goes on to register, which binds its openid. */
	@Test
	public void qqSignInOfNewAccountRegistersWithOpenId() {
		// A new openid on each run keeps the account unbound on the server, which is the case that
		// sends the user on to registration.
		Tencent.accountOpenId = "QQ" + System.nanoTime();
		final V3_LoginActivity a = OldScreens.launch(V3_LoginActivity.class, null);
		a.findViewById(R.id.btn_qq).performClick();
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		Intent regist = shadowOf(a).getNextStartedActivity();
		assertEquals(V3_RegistActivity.class.getName(), regist.getComponent().getClassName());
		assertEquals(Tencent.accountOpenId, regist.getStringExtra("openid"));
		assertEquals("qq", regist.getStringExtra("type"));

		final V3_RegistActivity r = OldScreens.launch(V3_RegistActivity.class, regist);
		// The register form opens with the account's nickname already filled in. The test replaces
		// it with a unique name so the registration is not refused as a duplicate.
		assertEquals(Tencent.accountNickname, ((EditText) r.findViewById(R.id.et_userName)).getText().toString());
		((EditText) r.findViewById(R.id.et_userName)).setText("qqfan" + System.nanoTime() % 100000);
		r.findViewById(R.id.btn_regist).performClick();
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return r.isFinishing();
			}
		});
		BackendServer.Request sent = Screens.waitForRequest(server, "SuperLive3/User");
		// Action "1" with the OpenID carried over from the intent is the register call that binds
		// the account. The non-empty token afterwards shows that registering also signed the user
		// in.
		assertEquals("1", sent.param("action"));
		assertEquals(Tencent.accountOpenId, sent.param("OpenID"));
		assertFalse("".equals(AppConfig.token));
	}
}
