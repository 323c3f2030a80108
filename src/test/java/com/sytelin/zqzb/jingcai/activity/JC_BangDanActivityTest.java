/*
 * Tests the rankings screen and the per-period gain lists against one set of shared plans. The
 * first test seeds three players on match 141214001, and one plan of "赢家" is settled with 50. The
 * later tests rely on that data. Before each test everyone is signed out, and a test that needs a
 * user signs in a new one. Screens are opened with setup plus a looper idle, and read through
 * laid-out texts, list rows and the started intents.
 */
package com.sytelin.zqzb.jingcai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.OldScreens;
import com.sytelin.zqzb.jingcai.HallScreens;
import com.sytelin.zqzb.jingcai.JcScreens;
import com.sytelin.zqzb.jingcai.JcTest;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The rankings and the ranking lists by period. */
@RunWith(RobolectricTestRunner.class)
public class JC_BangDanActivityTest extends JcTest {

	/**
	 * This is set false at class start and true after the first seeding, so the plans are seeded
	 * once per run of this class.
	 */
	private static boolean seeded;

	@BeforeClass
	public static void notSeeded() {
		seeded = false;
	}

	@Before
	public void seed() throws Exception {
		if (!seeded) {
			// three players with plans; one plan of the first is won
			HallScreens.seedMatch(server);
			// "赢家" shares plans with multiples 2 and 1, and the second one is settled with 50.
			// "常客" shares one plan with multiple 5, and "新手" one with multiple 1.
			HallScreens.share(server, "赢家", 2, "");
			server.settle(HallScreens.share(server, "赢家", 1, "").betId, 50);
			HallScreens.share(server, "常客", 5, "");
			HallScreens.share(server, "新手", 1, "");
			seeded = true;
		}
		// Signing out first leaves every test logged out unless it signs in its own user.
		HallScreens.signOut();
	}

	/** The screen with its lists loaded, laid out in its window (whose size later passes keep). */
	private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
		// Setup runs the lifecycle. Idling then runs the loads it posted.
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		JcScreens.idle();
		return screen;
	}

	@Test
	public void rankingsShowTheTopThreeOfEach() {
		HallScreens.signIn(server, "榜单看客", 0);
		JC_BangDanActivity screen = open(JC_BangDanActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), JC_BangDanActivity.class));
		// The long layout makes the list create all its rows before their texts are collected. The
		// list's text serves as the failure message.
		List<String> shown = OldScreens.texts(HallScreens.layoutLong(screen));
		assertTrue(shown.toString(), shown.contains("盈利榜"));
		assertTrue(shown.contains("胜率榜"));
		assertTrue(shown.contains("赢家"));
		assertTrue(shown.contains("胜率"));
		assertTrue(shown.contains("100%"));
		assertTrue(shown.contains("总盈利"));
		assertTrue(shown.contains("50.00"));

		// the profit ranking's details open its list
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.bangdan_pull)).getRefreshableView();
		View profitRow = null;
		// Only the rows the list has made are searched. The last row titled 盈利榜 is kept.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView name = (TextView) row.findViewById(R.id.bditem_name);
			if (name != null && "盈利榜".equals(name.getText().toString())) {
				profitRow = row;
			}
		}
		HallScreens.click(profitRow.findViewById(R.id.bditem_more));
		// The profit ranking opens JC_GainListActivity with type 2, the type the gain list test
		// titles 盈利榜.
		assertEquals(2, HallScreens.next(JC_GainListActivity.class).getIntExtra("type", 0));
	}

	@Test
	public void followingFromTheRankings() {
		HallScreens.signIn(server, "榜单粉丝", 0);
		JC_BangDanActivity screen = open(JC_BangDanActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), JC_BangDanActivity.class));
		// The first ranked user's follow button switches between 关注 and 取消关注 on each click.
		android.widget.Button follow = (android.widget.Button) screen.findViewById(R.id.bditem_add0);
		assertEquals("关注", follow.getText().toString());
		HallScreens.click(follow);
		assertEquals("取消关注", follow.getText().toString());
		HallScreens.click(follow);
		assertEquals("关注", follow.getText().toString());
	}

	@Test
	public void gainListShowsEachPeriod() {
		HallScreens.signIn(server, "收益看客", 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JC_GainListActivity.class);
		intent.putExtra("type", 2);
		JC_GainListActivity screen = open(JC_GainListActivity.class, intent);
		assertEquals("盈利榜", screen.titleView.getText().toString());
		// All three seeded players appear in both lists, and 赢家 comes first.
		assertEquals(3, screen.bothMatches.size());
		assertEquals(3, screen.todayMatches.size());
		// won most first, with its winnings
		assertEquals("赢家", screen.bothMatches.get(0).getUserName());
		List<String> shown = OldScreens.texts(screen.pager);
		assertTrue(shown.toString(), shown.contains("总盈利"));
		assertTrue(shown.contains("50.00"));

		// follow one from the list
		ListView list = (ListView) screen.pager.getChildAt(0).findViewById(R.id.jc_pullView)
				.findViewById(android.R.id.list);
		// Child 1 is the row of bothMatches' first entry: following it sets that entry's type to
		// 1, and clicking it opens 赢家.
		View row = list.getChildAt(1);
		HallScreens.click(row.findViewById(R.id.jcguanzhu_ll));
		assertEquals(1, screen.bothMatches.get(0).getType());
		assertEquals("已关注", ((TextView) row.findViewById(R.id.jcguanzhu_btn)).getText().toString());

		// a row opens that user's profile
		list.performItemClick(row, 1, 0);
		JcScreens.idle();
		assertEquals("赢家", HallScreens.next(JC_LookOtherActivity.class).getStringExtra("userName"));
	}

	@Test
	public void winRateListAndItsUsers() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JC_GainListActivity.class);
		intent.putExtra("type", 3);
		JC_GainListActivity screen = open(JC_GainListActivity.class, intent);
		assertEquals("胜率榜", screen.titleView.getText().toString());
		// On the win-rate list, the entry's getTicketId carries the rate.
		assertEquals("100%", screen.bothMatches.get(0).getTicketId());
		assertTrue(OldScreens.texts(screen.pager).contains("胜率"));

		// not logged in: following asks for a login
		View row = ((ListView) screen.pager.getChildAt(0).findViewById(R.id.jc_pullView)
				.findViewById(android.R.id.list)).getChildAt(1);
		// No user is signed in for this test, so following opens MyCenterActivity.
		HallScreens.click(row.findViewById(R.id.jcguanzhu_ll));
		assertNotNull(HallScreens.next(MyCenterActivity.class));
	}
}
