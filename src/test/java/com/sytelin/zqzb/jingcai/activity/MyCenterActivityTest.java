package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.jingcai.JcScreens;
import com.sytelin.zqzb.jingcai.helper.PreferenceHelper;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.server.BackendServer;
import com.sytelin.zqzb.v3.activity.V3_UserManagerActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 54 and 55: logging in or registering from the 我 tab, then the profile with its balance; job
 * 58: the profile opens the account records.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCenterActivityTest {

	private static BackendServer server;

	@BeforeClass
	public static void startServer() {
		server = JcScreens.start();
	}

	@Before
	public void setUp() {
		JcScreens.reset();
		PreferenceHelper.putValue(RuntimeEnvironment.getApplication(), "token", "");
	}

	@After
	public void tearDown() {
		JcScreens.finish();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void logsInAndShowsTheProfileWithItsBalance() {
		server.register("center", "secret");
		server.setBalance("center", 66);
		ActivityController<MyCenterActivity> controller = Robolectric.buildActivity(MyCenterActivity.class).setup();
		MyCenterActivity center = controller.get();
		center.findViewById(R.id.loginqq_tv_login).performClick();
		((EditText) center.findViewById(R.id.login_userName)).setText("center");
		((EditText) center.findViewById(R.id.login_userPwd)).setText("secret");
		center.findViewById(R.id.login_btn).performClick();
		assertTrue(JcScreens.waitFor(() -> !"".equals(AppConfig.token)));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

		// Coming back to the tab shows the profile, whose load also brings the balance.
		controller.pause().resume();
		assertTrue(JcScreens.waitFor(() -> center.findViewById(R.id.myMain_balance) != null
				&& ((TextView) center.findViewById(R.id.myMain_balance)).getText().toString().contains("66")));
		assertNotNull(JcScreens.findText(center.getWindow().getDecorView(), "center"));

		center.findViewById(R.id.myMain_rl_userManager).performClick();
		assertEquals(V3_UserManagerActivity.class.getName(),
				shadowOf(center).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registersANewAccount() {
		MyCenterActivity center = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		center.findViewById(R.id.loginqq_tv_register).performClick();
		((EditText) center.findViewById(R.id.loginRe_name)).setText("newbie");
		((EditText) center.findViewById(R.id.loginRe_Pwd)).setText("pw123");
		((EditText) center.findViewById(R.id.loginRe_pwdAgin)).setText("pw123");
		center.findViewById(R.id.loginRe_register).performClick();
		assertTrue(JcScreens.waitFor(() -> !"".equals(AppConfig.token)));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("newbie", AppConfig.nickname);
	}

	@Test
	public void differentPasswordsAreNotSent() {
		MyCenterActivity center = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		center.findViewById(R.id.loginqq_tv_register).performClick();
		((EditText) center.findViewById(R.id.loginRe_name)).setText("newbie2");
		((EditText) center.findViewById(R.id.loginRe_Pwd)).setText("pw123");
		((EditText) center.findViewById(R.id.loginRe_pwdAgin)).setText("pw124");
		int before = server.requests().size();
		center.findViewById(R.id.loginRe_register).performClick();
		assertEquals("2次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.requests().size());
	}

	@Test
	public void wrongPasswordStaysOnTheLoginForm() {
		server.register("center2", "secret");
		MyCenterActivity center = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		center.findViewById(R.id.loginqq_tv_login).performClick();
		((EditText) center.findViewById(R.id.login_userName)).setText("center2");
		((EditText) center.findViewById(R.id.login_userPwd)).setText("wrong");
		center.findViewById(R.id.login_btn).performClick();
		JcScreens.idle();
		assertEquals("", AppConfig.token);
		assertNotNull(center.findViewById(R.id.login_btn));
	}

	@Test
	public void weChatSignInBindsTheAccountThenLogsIn() {
		server.register("wxuser", "secret");
		UserSession.wxCode = "wxcode1";
		try {
			MyCenterActivity center = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
			// The code's openid has no account yet, so the bind screen opens for it.
			assertTrue(JcScreens.waitFor(() -> shadowOf(center).peekNextStartedActivityForResult() != null));
			Intent bind = shadowOf(center).getNextStartedActivityForResult().intent;
			assertEquals(MyUserBindActivity.class.getName(), bind.getComponent().getClassName());
			assertEquals(server.openId("wxcode1"), bind.getStringExtra("openId"));
			UserSession.wxCode = "";

			MyUserBindActivity binder = Robolectric.buildActivity(MyUserBindActivity.class, bind).setup().get();
			((EditText) binder.findViewById(R.id.login_userName)).setText("wxuser");
			((EditText) binder.findViewById(R.id.login_userPwd)).setText("secret");
			binder.findViewById(R.id.login_btn).performClick();
			assertTrue(binder.isFinishing());
			shadowOf(center).receiveResult(bind, shadowOf(binder).getResultCode(), shadowOf(binder).getResultIntent());
			assertTrue(JcScreens.waitFor(() -> !"".equals(AppConfig.token)));
			assertEquals("wxuser", AppConfig.nickname);
		} finally {
			UserSession.wxCode = "";
		}
	}
}
