/*
 * Walks the phone binding screen as it is reached from the 我 tab, where the tap first checks the
 * bind state with the backend before the binding screen starts. A malformed number is refused with
 * a toast, and a valid one asks the backend to text a code. A wrong code is rejected, while the
 * right one binds the number, closes the screen and appears in the user's record. Reopening the
 * screen then shows the bound number with the confirm button hidden.
 */
package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * On the 我 tab: binding a phone, opened through the bind-state check.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPhoneBindActivityTest extends MyScreensBase {

	private static MyPhoneBindActivity openFromTab() {
		MyCenterActivity tab = Robolectric.buildActivity(MyCenterActivity.class, new Intent()).setup().get();
		click(tab, R.id.myMain_rl_phoneBind);
		// The tap sends a DyjLottery request with action 6 before the next screen is started.
		assertEquals("6", lastTo("DyjLottery").param("action"));
		Intent intent = next(tab);
		assertEquals(MyPhoneBindActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MyPhoneBindActivity.class, intent).setup().get();
	}

	@Test
	public void phoneIsBoundWithTheTextedCode() throws Exception {
		String token = signIn(newName());
		MyPhoneBindActivity a = openFromTab();
		// Seven digits are too few and are refused with a toast.
		type(a, R.id.phoneBind_et_phone, "1380013");
		click(a, R.id.phoneBind_rl_phoneCode);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

		type(a, R.id.phoneBind_et_phone, "13800138000");
		click(a, R.id.phoneBind_rl_phoneCode);
		BackendServer.Request r = last();
		// A valid number sends action 3 with the phone as a parameter.
		assertEquals("3", r.param("action"));
		assertEquals("13800138000", r.param("phone"));

		// Picks whichever of two six-digit codes differs from the one the backend texted: if it
		// sent 000000 this types 111111, otherwise 000000, so the typed code is wrong in every
		// case.
		type(a, R.id.phoneBind_et_phoneCode, "000000".equals(server.smsCode("13800138000")) ? "111111" : "000000");
		click(a, R.id.phoneBind_ok);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		// The backend's own record of the texted code is the right one.
		type(a, R.id.phoneBind_et_phoneCode, server.smsCode("13800138000"));
		click(a, R.id.phoneBind_ok);
		assertEquals("4", last().param("action"));
		assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// The user's record, fetched with the token from sign-in, now carries the bound number.
		assertEquals("13800138000",
				((SuperLiveApplication) RuntimeEnvironment.getApplication()).getApi().fetchTicket(token).getPhone());

		// a bound number is shown and can't be edited
		a = openFromTab();
		assertEquals("13800138000", text(a, R.id.phoneBind_et_phone));
		assertEquals(View.GONE, a.findViewById(R.id.phoneBind_ok).getVisibility());
	}
}
