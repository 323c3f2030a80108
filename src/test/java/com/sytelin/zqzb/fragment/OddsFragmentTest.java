/*
 * Tests the odds tab of a replay match's detail screen. The class seed stores three answers: the
 * replay answer, with a lottery entry K1 and two European bookmakers MK1 and MK2; one odds history
 * per bookmaker; and one history for K1. The test opens the screen on its odds tab and reads rows
 * straight from the list adapter. It clicks rows to open the history popup, then switches
 * bookmaker through the popup's title list. Finally it closes the popup and opens the lottery
 * history. The last recorded request shows which path the app fetched.
 */
package com.sytelin.zqzb.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.SSXQFragmentActivity;
import com.sytelin.zqzb.activity.ServerTest;
import com.sytelin.zqzb.model.MatchInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OddsFragmentTest extends ServerTest {

	/**
	 * Builds one history row with the given time, win odds and win trend. The draw and loss values
	 * are fixed, so only the time and the win odds tell rows apart.
	 */
	private static JSONObject change(String time, String win, String trend) throws Exception {
		return new JSONObject().put("Time", time).put("WinOdds", win).put("DrawnOdds", "3.20").put("LostOdds", "4.00")
				.put("pfl", "90%").put("WinTrend", trend).put("DrawnTrend", "0").put("LostTrend", "0");
	}

	/**
	 * Builds one European odds row for match M18. Only the bookmaker id, its name and the win odds
	 * vary.
	 */
	private static JSONObject maker(String id, String name, String win) throws Exception {
		return new JSONObject().put("maker_id", id).put("maker_cn_name", name).put("match_id", "M18")
				.put("win_odds", win).put("drawn_odds", "3.30").put("lost_odds", "4.20").put("pfl", "92%")
				.put("win_trend", 1).put("drawn_trend", 0).put("lost_trend", -1);
	}

	@BeforeClass
	public static void seed() throws Exception {
		// The odds tag comes second in the tags array, and the test later finds the odds fragment
		// at pager position 1.
		server.seed("SuperLive/OneMatchReplayForMobile/H18", new JSONObject()
				.put("tags", new JSONArray().put(new JSONObject().put("tag", "集锦").put("type", "jijin"))
						.put(new JSONObject().put("tag", "赔率").put("type", "odds")))
				.put("jing_cai_odds", new JSONArray().put(new JSONObject().put("name", "竞彩让球").put("id", "K1")
						.put("rangqiu", "-1").put("win_odds", "3.10").put("drawn_odds", "3.40").put("lost_odds", "1.95")
						.put("pfl", "89%").put("result", "3")))
				.put("europe_odds", new JSONArray().put(maker("MK1", "威廉希尔", "1.80")).put(maker("MK2", "立博", "1.83"))));
		// Each history key names the match, a kind and an entry id. Kind 1 is used with the
		// bookmakers and kind 0 with the lottery entry K1. The final assert shows that K1 is
		// fetched as OddsInfo/M18/0/K1.json.
		server.seed("odds/M18/1/MK1", new JSONArray().put(change("12-14 10:00", "1.80", "0.05")).put(change("12-13 10:00", "1.75", "0")));
		server.seed("odds/M18/1/MK2", new JSONArray().put(change("12-14 09:00", "1.83", "-0.02")));
		server.seed("odds/M18/0/K1", new JSONArray().put(change("12-14 08:00", "3.10", "0")));
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * The match detail opened on its odds tab (as the list's odds button opens it) shows
	 * the lottery and European odds; a bookmaker's row opens its odds history, and the popup's
	 * title switches to another bookmaker's history; a lottery row opens its own history.
	 */
	@Test
	public void oddsAndHistory() throws Exception {
		MatchInfo info = new MatchInfo();
		info.setLeagueName("H18");
		info.setMatchId("M18");
		info.setAwayRank("曼联VS切尔西");
		Intent intent = new Intent().putExtra("FormType", "huifang").putExtra("matchInfo", info)
				.putExtra("tabName", "足球").putExtra("tag", "odds");
		SSXQFragmentActivity activity = Robolectric.buildActivity(SSXQFragmentActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// "android:switcher:" plus the pager id plus ":1" is the tag FragmentPagerAdapter gives
		// the fragment at position 1.
		OddsFragment odds = (OddsFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp + ":1");

		ListView list = (ListView) odds.getView().findViewById(R.id.odds_oupei);
		// Position 0 is the lottery row. Its handicap "-1" is shown in parentheses.
		View jc = list.getAdapter().getView(0, null, list);
		assertEquals("竞彩让球", rowText(jc, R.id.jc_name));
		assertEquals("(-1)", rowText(jc, R.id.jc_main_left));
		// Position 3 is the second bookmaker and, as the next click shows, position 2 is the
		// first, so one row sits between the lottery row and the bookmakers.
		View op = list.getAdapter().getView(3, null, list);
		assertEquals("立博", rowText(op, R.id.op_name));
		assertEquals("1.83", rowText(op, R.id.op_main));

		// Clicking position 2 opens MK1's history. Its two rows appear in the order served, newest
		// first, so row 0 has time 12-14 10:00.
		list.performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("威廉希尔", odds.mytv.getText().toString());
		ListView history = (ListView) odds.oddsPupoup.getContentView().findViewById(R.id.odds_pop_lv);
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("12-14 10:00", rowText(history.getAdapter().getView(0, null, history), R.id.odds_pop_item_list_tvTime));

		// The title opens a popup listing the bookmakers, where row 1 is 立博. Clicking it refills
		// the same history ListView, which is why the old reference now shows MK2's 1.83.
		odds.mytv.performClick();
		ListView names = (ListView) odds.tabPupoup.getContentView().findViewById(R.id.odds_pop_tab_lv);
		names.getAdapter().getView(1, null, names).findViewById(R.id.odds_pop_tab_item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("立博", odds.mytv.getText().toString());
		assertEquals("1.83", rowText(history.getAdapter().getView(0, null, history), R.id.odds_pop_item_list_tv0));

		// The popup is closed before the lottery row at position 0 is clicked. The history list is
		// then looked up again before it is read.
		odds.oddsPupoup.getContentView().findViewById(R.id.odd_pop_close).performClick();
		list.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		history = (ListView) odds.oddsPupoup.getContentView().findViewById(R.id.odds_pop_lv);
		assertEquals("3.10", rowText(history.getAdapter().getView(0, null, history), R.id.odds_pop_item_list_tv0));
		assertEquals("/I/v1.php/SuperLive/OddsInfo/M18/0/K1.json", server.requests().get(server.requests().size() - 1).path);
	}
}
