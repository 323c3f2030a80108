/*
 * Opens the match detail the way a user does, from the match list screen of a given form type, and
 * checks the request it makes, its tabs, its stream or video lists, and what a tap plays. open()
 * seeds today's list for the form type with two matches, waits for them to appear, taps the
 * second, and builds SSXQFragmentActivity from the started intent. It then idles the looper so the
 * detail's load completes. Each test seeds the detail reply for its form type: OneMatchForChat
 * with the quiz flag for zhibo, and OneMatchReplayForMobile for huifang. unknownMatch leaves
 * OneMatchForLottery2 unseeded for caimin.
 */
package com.sytelin.zqzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sytelin.zqzb.server.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
// tall enough for the list rows to be laid out
@Config(qualifiers = "w360dp-h2000dp")
public class SSXQFragmentActivityTest extends ServerTest {

	@Before
	public void setUp() {
		// Both flags are static and outlive a single test, so they are reset here. With both
		// false, the first stream tap in each test shows the mobile data confirm.
		AppConfig.mobileDataAllowed = false;
		AppConfig.networkConfirmed = false;
	}

	static JSONObject tag(String name, String type) throws Exception {
		return new JSONObject().put("tag", name).put("type", type);
	}

	static JSONObject play(String name, String url) throws Exception {
		return new JSONObject().put("MediaName", name).put("title", name).put("url", url);
	}

