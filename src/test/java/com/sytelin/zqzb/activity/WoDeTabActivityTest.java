/*
 * Tests the tab screen's two radio buttons. Checking rb_jingcai while signed out opens login and
 * leaves the current tab on 关注. After a successful login, pause and resume let the screen see the
 * session and switch to 竞猜. Going back from login without signing in leaves 关注 current, with its
 * radio button checked.
 */
package com.sytelin.zqzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.sytelin.zqzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WoDeTabActivityTest extends BackendTestBase {

	private static boolean checked(WoDeTabActivity activity, int id) {
		return ((RadioButton) activity.findViewById(id)).isChecked();
	}

	/** The 我的 tab: its user-centre half needs a login, and signing in switches to it. */
	@Test
	public void userCentreTabAfterLogin() {
		// Only registered: the test signs in through the login screen itself.
		server.register("wd1", "pw");
		ActivityController<WoDeTabActivity> controller = Robolectric.buildActivity(WoDeTabActivity.class).setup();
		WoDeTabActivity activity = controller.get();
		assertEquals("关注", activity.getTabHost().getCurrentTabTag());

		((RadioButton) activity.findViewById(R.id.rb_jingcai)).setChecked(true);
		LoginActivity login = open(activity, LoginActivity.class);
		// The tab does not switch while login is still open.
		assertEquals("关注", activity.getTabHost().getCurrentTabTag());
		type(login, R.id.et_username, "wd1");
		type(login, R.id.et_password, "pw");
		click(login, R.id.btn_login);
		// Pause and resume stand for coming back from login; the switch is only checked after
		// them.
		controller.pause().resume();

		assertEquals("竞猜", activity.getTabHost().getCurrentTabTag());
		assertTrue(checked(activity, R.id.rb_jingcai));
		// Signed in, the screen opens on the user centre.
		assertEquals("竞猜", Robolectric.buildActivity(WoDeTabActivity.class).setup().get().getTabHost().getCurrentTabTag());
	}

	@Test
	public void backFromLoginStaysOnFollows() {
		ActivityController<WoDeTabActivity> controller = Robolectric.buildActivity(WoDeTabActivity.class).setup();
		WoDeTabActivity activity = controller.get();
		((RadioButton) activity.findViewById(R.id.rb_jingcai)).setChecked(true);
		// Back leaves without a session, so the resume below must fall back to the follows tab.
		click(open(activity, LoginActivity.class), R.id.btn_back);
		controller.pause().resume();
		assertEquals("关注", activity.getTabHost().getCurrentTabTag());
		assertTrue(checked(activity, R.id.rb_guanzhu));
	}
}
