package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.sytelin.zqzb.R;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 6, 56 and 68 from the settings and the user centre: feedback is sent, the password is
 * changed with the old one, and the user's plans are listed with their detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFanKuiActivityTest {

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
	public void sendsFeedbackWithTheContact() {
		MyFanKuiActivity feedback = Robolectric.buildActivity(MyFanKuiActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.fankui_content)).setText("比分刷新慢");
		((EditText) feedback.findViewById(R.id.fankui_tel)).setText("13800138000");
		feedback.findViewById(R.id.jc_head_tvRight).performClick();
		assertTrue(JcScreens.waitFor(feedback::isFinishing));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		BackendServer.Request sent = server.requests().get(server.requests().size() - 1);
		assertEquals("比分刷新慢", sent.p("content"));
		assertEquals("13800138000", sent.p("tel"));
	}

	@Test
	public void changesThePasswordOnlyWithTheOldOne() {
		JcScreens.login(server, "pwuser", 0);
		MyAlterPwdActivity alter = Robolectric.buildActivity(MyAlterPwdActivity.class).setup().get();
		((EditText) alter.findViewById(R.id.loginRe_name)).setText("wrong");
		((EditText) alter.findViewById(R.id.loginRe_Pwd)).setText("newpw");
		((EditText) alter.findViewById(R.id.loginRe_pwdAgin)).setText("newpw");
		alter.findViewById(R.id.loginRe_register).performClick();
		JcScreens.idle();
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

		((EditText) alter.findViewById(R.id.loginRe_name)).setText("secret");
		alter.findViewById(R.id.loginRe_register).performClick();
		assertTrue(JcScreens.waitFor(alter::isFinishing));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listsTheUsersPlans() throws Exception {
		JcScreens.login(server, "planlister", 100);
		JcScreens.placeBet("141214001=SPF>3;141214002=SPF>1|2*1", 2, 4, false);
		MyProjectActivity plans = Robolectric.buildActivity(MyProjectActivity.class).setup().get();
		JcScreens.idle();
		android.widget.ListView list = ((com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView) plans
				.findViewById(R.id.project_lv)).getRefreshableView();
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// A tap opens the plan's detail by its number.
		list.performItemClick(null, 1, 0);
		android.content.Intent detail = org.robolectric.Shadows.shadowOf(plans).getNextStartedActivity();
		assertEquals(JC_FangAnXQActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getStringExtra("planNo").length() > 0);
	}

	@Test
	public void showsAPlansDetail() throws Exception {
		JcScreens.login(server, "detailer", 100);
		String betId = JcScreens.placeBet("141214001=SPF>3;141214002=SPF>1|2*1", 2, 4, false);
		android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				JC_FangAnXQActivity.class);
		intent.putExtra("planNo", betId);
		JC_FangAnXQActivity detail = Robolectric.buildActivity(JC_FangAnXQActivity.class, intent).setup().get();
		JcScreens.idle();
		assertEquals("竞彩足球20261214期", ((android.widget.TextView) detail.findViewById(R.id.tv_type)).getText().toString());
		assertEquals("4", ((android.widget.TextView) detail.findViewById(R.id.tv_money)).getText().toString());
	}
}