	/**
	 * Opens the detail as a user does: the list of the form type loads two matches of one league
	 * from the server, and the second row, the match id, is tapped.
	 */
	static SSXQFragmentActivity open(String formType, String id, int quiz) throws Exception {
		// Today's day is used because the list screen asks for the current day; a fixed day would
		// miss the seed.
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// For example, zhibo falls through to MatchList/0/1/, so the seed key is
		// SuperLive/MatchList/0/1/ followed by today's day.
		String list = "huifang".equals(formType) ? "ReplayListForMobile/0/1/"
				: "caimin".equals(formType) ? "MatchListForLottery2/0/" : "MatchList/0/1/";
		server.seed("SuperLive/" + list + day, new JSONObject().put("matches", new JSONArray()
				.put(row("X1", 0, "阿森纳VS利物浦", "阿森纳", "利物浦", day)).put(row(id, quiz, "曼联VS切尔西", "曼联", "切尔西", day))));
		BSZBFormActivity form = OldScreens.launch(BSZBFormActivity.class, new Intent().putExtra("FormType", formType));
		ExpandableListView rows = (ExpandableListView) ((PullToRefreshExpandableListView) form.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp + ":0").getView().findViewById(R.id.bszb_pullview)).getRefreshableView();
		OldScreens.waitForText(rows, "切尔西");
		// the header, the day, the first row, then ours
		rows.performItemClick(null, rows.getHeaderViewsCount() + 2, 0);
		SSXQFragmentActivity activity = Robolectric.buildActivity(SSXQFragmentActivity.class, next(form)).setup().get();
		// Idling lets the detail's reply be delivered before the caller reads the tabs.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static JSONObject row(String id, int quiz, String name, String home, String away, String day) throws Exception {
		return new JSONObject().put("match_id", id).put("is_quiz", quiz).put("match_name", name).put("league", "中超")
				.put("team1", home).put("team2", away).put("time", day + " 19:30:00");
	}

	static String tabs(SSXQFragmentActivity activity) {
		ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.ll_tabs);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			b.append(((TextView) tabs.getChildAt(i).findViewById(R.id.tv)).getText()).append(' ');
		}
		// Joins the tab texts with single spaces; a screen with no tabs gives an empty string.
		return b.toString().trim();
	}

	/**
	 * The live detail (zhibo) comes from OneMatchForChat with the list's quiz flag;
	 * a stream tapped on mobile data plays after the confirm, and later taps play at once.
	 */
	@Test
	public void liveDetailAndStreamOnMobileData() throws Exception {
		server.seed("SuperLive/OneMatchForChat/Z14/1/2", new JSONObject()
				.put("tags", new JSONArray().put(tag("直播", "zhibo")).put(tag("数据", "matchData")))
				.put("play_infos", new JSONArray().put(play("CCTV5", "http://v.example/1")).put(play("PPTV", "http://v.example/2"))));
		SSXQFragmentActivity activity = open("zhibo", "Z14", 2);

		// The request ends with the quiz flag 2, taken from the tapped list row.
		assertEquals("/I/v1.php/SuperLive/OneMatchForChat/Z14/1/2.json", last().path);
		assertEquals("直播 数据", tabs(activity));
		assertEquals("曼联VS切尔西", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		ListView streams = (ListView) activity.findViewById(R.id.lv);
		// Adapter position 2 is PPTV, the second play info, so this list has one item ahead of its
		// streams and the player index is the position minus one.
		assertEquals("PPTV", ((TextView) streams.getAdapter().getView(2, null, streams).findViewById(R.id.tv)).getText().toString());

		streams.performItemClick(null, 2, 2);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("2G/3G网络下观看会消耗大量流量，继续观看请确认",
				((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
		confirm.findViewById(R.id.btn_submit).performClick();
		// Position 2 plays index 1 once the confirm is accepted, and accepting also sets the
		// static mobile data flag.
		assertEquals(1, activity.getPlayer().getCurrentIndex());
		assertTrue(AppConfig.mobileDataAllowed);

		streams.performItemClick(null, 1, 1);
		// No dialog appears this time: the flag set above lets position 1 play index 0 at once.
		assertEquals(0, activity.getPlayer().getCurrentIndex());
	}

	/**
	 * The replay detail's (huifang) highlights tab lists its videos and plays the tapped
	 * one; its data tab shows the match events and its web tab loads the tab's page.
	 */
	@Test
	public void replayDetailHighlights() throws Exception {
		server.seed("SuperLive/OneMatchReplayForMobile/H14", new JSONObject()
				.put("tags", new JSONArray().put(tag("集锦", "jijin")).put(tag("数据", "matchData"))
						.put(tag("资料", "web").put("url", "http://www.scoreapp.example/team/14.html")))
				.put("events", new JSONArray().put(new JSONObject().put("event_time", "23").put("event_type", "1")
						.put("home_away", "1").put("player_name", "鲁尼")))
				.put("fund_play_infos", new JSONArray().put(play("上半场集锦", "http://v.example/3")).put(play("下半场集锦", "http://v.example/4"))));
		SSXQFragmentActivity activity = open("huifang", "H14", 0);

		assertEquals("/I/v1.php/SuperLive/OneMatchReplayForMobile/H14.json", last().path);
		assertEquals("集锦 数据 资料", tabs(activity));
		ListView videos = (ListView) activity.findViewById(R.id.lv);
		// This list has nothing ahead of its videos, so position 1 is the second video and plays
		// index 1.
		assertEquals("下半场集锦", ((TextView) videos.getAdapter().getView(1, null, videos)
				.findViewById(R.id.tv_video_title)).getText().toString());
		videos.performItemClick(null, 1, 1);
		// The confirm appears again because setUp cleared the flag.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
		assertEquals(1, activity.getPlayer().getCurrentIndex());

		ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.ll_tabs);
		tabs.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(hasText(activity.findViewById(R.id.data_matchEvent), "鲁尼"));
		tabs.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		WebView page = (WebView) ((ViewGroup) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp + ":2").getView()).getChildAt(0);
		assertEquals("http://www.scoreapp.example/team/14.html", shadowOf(page).getLastLoadedUrl());
	}

	static boolean hasText(View view, String text) {
		// Matches whole texts only and, unlike OldScreens.texts, also looks inside hidden views.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (hasText(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** A lottery match the server doesn't know shows its title, the error and no tabs. */
	@Test
	public void unknownMatch() throws Exception {
		SSXQFragmentActivity activity = open("caimin", "nope", 0);
		// Nothing is seeded for this detail, so its load fails; the title still comes from the
		// tapped list row.
		assertEquals("/I/v1.php/SuperLive/OneMatchForLottery2/nope/1.json", last().path);
		assertEquals("曼联VS切尔西", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("服务器繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals("", tabs(activity));
	}
}
