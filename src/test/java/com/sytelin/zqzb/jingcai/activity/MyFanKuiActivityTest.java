/*
 * Drives the feedback screen as it is reached from settings. A signed-in user taps the feedback
 * row, and the screen is built from the intent that tap started. The header's right-hand button
 * submits: an empty form is refused on the device, while a filled one posts content and phone to
 * the backend, toasts and closes.
 */
package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * On the 我 tab: feedback from the settings. Changing the password is in
 * MyEditDataActivityTest, the user's plans in MyProjectActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFanKuiActivityTest extends MyScreensBase {

	@Test
	public void feedbackFromTheSettingsIsSent() {
		signIn(newName());
		MySettingActivity s = Robolectric.buildActivity(MySettingActivity.class, new Intent()).setup().get();
		click(s, R.id.setting_tv_fankui);
		MyFanKuiActivity f = Robolectric.buildActivity(MyFanKuiActivity.class, next(s)).setup().get();
		// The request count before the empty submit must not change, which shows the check runs
		// before any network call.
		int before = server.requests().size();
		click(f, R.id.jc_head_tvRight);
		assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.requests().size());

		type(f, R.id.fankui_content, "比分刷新慢");
		type(f, R.id.fankui_tel, "13800138000");
		click(f, R.id.jc_head_tvRight);
		// The newest request whose path contains ZB_feedback.php carries both typed fields as
		// parameters.
		BackendServer.Request r = lastTo("ZB_feedback.php");
		assertEquals("比分刷新慢", r.param("content"));
		assertEquals("13800138000", r.param("tel"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(f.isFinishing());
	}
}
