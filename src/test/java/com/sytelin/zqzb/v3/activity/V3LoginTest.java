package com.sytelin.zqzb.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.server.BackendServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Job 47: signing in with an account on the V3 login screen. */
@RunWith(RobolectricTestRunner.class)
public class V3LoginTest {

	private static BackendServer server;

	@BeforeClass
	public static void startServer() {
		// Before the first test's Application makes its HTTP clients.
		server = BackendServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		Screens.signOut();
	}

	@Test
	public void accountLoginStoresTheSessionAndCloses() {
		server.register("fan01", "secret");
		final V3_LoginActivity a = Screens.launch(V3_LoginActivity.class, null);
		((EditText) a.findViewById(R.id.et_userName)).setText("fan01");
		((EditText) a.findViewById(R.id.et_userPwd)).setText("secret");
		a.findViewById(R.id.btn_login).performClick();
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		assertFalse("".equals(AppConfig.token));
		assertEquals(AppConfig.token, a.getSharedPreferences("preference", 0).getString("token", ""));
		assertEquals("fan01", server.requests().get(0).p("UserName"));
	}
}
