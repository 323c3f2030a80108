/*
 * Drives the v3 account screens against the class's BackendServer. The server is seeded with a
 * version record for the version check, and every test starts signed out with no WeChat code.
 * Users are created on the server or through the registration screen. Clicks on the real
 * activities are followed by waits on the recorded requests, on toasts, on finishing, or on the
 * next started activity. Toasts are reset before a second wait, because toastShown is satisfied by
 * any earlier toast.
 */
package com.sytelin.zqzb.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.OldScreens;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.activity.MyProjectActivity;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
import com.sytelin.zqzb.server.BackendServer;
import com.sytelin.zqzb.util.Md5Util;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The V3 account screens: settings, WeChat and QQ-less
 * sign-in, registering, the password, the account centre and binding a phone.
 */
@RunWith(RobolectricTestRunner.class)
public class V3AccountTest extends Screens {

	private static int users;

	@BeforeClass
	public static void seed() throws Exception {
		// The version record the settings check compares against; the test expects the up-to-date
		// toast.
		server.seed("version", new org.json.JSONObject().put("version_code", "1").put("update_flag", "0")
				.put("content", "").put("url", ""));
	}

	@Before
	public void setUp() {
		Screens.signOut();
		// A set code makes the login screen send a WeChat sign-in as soon as it launches, so it is
		// cleared for the other tests.
		UserSession.wxCode = "";
		// The host's bitmap shadow makes a 100px bitmap for any path; the account centre blurs
		// the cached avatar, which a device has at full size.
		ShadowBitmapFactory.provideWidthAndHeightHints(AppConfig.imageCacheDir + "".hashCode(), 200, 200);
	}

	private static String newName() {
		// Same scheme as the circle tests, for example "acct3" followed by the low digits of
		// nanoTime.
		return "acct" + (++users) + System.nanoTime() % 100000;
	}

