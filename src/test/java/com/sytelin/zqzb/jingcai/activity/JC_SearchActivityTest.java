package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.jingcai.JcScreens;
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

/**
 * Job 74: searching an expert shows the expert and the plans. Jobs 76 and 77: the expert's profile
 * opens from there and can be followed.
 */
@RunWith(RobolectricTestRunner.class)
public class JC_SearchActivityTest {

	private static BackendServer server;

	@BeforeClass
	public static void startServer() {
		server = JcScreens.start();
	}

	@Before
	public void setUp() {
		JcScreens.reset();
		// No pictures on the mobile network: the profile's backdrop blur needs real images.
		RuntimeEnvironment.getApplication().getSharedPreferences("preference", 0).edit()
				.putBoolean("load2G3G", false).commit();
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
	public void findsTheExpertOpensTheProfileAndFollows() throws Exception {
		JcScreens.login(server, "guru", 100);
		JcScreens.placeBet("141214001=SPF>3;141214002=SPF>1|2*1", 2, 4, true);
		AppConfig.token = "";
		JcScreens.login(server, "seeker", 0);

		JC_SearchActivity search = Robolectric.buildActivity(JC_SearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.et)).setText("guru");
		search.findViewById(R.id.btn_search).performClick();
		JcScreens.idle();
		assertNotNull(search.expertInfo);
		assertEquals("guru", search.expertInfo.getUserName());
		// The expert's own plans are the list's rows, under the plan and user headers.
		android.widget.ListView rows = (android.widget.ListView) search.findViewById(R.id.lv);
		assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount());

		// The found user opens as a profile (job 76), where the user can be followed (job 77).
		search.userHeader.performClick();
		assertTrue(JcScreens.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null));
		Intent profile = shadowOf(search).getNextStartedActivity();
		assertEquals(JC_LookOtherActivity.class.getName(), profile.getComponent().getClassName());
		JC_LookOtherActivity other = Robolectric.buildActivity(JC_LookOtherActivity.class, profile).setup().get();
		Button follow = (Button) other.findViewById(R.id.look_guanzhu);
		assertEquals("关注Ta", follow.getText().toString());
		follow.performClick();
		assertTrue(JcScreens.waitFor(() -> "取消关注".equals(follow.getText().toString())));
	}
}
