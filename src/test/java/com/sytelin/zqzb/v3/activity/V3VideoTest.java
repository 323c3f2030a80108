/*
 * Tests the video screen against two seeded videos: posting a timed comment, the chat list across
 * leaving and coming back, and the answers for an unknown video and a rejected token. Unlike the
 * other screen tests, the session is handed over through the "preference" shared preferences,
 * which start() writes before the activity is built and setUp clears before each test.
 */
package com.sytelin.zqzb.v3.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.OldScreens;
import com.sytelin.zqzb.app.AppConfig;
import com.sytelin.zqzb.model.OddsDetail;
import com.sytelin.zqzb.server.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** A v3 video with its timed comments, and posting one. */
@RunWith(RobolectricTestRunner.class)
public class V3VideoTest extends Screens {

	@BeforeClass
	public static void seed() throws Exception {
		JSONArray videos = new JSONArray();
		// Two videos keep the chat of the tests that post to v1 apart from the one that posts to
		// v2.
		for (String id : new String[] { "v1", "v2" }) {
			videos.put(new JSONObject().put("id", id).put("play_info",
					new JSONObject().put("url", "http://stream.example/" + id + ".mp4").put("title", "精彩进球")));
		}
		server.seed("videos", videos);
	}

	@Before
	public void setUp() {
		Screens.signOut();
		// Cleared so a token stored by a previous test cannot reach this one.
		RuntimeEnvironment.getApplication().getSharedPreferences("preference", 0).edit().clear().commit();
	}

	private static VideoActivity open(String id, String token) {
		return start(id, token).get();
	}

	/**
	 * setup() runs the whole create, start and resume sequence; returning the controller lets a
	 * test pause and resume later.
	 */
	private static ActivityController<VideoActivity> start(String id, String token) {
		RuntimeEnvironment.getApplication().getSharedPreferences("preference", 0).edit().putString("token", token)
				.putString("nickname", "观众").commit();
		return Robolectric.buildActivity(VideoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				VideoActivity.class).putExtra("id", id).putExtra("title", "精彩进球")).setup();
	}

	private static void send(VideoActivity a, String text) {
		((EditText) a.findViewById(R.id.et)).setText(text);
		a.findViewById(R.id.btn_send).performClick();
	}

	@Test
	public void commentIsPostedAtThePlayTimeAndListed() {
		final VideoActivity a = open("v1", Screens.signIn(server, "viewer", "pw"));
		// Waits for the video's load request before the title is read.
		Screens.waitForRequest(server, "OneVideo/1/v1/0");
		assertEquals("精彩进球", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		int from = server.requests().size();
		send(a, "漂亮");
		BackendServer.Request r = Screens.waitForRequest(server, "VideoComment.json", from);
		assertEquals("v1", r.param("id"));
		assertEquals("漂亮", r.param("content"));
		assertEquals(AppConfig.token, r.param("token"));

		ListView list = (ListView) a.findViewById(R.id.lv);
		// Only the line just sent is listed; its text is held in matchDate and its play time, here
		// 00:00:00, in comment.
		assertEquals(1, list.getAdapter().getCount());
		OddsDetail line = (OddsDetail) list.getAdapter().getItem(0);
		assertEquals("漂亮", line.getMatchDate());
		assertEquals("00:00:00", line.getComment());
	}

	/** Leaving clears the shown chat; a line sent after coming back is listed alone. */
	@Test
	public void chatIsSentAfterLeavingAndComingBack() {
		ActivityController<VideoActivity> c = start("v2", Screens.signIn(server, "returner", "pw"));
		send(c.get(), "第一条");
		// the line is shown at once, before the user leaves
		Screens.settle(100);
		// Pausing clears the shown chat, so after resuming only the second line may be listed.
		c.pause().resume();
		send(c.get(), "第二条");
		ListView list = (ListView) c.get().findViewById(R.id.lv);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("第二条", ((OddsDetail) list.getAdapter().getItem(0)).getMatchDate());
	}

	@Test
	public void unknownVideoAndStaleToken() {
		// An empty token with an unknown id: the screen must toast 视频不存在 and show its refresh
		// button.
		final VideoActivity a = open("v404", "");
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "视频不存在".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_refresh).getVisibility());

		// With a rejected token, sending must empty both the stored preference token and
		// AppConfig.token.
		final VideoActivity b = open("v1", "stale");
		((EditText) b.findViewById(R.id.et)).setText("过期");
		b.findViewById(R.id.btn_send).performClick();
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The default "x" keeps a missing key from counting as cleared.
				return "".equals(b.getSharedPreferences("preference", 0).getString("token", "x"));
			}
		});
		assertEquals("", AppConfig.token);
	}
}
