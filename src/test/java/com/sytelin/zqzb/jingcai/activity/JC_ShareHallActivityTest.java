/*
 * Checks the share hall's plan list, its type filter and its rankings popup, using Robolectric and
 * the JcTest server. Plans are shared and users signed in before HallScreens.hall() builds the
 * hall, because the hall reads its list when created. Later changes show only after a
 * pull-to-refresh, or after onResume followed by JcScreens.idle(). The type popup picks a filter
 * by the tag of its entry; with tag "1" the hall lists only plans of users the signed-in user
 * follows, and that filter needs a login. The rankings popup starts JC_GainListActivity with an
 * int "type" extra that depends on the button pressed.
 */
package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.OldScreens;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.jingcai.HallScreens;
import com.sytelin.zqzb.jingcai.JcScreens;
import com.sytelin.zqzb.jingcai.JcTest;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The share hall lists shared plans, by type, and opens the rankings. */
@RunWith(RobolectricTestRunner.class)
public class JC_ShareHallActivityTest extends JcTest {

	@Before
	public void seed() throws Exception {
		HallScreens.seedMatch(server);
	}

	@Test
	public void listsSharedPlans() throws Exception {
		HallScreens.share(server, "高手", 2, "稳胆");
		HallScreens.signIn(server, "看客", 10);
		JC_ShareHallActivity hall = HallScreens.hall();

		// Texts are read from the whole decor view, so each assertion only checks that the string
		// appears somewhere on screen.
		List<String> shown = OldScreens.texts(hall.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("高手"));
		assertTrue(shown.contains("稳胆"));
		assertTrue(shown.toString(), shown.contains("选择 1 场比赛，投注 4 元，最高奖金 7.40 元"));
		// the plan's soonest match with the chosen odds
		assertTrue(shown.contains("中超"));
		assertTrue(shown.contains("1.85"));
		assertTrue(shown.contains("3.2"));
		assertTrue(shown.contains("粉丝：0"));

		// pulling the list down loads it again, newest first
		HallScreens.share(server, "后来者", 1, "新晒的单");
		((PullToRefreshListView) hall.findViewById(R.id.ptr_lv)).setRefreshing();
		JcScreens.idle();
		// getAd() returns the shared text, so finding the newest share at index 0 shows the list
		// is ordered newest first.
		assertEquals("新晒的单", hall.shares.get(0).getAd());
		// The refresh indicator is cleared once the reload completes.
		assertFalse(((PullToRefreshListView) hall.findViewById(R.id.ptr_lv)).isRefreshing());
	}

	@Test
	public void typeFilterShowsPlansOfFollowedUsers() throws Exception {
		HallScreens.share(server, "甲", 1, "甲的单");
		HallScreens.Shared followed = HallScreens.share(server, "乙", 1, "乙的单");
		HallScreens.signIn(server, "粉丝", 10);
		// This call, made with the second user's id, is what makes that user's plan the one the
		// followed filter keeps below.
		HallScreens.api().fetchCouponBatch(AppConfig.token, followed.userId, 1);
		JC_ShareHallActivity hall = HallScreens.hall();
		// The hall starts with at least two plans, so the filter's drop to one is a real
		// narrowing.
		assertTrue(hall.shares.size() >= 2);

		HallScreens.click(hall.findViewById(R.id.btn_type));
		assertTrue(hall.typePopup.isShowing());
		assertEquals(View.VISIBLE, hall.shadowView.getVisibility());
		// The entry tagged "1" is the followed-users filter, and its label then shows on the type
		// button.
		HallScreens.click(hall.typePopup.getContentView().findViewWithTag("1"));

		assertFalse(hall.typePopup.isShowing());
		assertEquals("我的关注", hall.typeButton.getText().toString());
		assertEquals(1, hall.shares.size());
		// Lays the hall out so the filtered rows exist as views before their texts are read.
		JcScreens.layout(hall);
		List<String> shown = OldScreens.texts(hall.getWindow().getDecorView());
		assertTrue(shown.contains("乙的单"));
		assertFalse(shown.contains("甲的单"));
	}

	@Test
	public void followedPlansAskForLoginAndLoadAfterIt() throws Exception {
		HallScreens.Shared shared = HallScreens.share(server, "丙", 1, "丙的单");
		HallScreens.signOut();
		JC_ShareHallActivity hall = HallScreens.hall();
		// Discards the intent started while the hall opened, so the later lookup finds the login
		// screen.
		HallScreens.next();
		HallScreens.click(hall.findViewById(R.id.btn_type));
		HallScreens.click(hall.typePopup.getContentView().findViewWithTag("1"));

		// Without a session, the filter shows this toast, starts MyCenterActivity and leaves the
		// list empty instead of showing unfiltered plans.
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		assertNotNull(HallScreens.next(MyCenterActivity.class));
		assertEquals(0, hall.shares.size());

		// back from logging in, the hall loads what it could not
		HallScreens.signIn(server, "丁", 10);
		HallScreens.api().fetchCouponBatch(AppConfig.token, shared.userId, 1);
		// onResume() is where the hall retries the load it could not make, as it would on return
		// from the login screen.
		hall.onResume();
		JcScreens.idle();
		assertEquals(1, hall.shares.size());
		assertTrue(OldScreens.texts(JcScreens.layout(hall)).contains("丙的单"));
	}

	@Test
	public void rankingPopupOpensTheRankings() throws Exception {
		JC_ShareHallActivity hall = HallScreens.hall();
		HallScreens.next();
		HallScreens.click(hall.findViewById(R.id.btn_bangdan));
		PopupWindow popup = hall.bangdanPopup;
		assertTrue(popup.isShowing());
		HallScreens.click(popup.getContentView().findViewById(R.id.btn_ylb));

		Intent gain = HallScreens.next(JC_GainListActivity.class);
		// btn_ylb opens the list with type 2 and, further down, btn_slb opens it with type 3;
		// after either, the popup closes and the shadow hides.
		assertEquals(2, gain.getIntExtra("type", 0));
		assertFalse(popup.isShowing());
		assertEquals(View.GONE, hall.shadowView.getVisibility());

		// The same popup object is shown again, so reading it through the earlier reference stays
		// valid.
		HallScreens.click(hall.findViewById(R.id.btn_bangdan));
		HallScreens.click(popup.getContentView().findViewById(R.id.btn_slb));
		assertEquals(3, HallScreens.next(JC_GainListActivity.class).getIntExtra("type", 0));
	}

	@Test
	public void noPlansOfTheTypeSaysSo() throws Exception {
		HallScreens.signIn(server, "无关注", 10);
		JC_ShareHallActivity hall = HallScreens.hall();
		HallScreens.click(hall.findViewById(R.id.btn_type));
		HallScreens.click(hall.typePopup.getContentView().findViewWithTag("1"));
		// An empty result empties the list and shows a toast, instead of leaving an empty list
		// with no message.
		assertEquals(0, hall.shares.size());
		assertEquals("没有检索到新数据", ShadowToast.getTextOfLatestToast());
	}
}
