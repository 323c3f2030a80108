package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.ApiFacade;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.jingcai.JcScreens;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;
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
 * Job 77: the user's follows are listed. Job 57: comments on the user's plan arrive in the
 * message centre's comment list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFansGuanZhuActivityTest {

	private static BackendServer server;

	@BeforeClass
	public static void startServer() {
		server = JcScreens.start();
	}

	@Before
	public void setUp() {
		JcScreens.reset();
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

	private static ApiFacade api() {
		return ((SuperLiveApplication) RuntimeEnvironment.getApplication()).getApi();
	}

	@Test
	public void listsTheUsersFollows() throws Exception {
		String starId = server.register("star", "secret");
		JcScreens.login(server, "follower", 0);
		api().fetchCouponBatch(AppConfig.token, starId, 1);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFansGuanZhuActivity.class);
		intent.putExtra("title", "我的关注");
		intent.putExtra("action", 1);
		MyFansGuanZhuActivity follows = Robolectric.buildActivity(MyFansGuanZhuActivity.class, intent).setup().get();
		JcScreens.idle();
		ListView list = ((PullToRefreshListView) follows.findViewById(R.id.project_lv)).getRefreshableView();
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertNotNull(JcScreens.findText(JcScreens.layout(follows), "star"));
	}

	@Test
	public void commentsOnMyPlanReachMyCommentList() throws Exception {
		JcScreens.login(server, "author", 100);
		String betId = JcScreens.placeBet("141214001=SPF>3;141214002=SPF>1|2*1", 2, 4, true);
		String authorToken = AppConfig.token;
		JcScreens.login(server, "reader", 0);
		api().fetchWalletDetail(AppConfig.token, betId, "好方案", "");
		AppConfig.token = authorToken;
		com.sytelin.zqzb.jingcai.helper.PreferenceHelper.putValue(RuntimeEnvironment.getApplication(), "token",
				authorToken);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCommentActivity.class);
		intent.putExtra("action", 2);
		MyCommentActivity comments = Robolectric.buildActivity(MyCommentActivity.class, intent).setup().get();
		JcScreens.idle();
		assertTrue(JcScreens.findText(JcScreens.layout(comments), "好方案") != null);
		assertNotNull(JcScreens.findText(JcScreens.layout(comments), "reader"));
	}
}
