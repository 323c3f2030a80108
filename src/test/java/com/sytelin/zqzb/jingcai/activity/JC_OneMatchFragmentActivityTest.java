package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.jingcai.JcScreens;
import com.sytelin.zqzb.server.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Job 16: one match's detail builds its tabs from the server and opens the one asked for. */
@RunWith(RobolectricTestRunner.class)
public class JC_OneMatchFragmentActivityTest {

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
		ShadowPausedAsyncTask.reset();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void opensTheOddsTabOfTheMatch() throws Exception {
		JSONObject detail = new JSONObject()
				.put("tags", new JSONArray()
						.put(new JSONObject().put("tag", "历史").put("type", "record").put("url", "http://api.example/h/7"))
						.put(new JSONObject().put("tag", "赔率").put("type", "odds")))
				.put("home_logo", "").put("away_logo", "").put("dyj_id", "141214001");
		server.seed("SuperBid/OneMatch/1/7", detail);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JC_OneMatchFragmentActivity.class);
		intent.putExtra("matchInfoId", "7");
		intent.putExtra("homeName", "北京");
		intent.putExtra("awayName", "上海");
		intent.putExtra("tagString", "odds");
		intent.putExtra("perActivity", "比分");
		JC_OneMatchFragmentActivity screen = Robolectric.buildActivity(JC_OneMatchFragmentActivity.class, intent)
				.setup().get();
		JcScreens.waitFor(() -> ((ViewPager) screen.findViewById(R.id.vp)).getAdapter() != null);

		View tabs = screen.findViewById(R.id.ll_tabs);
		assertNotNull(JcScreens.findText(tabs, "历史"));
		TextView odds = JcScreens.findText(tabs, "赔率");
		assertEquals(0xff18abf3, odds.getCurrentTextColor());
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp)).getCurrentItem());
		assertEquals("北京", ((TextView) screen.findViewById(R.id.tv_home)).getText().toString());
	}
}
