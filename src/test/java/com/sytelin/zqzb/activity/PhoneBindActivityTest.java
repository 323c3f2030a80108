/*
 * Walks through the phone binding screen from the user center: request an SMS code, type it in,
 * submit, then reopen the screen to see the bound number. An empty phone or code field is refused
 * with a toast before any request is made. A wrong code is refused by the backend and the screen
 * stays open. When the code request fails, the button is released instead of counting down.
 */
package com.sytelin.zqzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneBindActivityTest extends BackendTestBase {

	/** An SMS code binds the phone, which the next visit shows. */
	@Test
	public void bindPhoneWithSmsCode() {
		signIn("pb1");
		UserCenterActivity center = userCenter();
		click(center, R.id.btn_phone_bind);
		PhoneBindActivity activity = open(center, PhoneBindActivity.class);

		type(activity, R.id.et_phoneNo, "13800138000");
		click(activity, R.id.btn_code);
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		// The button starts counting down from 60 as soon as a code is sent.
		assertEquals("获取验证码(60)", text(activity, R.id.btn_code));

		// The code is read back from the backend for this number, so the test types exactly the
		// code that was sent.
		type(activity, R.id.et_code, server.smsCode("13800138000"));
		click(activity, R.id.btn_submit);
		assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		click(center, R.id.btn_phone_bind);
		PhoneBindActivity again = open(center, PhoneBindActivity.class);
		assertEquals("13800138000", text(again, R.id.tv_phoneNo));
		assertEquals(View.GONE, again.findViewById(R.id.et_phoneNo).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.btn_submit).getVisibility());
	}

	@Test
	public void wrongCodeOrEmptyFieldsDoNotBind() {
		signIn("pb2");
		UserCenterActivity center = userCenter();
		click(center, R.id.btn_phone_bind);
		PhoneBindActivity activity = open(center, PhoneBindActivity.class);

		int sent = server.requests().size();
		click(activity, R.id.btn_code);
		assertEquals("您输入的手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.et_phoneNo, "13900139000");
		click(activity, R.id.btn_submit);
		assertEquals("您输入的验证码不能为空", ShadowToast.getTextOfLatestToast());
		// Both refusals happen before any request is made.
		assertEquals(sent, server.requests().size());

		click(activity, R.id.btn_code);
		type(activity, R.id.et_code, "000000");
		click(activity, R.id.btn_submit);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	/** A code request that fails lets the user tap the code button again. */
	@Test
	public void failedCodeRequestLetsTheCodeBeAskedAgain() {
		signIn("pb3");
		UserCenterActivity center = userCenter();
		click(center, R.id.btn_phone_bind);
		PhoneBindActivity activity = open(center, PhoneBindActivity.class);
		type(activity, R.id.et_phoneNo, "13700137000");
		server.stop();
		try {
			click(activity, R.id.btn_code);
			assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
			// The second tap producing one more toast shows that the button still responds after
			// the failure.
			int toasts = ShadowToast.shownToastCount();
			click(activity, R.id.btn_code);
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals("获取验证码", text(activity, R.id.btn_code));
		} finally {
			// The field is reassigned, so the rest of the run has a live backend even when an
			// assertion above fails.
			server = BackendServer.start();
		}
	}
}
