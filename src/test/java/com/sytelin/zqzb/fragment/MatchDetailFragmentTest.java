/*
 * Checks the reminder buttons on the detail screen of a live match, end to end. The class seed
 * stores the detail answer for league Z13, match 1. open() starts SSXQFragmentActivity on a
 * MatchInfo built to match that answer. The test clicks the goal and result reminders and then
 * runs the push service that the screen queued. It checks the push tags, the follow request and
 * the PushSettings entry. Clicking both buttons again removes the entry. JPushInterface.clear()
 * runs before each test, so tag checks only see tags set by the current test.
 */
package com.sytelin.zqzb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.superlive.service.JPushService;
import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.SSXQFragmentActivity;
import com.sytelin.zqzb.activity.ServerTest;
import com.sytelin.zqzb.model.MatchInfo;
import com.sytelin.zqzb.server.BackendServer;
import com.sytelin.zqzb.util.PushSettings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MatchDetailFragmentTest extends ServerTest {

	@BeforeClass
	public static void seed() throws Exception {
		// The path carries the same league name Z13 and match number 1 that open() puts in its
		// MatchInfo. The header's spfArray is the data behind the bet footer, which the test
		// expects to be visible.
		server.seed("SuperLive/OneMatchForChat/Z13/1/1", new JSONObject()
				.put("tags", new JSONArray().put(new JSONObject().put("tag", "直播").put("type", "zhibo")))
				.put("play_infos", new JSONArray().put(new JSONObject().put("MediaName", "CCTV5").put("url", "http://v.example/1")))
				.put("header", new JSONObject().put("lotteryType", "jingcaizuqiu").put("dyjID", "D13")
						.put("stopTime", "2099-01-01 20:00:00.0").put("saleState", "1000")
						.put("spfArray", new JSONArray().put(1.5).put(3.5).put(5.0))));
	}

	@Before
	public void setUp() {
		JPushInterface.clear();
	}

	private static SSXQFragmentActivity open() {
		MatchInfo info = new MatchInfo();
		info.setLeagueName("Z13");
		info.setMatchNo(1);
		info.setMatchId("M13");
		// The kickoff is set one hour (3600000 ms) after now, so the match has not started when
		// the reminders are set.
		info.setTimeMillis(System.currentTimeMillis() + 3600000L);
		info.setAwayRank("曼联VS切尔西");
		info.setHomeName("曼联");
		info.setAwayName("切尔西");
		// FormType "zhibo" is the type of the single seeded tag. The tag extra "defult" is passed
		// exactly as written.
		Intent intent = new Intent().putExtra("FormType", "zhibo").putExtra("matchInfo", info)
				.putExtra("tabName", "足球").putExtra("tag", "defult");
		SSXQFragmentActivity activity = Robolectric.buildActivity(SSXQFragmentActivity.class, intent).setup().get();
		// Idling the main looper runs what setup posted, so the detail answer is on screen before
		// the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Runs the push service the way the system would on the intent the screen started. */
	private static void runPushService(SSXQFragmentActivity activity) {
		// getNextStartedService takes the intent off the application's queue, so it can be
		// consumed only once per test.
		Intent started = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals("com.sytelin.zqzb.service.JPushService", started.getAction());
		// The service is driven through create and startCommand, with flags 0 and start id 1, on
		// the queued intent, as the system would.
		Robolectric.buildService(JPushService.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Goal and result reminders for a live match set its push tags and post the followed
	 * match to GuanZhu.json; turning both off drops it. The live tab also carries the bet footer.
	 */
	@Test
	public void goalAndResultReminders() throws Exception {
		SSXQFragmentActivity activity = open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_spf_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ll_sfc_layout).getVisibility());

		activity.findViewById(R.id.tv_remind_goal).performClick();
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// After both clicks, the match's PushSettings entry exists and reports isShowLive.
		activity.findViewById(R.id.tv_remind_result).performClick();
		assertTrue(PushSettings.getMatchMap().get("M13").isShowLive());
		runPushService(activity);
		assertTrue(JPushInterface.getTags().contains("Goal_MM13"));
		assertTrue(JPushInterface.getTags().contains("Rs_MM13"));
		// The follow post is the last request the server recorded. Its data param lists M13 as the
		// only followed match.
		BackendServer.Request follow = server.requests().get(server.requests().size() - 1);
		assertEquals("/I/v1.php/SuperLive/GuanZhu.json", follow.path);
		assertEquals("{\"match\":[M13],\"team\":{},\"league\":[]}", follow.param("data"));

		// A second click on each button switches that reminder off. Once neither is on, the entry
		// for M13 is removed from the map.
		activity.findViewById(R.id.tv_remind_goal).performClick();
		activity.findViewById(R.id.tv_remind_result).performClick();
		assertFalse(PushSettings.getMatchMap().containsKey("M13"));
	}
}
