/*
 * Tests the sign-in paths on the 我 tab: account login, registration, QQ sign-in with binding to an
 * existing account, WeChat sign-in, and loading the profile for a stored token. Each test
 * registers users directly on the test server, opens MyCenterActivity, and fills fields and clicks
 * through the MyScreensBase helpers. It then checks the last request sent to a path, the toast,
 * the stored token and which layout the tab shows. Login and register post to SuperBid/User.json
 * with an action parameter and the MD5 of the password; a good response stores a token, and the
 * tab then loads the profile from SuperBid/UserInfo. Requests the client should not send are
 * checked by comparing the request count before and after.
 */
package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.server.BackendServer;
import com.sytelin.zqzb.util.Md5Util;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in on the 我 tab with an account, QQ or WeChat, registering, binding a
 * QQ sign-in to an account, and the profile that follows.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCenterActivityTest extends MyScreensBase {

	private MyCenterActivity openTab() {
		// A plain empty intent, so the tab decides from the stored token whether to show the login
		// page or the profile.
		return Robolectric.buildActivity(MyCenterActivity.class, new Intent()).setup().get();
	}

	private static void loginForm(MyCenterActivity a) {
		// The tab opens on its sign-in choices, and this link switches to the account form.
		click(a, R.id.loginqq_tv_login);
	}

	@Test
	public void accountLoginKeepsTheTokenAndShowsTheProfile() throws Exception {
		String name = newName();
		String id = server.register(name, "pw1");
		String fan = newName();
		server.register(fan, "x");
		((SuperLiveApplication) RuntimeEnvironment.getApplication()).getApi()
				.fetchCouponBatch(server.login(fan), id, 1);
		// Before this, the fan account follows the new account, so the profile is expected to show
		// one fan.
		MyCenterActivity a = openTab();
		loginForm(a);
		type(a, R.id.login_userName, name);
		type(a, R.id.login_userPwd, "pw1");
		click(a, R.id.login_btn);

		BackendServer.Request r = lastTo("SuperBid/User.json");
		// Action "2" is the login request, and the password is sent as its MD5 rather than as
		// typed.
		assertEquals("2", r.param("action"));
		assertEquals(name, r.param("UserName"));
		assertEquals(Md5Util.encrypt("pw1"), r.param("PassWord"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(storedToken().length() > 0);
		// the tab now shows the signed-in user's profile from SuperBid/UserInfo
		assertNotNull(lastTo("SuperBid/UserInfo/1/1/" + storedToken()));
		assertEquals(name, text(a, R.id.myMain_tv_userName));
		assertEquals("1", text(a, R.id.myMain_tv_fans));
	}

	@Test
	public void loginRefusalsShowTheServerMessageAndEmptyFieldsSendNothing() {
		String name = newName();
		server.register(name, "pw1");
		MyCenterActivity a = openTab();
		loginForm(a);
		int before = server.requests().size();
		type(a, R.id.login_userName, name);
		// With the password left empty, the click sends nothing.
		click(a, R.id.login_btn);
		assertEquals(before, server.requests().size());

		type(a, R.id.login_userPwd, "wrong");
		click(a, R.id.login_btn);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login stores no token, and the form stays on screen.
		assertEquals("", storedToken());
		assertNotNull(a.findViewById(R.id.login_btn));
	}

	@Test
	public void registerSignsInTheNewAccount() {
		String name = newName();
		MyCenterActivity a = openTab();
		click(a, R.id.loginqq_tv_register);
		type(a, R.id.loginRe_name, name);
		type(a, R.id.loginRe_Pwd, "abc");
		type(a, R.id.loginRe_pwdAgin, "abd");
		int before = server.requests().size();
		// The repeated password differs, so the click is rejected locally with a toast before any
		// request.
		click(a, R.id.loginRe_register);
		assertEquals("2次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.requests().size());

		type(a, R.id.loginRe_pwdAgin, "abc");
		click(a, R.id.loginRe_register);
		BackendServer.Request r = lastTo("SuperBid/User.json");
		// Action "1" registers; on success the new account is signed in and its profile shown.
		assertEquals("1", r.param("action"));
		assertEquals(name, r.param("UserName"));
		assertEquals(Md5Util.encrypt("abc"), r.param("PassWord"));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(name, text(a, R.id.myMain_tv_userName));
	}

	@Test
	public void qqSignInOfANewOpenIdIsBoundToAnAccountThenSignsIn() {
		String name = newName();
		server.register(name, "pw2");
		// A fresh open id on each run, so the server has no account bound to it yet.
		Tencent.accountOpenId = "QQ" + System.nanoTime();
		MyCenterActivity a = openTab();
		click(a, R.id.loginqq_tv_qq);

		assertEquals(Tencent.accountOpenId, lastTo("SuperBid/User.json").param("OpenID"));
		// An unknown open id gets this toast, the loading dialog is dismissed, and
		// MyUserBindActivity starts with the open id.
		assertEquals("请进行账户绑定", ShadowToast.getTextOfLatestToast());
		assertFalse(a.loadingDialog.isShowing());
		Intent bind = next(a);
		assertEquals(MyUserBindActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals(Tencent.accountOpenId, bind.getStringExtra("openId"));

		MyUserBindActivity b = Robolectric.buildActivity(MyUserBindActivity.class, bind).setup().get();
		type(b, R.id.login_userName, name);
		type(b, R.id.login_userPwd, "pw2");
		click(b, R.id.login_btn);
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		// Delivers the bind screen's RESULT_OK and result intent back to the tab, as the system
		// would on return; idle() then lets the tab finish signing in.
		shadowOf(a).receiveResult(bind, Activity.RESULT_OK, shadowOf(b).getResultIntent());
		idle();
		assertTrue(storedToken().length() > 0);
		assertEquals(name, text(a, R.id.myMain_tv_userName));

		// the bound openid now signs in by itself
		setToken("", "");
		a = openTab();
		click(a, R.id.loginqq_tv_qq);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(name, text(a, R.id.myMain_tv_userName));
	}

	@Test
	public void weChatCodeFromTheSdkIsTradedForAnOpenIdOnResume() {
		ActivityController<MyCenterActivity> c = Robolectric.buildActivity(MyCenterActivity.class, new Intent())
				.setup();
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "superGuess";
		// The SDK request stores a code in UserSession.wxCode; the tab exchanges that code only
		// when it resumes.
		SuperLiveApplication.wxApi.sendReq(req);
		assertTrue(UserSession.wxCode.length() > 0);

		// Pausing and resuming the activity triggers the exchange, and idle() lets both requests
		// run.
		c.pause().resume();
		idle();
		BackendServer.Request token = lastTo("/sns/oauth2/access_token");
		assertEquals(UserSession.wxCode, token.param("code"));
		// The open id that the token endpoint issues for that code is then sent to
		// SuperBid/User.json to sign in.
		assertEquals(server.openId(UserSession.wxCode), lastTo("SuperBid/User.json").param("OpenID"));
	}

	@Test
	public void profileOfAnExpiredTokenSendsBackToTheLogin() {
		// The server rejects this token: the profile load fails, the stored token is cleared and
		// the login page replaces the profile, so the profile's name view is absent.
		setToken("expired", "someone");
		MyCenterActivity a = openTab();
		assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("", storedToken());
		assertNotNull(a.findViewById(R.id.loginqq_tv_qq));
		assertNull(a.findViewById(R.id.myMain_tv_userName));
	}

	@Test
	public void smallCachedAvatarStillShowsTheProfile() throws Exception {
		String name = newName();
		String photo = "http://api.example/img/small.jpg";
		((SuperLiveApplication) RuntimeEnvironment.getApplication()).getApi().fetchBonusSummary(signIn(name), photo);
		// the avatar as the image cache keeps it, 60 pixels square
		ShadowBitmapFactory.provideWidthAndHeightHints(AppConfig.imageCacheDir + photo.hashCode(), 60, 60);
		MyCenterActivity a = openTab();
		assertEquals(name, text(a, R.id.myMain_tv_userName));
	}
}