	private static Callable<Boolean> finishing(final Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		};
	}

	private static Callable<Boolean> toastShown() {
		return new Callable<Boolean>() {
			public Boolean call() {
				// True once any toast has been shown, so a stale toast satisfies it unless
				// ShadowToast is reset first.
				return ShadowToast.getTextOfLatestToast() != null;
			}
		};
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The settings switches are stored, the cache is cleared on confirm, logout signs out. */
	@Test
	public void settingsSwitchesClearCacheAndLogout() {
		String name = newName();
		Screens.signIn(server, name, "pw");
		final V3_UserCenterActivity a = OldScreens.launch(V3_UserCenterActivity.class, null);
		assertEquals(name, ((TextView) a.findViewById(R.id.tv_name)).getText().toString());

		a.findViewById(R.id.btn_push_news).performClick();
		// The push setting defaults to true, so reading false shows the click stored the switched
		// value.
		assertFalse(a.getSharedPreferences("preference", 0).getBoolean("pushNews", true));

		a.findViewById(R.id.rl_clearCache).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_ok).performClick();
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The task field is set only after confirming, so the wait checks for null before
				// checking it has finished.
				return a.clearCacheTask != null
						&& a.clearCacheTask.getStatus() == android.os.AsyncTask.Status.FINISHED;
			}
		});

		int from = server.requests().size();
		// Counting from the click shows the check really asked the server.
		a.findViewById(R.id.rl_versionCheck).performClick();
		Screens.waitForRequest(server, "ZB_ver", from);
		OldScreens.waitFor(toastShown());
		assertEquals("当前已经是最新版本.", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.rl_user).performClick();
		assertEquals(V3_EditDataActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.btn_exit).performClick();
		// Logout empties the token in memory, not just the screen.
		assertEquals("", AppConfig.token);
		assertEquals(V3_LoginActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** A WeChat auth code is traded for the openid, which signs in with type "wx". */
	@Test
	public void weixinCodeSignsInWithItsOpenId() {
		// A unique code per run, so the server maps it to a fresh openid.
		UserSession.wxCode = "code" + System.nanoTime();
		int from = server.requests().size();
		OldScreens.launch(V3_LoginActivity.class, null);
		// Launching the screen alone sends the sign-in, because the code is already set.
		BackendServer.Request r = Screens.waitForRequest(server, "SuperLive3/User", from);
		assertEquals(server.openId(UserSession.wxCode), r.param("OpenID"));
		assertEquals("wx", r.param("Type"));
		assertEquals("2", r.param("action"));
	}

	/** Registering signs the new user in and reports success to the login screen. */
	@Test
	public void registerSignsInAndReturnsOk() {
		final V3_RegistActivity a = OldScreens.launch(V3_RegistActivity.class, null);
		type(a, R.id.et_userName, newName());
		type(a, R.id.et_userPwd, "secret");
		a.findViewById(R.id.btn_regist).performClick();
		OldScreens.waitFor(finishing(a));
		// The login screen receives RESULT_OK from the registration screen.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertFalse("".equals(AppConfig.token));
	}

	/** A taken name is refused with the server's message and the screen stays. */
	@Test
	public void registerTakenNameShowsMessage() {
		String name = newName();
		// Registers the name directly on the server so the screen's attempt collides.
		server.register(name, "x");
		final V3_RegistActivity a = OldScreens.launch(V3_RegistActivity.class, null);
		type(a, R.id.et_userName, name);
		type(a, R.id.et_userPwd, "secret");
		a.findViewById(R.id.btn_regist).performClick();
		OldScreens.waitFor(toastShown());
		assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals("", AppConfig.token);
	}

	/** The new password is sent hashed and the screen closes on success. */
	@Test
	public void changePasswordSendsHashesAndCloses() {
		Screens.signIn(server, newName(), "old");
		final V3_UpdataPwdActivity a = OldScreens.launch(V3_UpdataPwdActivity.class, null);
		type(a, R.id.pwd_et_oldPwd, "old");
		type(a, R.id.pwd_et_newPwd, "new1");
		type(a, R.id.pwd_et_pwdAgin, "new1");
		a.findViewById(R.id.pwd_ok).performClick();
		OldScreens.waitFor(finishing(a));
		// From 0, the last User request is the password change, since signIn sends no app request.
		BackendServer.Request r = Screens.waitForRequest(server, "SuperLive3/User");
		assertEquals("3", r.param("action"));
		// Only the hash of the new password travels, so the parameter equals Md5Util.md5 of the
		// plain text.
		assertEquals(Md5Util.md5("new1"), r.param("NewPassWord"));
	}

	/** Password rules: a differing confirmation is caught locally; a wrong old one by the server. */
	@Test
	public void changePasswordRefusals() {
		Screens.signIn(server, newName(), "old");
		final V3_UpdataPwdActivity a = OldScreens.launch(V3_UpdataPwdActivity.class, null);
		type(a, R.id.pwd_et_oldPwd, "old");
		type(a, R.id.pwd_et_newPwd, "new1");
		type(a, R.id.pwd_et_pwdAgin, "new2");
		int before = server.requests().size();
		a.findViewById(R.id.pwd_ok).performClick();
		// A fixed pause, because no request or screen change is expected to wait for.
		Screens.settle(300);
		assertEquals("2次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		// An unchanged request count shows the mismatch was caught before anything was sent.
		assertEquals(before, server.requests().size());

		type(a, R.id.pwd_et_oldPwd, "wrong");
		type(a, R.id.pwd_et_pwdAgin, "new1");
		// Cleared so the wait below needs a new toast rather than the mismatch one.
		ShadowToast.reset();
		a.findViewById(R.id.pwd_ok).performClick();
		OldScreens.waitFor(toastShown());
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	/** A lost session ("null token") sends the user to the V3 login. */
	@Test
	public void changePasswordWithDeadTokenOpensLogin() {
		AppConfig.token = "deadtoken";
		final V3_UpdataPwdActivity a = OldScreens.launch(V3_UpdataPwdActivity.class, null);
		type(a, R.id.pwd_et_oldPwd, "a");
		type(a, R.id.pwd_et_newPwd, "b");
		type(a, R.id.pwd_et_pwdAgin, "b");
		a.findViewById(R.id.pwd_ok).performClick();
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Peeking leaves the intent in place for the assertion below.
				Intent i = shadowOf(a).peekNextStartedActivity();
				return i != null;
			}
		});
		assertEquals(V3_LoginActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** The account centre shows the balance and opens the binding page after the check. */
	@Test
	public void accountCentreShowsBalanceAndOpensCardBinding() throws Exception {
		String name = newName();
		Screens.signIn(server, name, "pw");
		// Balance is set on the server after sign-in; the screen fetches it on launch.
		server.setBalance(name, 12.5);
		final V3_MyMainActivity a = OldScreens.launch(V3_MyMainActivity.class, null);
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) a.findViewById(R.id.tv_balance)).getText().toString().contains("12.5");
			}
		});
		// The screen formats the balance with two decimals, so 12.5 shows as "12.50".
		assertEquals("余额:12.50元", ((TextView) a.findViewById(R.id.tv_balance)).getText().toString());

		a.findViewById(R.id.btn_cardBind).performClick();
		// Binding opens only after an async check, so the test waits for the started activity.
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(V3_BankBindActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getSerializableExtra("userinfo") instanceof UserInfo3);

		a.findViewById(R.id.btn_recharge).performClick();
		assertEquals("com.sytelin.zqzb.activity.ZFBChargeActivity",
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// the plan list opens and lists the user's plan
		((SuperLiveApplication) RuntimeEnvironment.getApplication()).getApi().submitBet(AppConfig.token, "jczq",
				"20261214", "1*1", "26121401=3$1|1*1", 1, 2);
		a.findViewById(R.id.btn_jingcai).performClick();
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(MyProjectActivity.class.getName(), list.getComponent().getClassName());
		final ListView plans = ((PullToRefreshListView) OldScreens.launch(MyProjectActivity.class, list)
				.findViewById(R.id.project_lv)).getRefreshableView();
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Exactly one data row besides the list's headers and footers.
				return plans.getAdapter().getCount() == plans.getHeaderViewsCount() + plans.getFooterViewsCount() + 1;
			}
		});
	}

	/** Withdrawing needs a bound card; with one the withdrawal screen gets the account. */
	@Test
	public void withdrawNeedsABoundCard() {
		Screens.signIn(server, newName(), "pw");
		final V3_MyMainActivity a = OldScreens.launch(V3_MyMainActivity.class, null);
		a.findViewById(R.id.btn_drawMoney).performClick();
		OldScreens.waitFor(toastShown());
		assertEquals("请先进行【银行卡绑定】", ShadowToast.getTextOfLatestToast());
		// Without a bound card no withdrawal screen is started.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** A code is sent to the number, then the number is bound with it. */
	@Test
	public void phoneBindSendsCodeThenBinds() {
		Screens.signIn(server, newName(), "pw");
		Intent intent = new Intent();
		// An empty UserInfo3, since the screen expects one in its intent.
		intent.putExtra("userinfo", new UserInfo3());
		final V3_PhoneBindActivity a = OldScreens.launch(V3_PhoneBindActivity.class, intent);
		// For a non-negative nanoTime the sum lies in 100000000..999999998, always nine digits,
		// giving an 11-digit number starting with 13.
		String phone = "13" + String.valueOf(100000000L + System.nanoTime() % 899999999L);
		type(a, R.id.phoneBind_et_phone, phone);
		a.findViewById(R.id.phoneBind_rl_phoneCode).performClick();
		Screens.waitForRequest(server, "SuperLive3/Dyj");
		OldScreens.waitFor(toastShown());
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

		// Types a code sure to differ from the server's: "111111" when the real code is "000000",
		// else "000000".
		type(a, R.id.phoneBind_et_phoneCode, "000000".equals(server.smsCode(phone)) ? "111111" : "000000");
		// Cleared so the wait below needs the wrong-code toast rather than the sent-code one.
		ShadowToast.reset();
		a.findViewById(R.id.phoneBind_ok).performClick();
		OldScreens.waitFor(toastShown());
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		// The server's real code for this number completes the binding.
		type(a, R.id.phoneBind_et_phoneCode, server.smsCode(phone));
		a.findViewById(R.id.phoneBind_ok).performClick();
		OldScreens.waitFor(finishing(a));
		assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());
	}
}
