/*
 * Seeds one team reply with a staff name and two groups, builds the team screen for league 12 and
 * team 9, and checks each group's view. The seed key ends with the leagueID and teamID extras, so
 * changing either extra means changing the key too. The first group's events list fills the
 * schedule view, and its rows list fills the posts view. The second group only carries a code URL;
 * it becomes a tab whose click loads that URL in the web view.
 */
package com.sytelin.zqzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytelin.zqzb.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A team's detail, its schedule and posts tab and a web tab. */
@RunWith(RobolectricTestRunner.class)
public class TeamXQTest extends ServerTest {

	@Test
	public void teamPageShowsScheduleAndPostsThenAWebTab() throws Exception {
		// minute 2 and assist 1 are the values the schedule is expected to show as the score 2-1.
		JSONObject finished = new JSONObject().put("time", "2026-12-06 19:30:00").put("score", "联赛")
				.put("team", "红星队").put("player", "蓝海队").put("detail", "-1").put("minute", "2").put("assist", "1");
		// A post reuses the match field names; the posts view is expected to show its weather
		// value.
		JSONObject post = new JSONObject().put("title", "球迷甲").put("match_time", "12-14 10:00")
				.put("coach", "球队论坛").put("weather", "周末必胜").put("status", "3").put("round", "8").put("subtitle", "");
		JSONObject schedule = new JSONObject().put("index", 1).put("name", "赛程")
				.put("events", new JSONArray().put(finished)).put("rows", new JSONArray().put(post));
		JSONObject web = new JSONObject().put("index", 2).put("name", "资料").put("code", "http://www.scoreapp.example/team/9");
		server.seed("SuperLive/CustomizeTeamInfo/12/9", new JSONObject()
				.put("staff", new JSONObject().put("name", "红星队"))
				.put("groups", new JSONArray().put(schedule).put(web)));
		Intent intent = new Intent();
		intent.putExtra("leagueID", "12");
		intent.putExtra("teamID", "9");
		intent.putExtra("tagID", 1);
		TeamXQActivity a = OldScreens.launch(TeamXQActivity.class, intent);
		final TextView name = (TextView) a.findViewById(R.id.tv_team_name);
		// Waits for the reply to reach the screen before the views below are read.
		OldScreens.waitForText(name, "红星队");
		View matches = a.findViewById(R.id.ll_saicheng);
		assertTrue(OldScreens.texts(matches).contains("蓝海队"));
		assertTrue(OldScreens.texts(matches).contains("2-1"));
		View posts = a.findViewById(R.id.ll_retie);
		assertTrue(OldScreens.texts(posts).contains("周末必胜"));
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.ll_tabs);
		// One tab per seeded group.
		assertEquals(2, tabs.getChildCount());
		// Child 1 is the tab of the web group, the one with index 2.
		tabs.getChildAt(1).performClick();
		WebView wv = (WebView) a.findViewById(R.id.wv);
		assertEquals(View.VISIBLE, wv.getVisibility());
		assertEquals("http://www.scoreapp.example/team/9", shadowOf(wv).getLastLoadedUrl());
	}
}
