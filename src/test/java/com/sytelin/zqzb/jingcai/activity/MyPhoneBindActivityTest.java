package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.JcScreens;
import com.sytelin.zqzb.jingcai.helper.PreferenceHelper;
import com.sytelin.zqzb.server.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 43: binding a phone from the user centre, with the code the server sends. */
@RunWith(RobolectricTestRunner.class)
public class MyPhoneBindActivityTest {

	private static BackendServer server;

	@BeforeClass
	public static void startServer() {
		server = JcScreens.start();
	}

	@Before
	public void setUp() {
		JcScreens.reset();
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
	public void bindsThePhoneWithTheSmsCode() {
		String token = JcScreens.login(server, "binder", 0);
		PreferenceHelper.putValue(RuntimeEnvironment.getApplication(), "token", token);
		MyCenterActivity center = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		JcScreens.idle();
		center.findViewById(R.id.myMain_rl_phoneBind).performClick();
		assertTrue(JcScreens.waitFor(() -> shadowOf(center).peekNextStartedActivity() != null));
		Intent open = shadowOf(center).getNextStartedActivity();
		assertEquals(MyPhoneBindActivity.class.getName(), open.getComponent().getClassName());

		MyPhoneBindActivity bind = Robolectric.buildActivity(MyPhoneBindActivity.class, open).setup().get();
		((EditText) bind.findViewById(R.id.phoneBind_et_phone)).setText("13800138000");
		bind.findViewById(R.id.phoneBind_rl_phoneCode).performClick();
		JcScreens.idle();
		((EditText) bind.findViewById(R.id.phoneBind_et_phoneCode)).setText(server.smsCode("13800138000"));
		bind.findViewById(R.id.phoneBind_ok).performClick();
		assertTrue(JcScreens.waitFor(bind::isFinishing));
	}

	@Test
	public void wrongCodeKeepsTheScreen() {
		JcScreens.login(server, "binder2", 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPhoneBindActivity.class);
		intent.putExtra("userinfo", new com.sytelin.zqzb.model.UserInfo3());
		MyPhoneBindActivity bind = Robolectric.buildActivity(MyPhoneBindActivity.class, intent).setup().get();
		((EditText) bind.findViewById(R.id.phoneBind_et_phone)).setText("13800138001");
		bind.findViewById(R.id.phoneBind_rl_phoneCode).performClick();
		JcScreens.idle();
		((EditText) bind.findViewById(R.id.phoneBind_et_phoneCode)).setText("0000");
		bind.findViewById(R.id.phoneBind_ok).performClick();
		JcScreens.idle();
		assertTrue(!bind.isFinishing());
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
	}
}
