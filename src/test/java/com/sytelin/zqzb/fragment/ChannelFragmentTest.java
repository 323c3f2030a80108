/*
 * Robolectric tests for the match list pages of BSZBFormActivity in its zhibo and caimin forms.
 * Each test seeds the backend's list and score endpoints, opens the form and reads the text of the
 * first pager page through OldScreens. They cover grouping by day, the featured header, the league
 * filter and its restore bar, and the lottery calendar. They also cover the score refresh, which
 * runs after loading and again on a 30-second timer only when the autoBiFen preference allows. The
 * static helpers build seed data and locate views.
 */
package com.sytelin.zqzb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.BSZBFormActivity;
import com.sytelin.zqzb.activity.OldScreens;
import com.sytelin.zqzb.activity.ServerTest;
import com.sytelin.zqzb.server.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

/** The old match lists with filter and calendar, and their live score refresh. */
@RunWith(RobolectricTestRunner.class)
// tall enough for every row of a list to be laid out
@Config(qualifiers = "w360dp-h2000dp")
public class ChannelFragmentTest extends ServerTest {

	/**
	 * Shared by day() and by the day-header check in the first test.
	 */
	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return DAY.format(c.getTime());
	}

	/**
	 * Both scores are seeded as 0, so any other score on screen must come from the BiFen refresh
	 * rather than the list.
	 */
	static JSONObject match(String id, String time, String league, String home, String away) throws Exception {
		return new JSONObject().put("match_id", id).put("time", time).put("league", league)
				.put("team1", home).put("team2", away).put("team1_score", "0").put("team2_score", "0");
	}

	static BSZBFormActivity open(String formType) {
		Intent intent = new Intent();
		intent.putExtra("FormType", formType);
		return OldScreens.launch(BSZBFormActivity.class, intent);
	}

	/**
	 * FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>; this returns the
	 * view of page i.
	 */
	static View page(BSZBFormActivity a, int i) {
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + i).getView();
	}

	/**
	 * Compares whole view texts with List.contains, so a substring of a longer text does not
	 * count.
	 */
	static boolean shows(View v, String text) {
		return OldScreens.texts(v).contains(text);
	}

	@Test
	public void liveListGroupsByDayAndFiltersByLeague() throws Exception {
		// The featured entry goes under details and points at m1; its status text is what the
		// header above the list shows.
		JSONObject featured = new JSONObject().put("match_id", "m1").put("status", "焦点战：红星队对蓝海队")
				.put("start_time", day(0) + " 19:30:00").put("code", "红星队").put("title", "蓝海队").put("note", "");
		server.seed("SuperLive/MatchList/0/1/" + day(0), new JSONObject().put("details", new JSONArray().put(featured))
				.put("matches", new JSONArray()
				.put(match("m1", day(0) + " 19:30:00", "甲级联赛", "红星队", "蓝海队"))
				.put(match("m2", day(1) + " 20:00:00", "杯赛", "白杨队", "青松队").put("is_quiz", 2))));
		BSZBFormActivity a = open("zhibo");
		View list = page(a, 0);
		OldScreens.waitForText(list, "红星队");
		// the featured match over the list opens its detail
		OldScreens.waitForText(list, "焦点战：红星队对蓝海队");
		// The header picture opens the featured match's detail screen.
		list.findViewById(R.id.iv_head_pic).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals("com.sytelin.zqzb.activity.SSXQFragmentActivity", detail.getComponent().getClassName());
		// The detail intent carries the same FormType the list was opened with.
		assertEquals("zhibo", detail.getStringExtra("FormType"));
		assertTrue(shows(list, "青松队"));
		assertTrue(shows(list, "甲级联赛"));
		// quiz flag 2: the row marks 胜平负 alone
		View quiz = ((ExpandableListView) list.findViewById(android.R.id.list)).getExpandableListAdapter()
				.getChildView(1, 0, true, null, null);
		assertEquals(View.GONE, quiz.findViewById(R.id.tv_isQuiz_cbf).getVisibility());
		assertEquals(View.VISIBLE, quiz.findViewById(R.id.tv_isQuiz_spf).getVisibility());
		assertTrue(shows(list, "猜胜负"));
		assertFalse(shows(list, "猜比分"));
		// Day headers use yyyy-MM-dd followed by the locale's short weekday name.
		assertTrue(shows(list, new SimpleDateFormat("yyyy-MM-dd E").format(DAY.parse(day(1)))));

		a.findViewById(R.id.btn_shaixuan).performClick();
		ListView filters = (ListView) a.findViewById(R.id.lv_shaixuan);
		shadowOf(Looper.getMainLooper()).idle();
		// The filter list offers each league and 我的比赛. Clicking 杯赛 at its own index, which is used
		// as both position and id, keeps only that league's matches.
		int cup = OldScreens.texts(filters).indexOf("杯赛");
		assertTrue(OldScreens.texts(filters).contains("我的比赛"));
		filters.performItemClick(null, cup, cup);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shows(list, "白杨队"));
		assertFalse(shows(list, "红星队"));
		// While a filter is active the restore bar shows; its button brings every league back.
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_huifu).getVisibility());
		a.findViewById(R.id.btn_huifu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shows(list, "红星队"));
	}

	@Test
	public void twoFeaturedMatchesBothShowOverTheList() throws Exception {
		JSONObject first = new JSONObject().put("match_id", "m3").put("status", "焦点战：红星队对蓝海队")
				.put("start_time", day(0) + " 19:30:00").put("code", "红星队").put("title", "蓝海队").put("note", "");
		JSONObject second = new JSONObject(first.toString()).put("match_id", "m4").put("status", "焦点战：白杨队对青松队");
		server.seed("SuperLive/MatchList/0/1/" + day(0), new JSONObject().put("details", new JSONArray().put(first).put(second))
				.put("matches", new JSONArray().put(match("m3", day(0) + " 19:30:00", "甲级联赛", "红星队", "蓝海队"))));
		View list = page(open("zhibo"), 0);
		OldScreens.waitForText(list, "焦点战：红星队对蓝海队");
		assertTrue(shows(list, "焦点战：白杨队对青松队"));
	}

	@Test
	public void scoresRefreshOnLoadAndEveryHalfMinuteWhenAllowed() throws Exception {
		server.seed("SuperLive/MatchList/0/1/" + day(0), new JSONObject().put("matches", new JSONArray()
				.put(match("m7", day(0) + " 19:30:00", "甲级联赛", "红星队", "蓝海队"))));
		server.seed("SuperLive/BiFen/0", new JSONArray().put(new JSONObject().put("match_id", "m7")
				.put("home_score", "1").put("away_score", "0").put("minute", "35'").put("state", "live")));
		BSZBFormActivity a = open("zhibo");
		final View list = page(a, 0);
		// The refresh that follows the first load already turns 0-0 into 1-0.
		OldScreens.waitForText(list, "1-0");
		assertTrue(shows(list, "35'"));

		// not on Wi-Fi: the half-minute refresh runs only with autoBiFen on
		a.getSharedPreferences("preference", 0).edit().putBoolean("autoBiFen", true).commit();
		server.seed("SuperLive/BiFen/0", new JSONArray().put(new JSONObject().put("match_id", "m7")
				.put("home_score", "2").put("away_score", "0").put("minute", "61'").put("state", "live")));
		// Advancing the paused main looper by 31 seconds passes the 30-second timer once, which
		// fetches the reseeded 2-0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		OldScreens.waitForText(list, "2-0");
	}

	@Test
	public void noHalfMinuteRefreshOnMobileDataWithoutAutoBiFen() throws Exception {
		server.seed("SuperLive/MatchList/0/1/" + day(0), new JSONObject().put("matches", new JSONArray()
				.put(match("m8", day(0) + " 19:30:00", "甲级联赛", "红星队", "蓝海队"))));
		server.seed("SuperLive/BiFen/0", new JSONArray());
		// The server is shared and keeps its log, so counting starts at its current size to leave
		// earlier requests out.
		final int from = server.requests().size();
		BSZBFormActivity a = open("zhibo");
		View list = page(a, 0);
		OldScreens.waitForText(list, "红星队");
		// the refresh that follows the first load
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return bifenRequests(from) == 1;
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		// The sleep gives any fetch the timer started time to reach the server before the count is
		// taken.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// Still one, because with autoBiFen unset the timer fetched nothing.
		assertEquals(1, bifenRequests(from));
	}

	@Test
	public void lotteryListLoadsThePickedTerm() throws Exception {
		// Today's term is valid and yesterday's is not; the calendar lists both by their
		// term_name.
		JSONArray terms = new JSONArray()
				.put(new JSONObject().put("code", day(0)).put("term_name", "今日").put("valid", true))
				.put(new JSONObject().put("code", day(-1)).put("term_name", "昨日").put("valid", false));
		server.seed("SuperLive/MatchListForLottery2/0/" + day(0), new JSONObject().put("terms", terms)
				.put("matches", new JSONArray().put(match("c1", day(0) + " 15:00:00", "竞彩", "北辰队", "南岭队").put("status", "live"))));
		server.seed("SuperLive/MatchListForLottery2/0/" + day(-1), new JSONObject().put("terms", terms)
				.put("matches", new JSONArray().put(match("c2", day(-1) + " 15:00:00", "竞彩", "东湖队", "西山队").put("status", "live"))));
		// The lottery rows show the refreshed score and minute
		server.seed("SuperLive/BiFenForLottery/0", new JSONArray().put(score("c1", "1", "23'")).put(score("c2", "3", "67'")));
		BSZBFormActivity a = open("caimin");
		final View list = page(a, 0);
		OldScreens.waitForText(list, "1-0");
		assertTrue(shows(list, "23'"));
		// The caimin form shows the calendar bar.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_calender).getVisibility());
		a.findViewById(R.id.ll_calender).performClick();
		ListView calendar = (ListView) a.findViewById(R.id.lv_calender);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(OldScreens.texts(calendar).contains("昨日"));
		// Item 1 is 昨日, the second term. Picking it loads yesterday's list, which shows c2 with
		// its 3-0.
		calendar.performItemClick(null, 1, 1);
		// Idling for a second runs any delayed reload the pick posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		OldScreens.waitForText(list, "3-0");
		assertTrue(shows(list, "67'"));
		// Today's match is gone, so the new term replaces the list instead of adding to it.
		assertFalse(shows(list, "北辰队"));
	}

	/**
	 * The away score is always 0, so a home score of 3 shows as 3-0.
	 */
	static JSONObject score(String id, String home, String minute) throws Exception {
		return new JSONObject().put("match_id", id).put("home_score", home).put("away_score", "0").put("minute", minute).put("state", "live");
	}

	/** Score requests of the first tab since request number from. */
	private static int bifenRequests(int from) {
		// Counts only paths ending in the zhibo tab's BiFen/0.json, so BiFenForLottery requests
		// never match.
		int n = 0;
		java.util.List<BackendServer.Request> all = server.requests();
		for (BackendServer.Request r : all.subList(from, all.size())) {
			if (r.path.endsWith("/SuperLive/BiFen/0.json")) {
				n++;
			}
		}
		return n;
	}
}
