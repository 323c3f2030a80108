/*
 * Fills the feedback screen and submits it against the local server. Valid feedback is posted with
 * its content and phone number to ZB_feedback.php, a toast confirms it and the screen closes.
 * Blank feedback is refused with a toast before any request is sent.
 */
package com.sytelin.zqzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FanKuiActivityTest extends ServerTest {

	/**
	 * Idles after the click so the server's reply is handled before the caller asserts.
	 */
	private FanKuiActivity submit(String content, String tel) {
		FanKuiActivity activity = Robolectric.buildActivity(FanKuiActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_content)).setText(content);
		((EditText) activity.findViewById(R.id.et_tel)).setText(tel);
		activity.findViewById(R.id.btn_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Feedback with a phone number is posted to ZB_feedback.php and the screen closes. */
	@Test
	public void sendFeedback() {
		FanKuiActivity activity = submit("直播卡顿", "13800000000");

		// The feedback post is the last request the server saw.
		BackendServer.Request last = server.requests().get(server.requests().size() - 1);
		// Feedback goes to its own endpoint outside the /I/v1.php paths.
		assertEquals("/InterfaceForMobile/ZB_feedback.php", last.path);
		assertEquals("直播卡顿", last.param("content"));
		assertEquals("13800000000", last.param("tel"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	/** Blank feedback is refused on the screen and nothing is sent. */
	@Test
	public void blankFeedbackIsNotSent() {
		// Counted before submitting, to prove the refused feedback sends nothing.
		int before = server.requests().size();
		// Content of only spaces counts as blank.
		FanKuiActivity activity = submit("   ", "");

		assertEquals(before, server.requests().size());
		assertEquals("不能提交空的反馈信息", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
