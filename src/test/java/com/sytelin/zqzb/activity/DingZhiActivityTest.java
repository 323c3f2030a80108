/*
 * Seeds one league with six teams into the local server and drives the follow screen. Tapping a
 * team icon in the league's list row adds the team to PushSettings' team map, shows it in the
 * followed strip and starts JPushService, which the test runs so the team's tags reach JPush.
 * Following is capped at five teams, and the cap also holds when following from the search
 * results. JPushInterface is cleared before each test so its tags come only from that test.
 */
package com.sytelin.zqzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.zqzb.R;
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
public class DingZhiActivityTest extends ServerTest {

	@BeforeClass
	public static void seed() throws Exception {
		// Each team's "name" is its id T0 to T5 and "position" is the name shown; "title" L36 is
		// the league id and "subtitle" the name shown.
		JSONArray teams = new JSONArray();
		String[] names = { "曼联", "切尔西", "阿森纳", "利物浦", "热刺", "曼城" };
		for (int i = 0; i < names.length; i++) {
			teams.put(new JSONObject().put("name", "T" + i).put("position", names[i]).put("remark", "k" + i));
		}
		server.seed("SuperLive/CustomizeInfo", new JSONArray().put(new JSONObject()
				.put("title", "L36").put("subtitle", "英超").put("items", teams)));
	}

	@Before
	public void setUp() {
		JPushInterface.clear();
	}

	private DingZhiActivity open() {
		DingZhiActivity activity = Robolectric.buildActivity(DingZhiActivity.class).setup().get();
		// Lets the league and team loading finish.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The league's row as its list shows it; its team icons carry the follow toggles. */
	private static View leagueRow(DingZhiActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.lv);
		// Builds row 0 afresh from the adapter; clicks on it act on this view's listeners.
		return list.getAdapter().getView(0, null, list);
	}

	private static View teamIcon(View row, int i) {
		ViewGroup teams = (ViewGroup) row.findViewById(R.id.ll_team);
		for (int c = 0; c < teams.getChildCount(); c++) {
			View iv = teams.getChildAt(c).findViewById(R.id.iv);
			// Only children with an icon count, so i-- steps once per icon; with i = 1 the first
			// icon is skipped and the second returned.
			if (iv != null && i-- == 0) {
				return iv;
			}
		}
		// Fewer icons than asked for.
		return null;
	}

	/** The leagues and their teams load; following a team sets its push tags. */
	@Test
	public void followTeam() {
		DingZhiActivity activity = open();
		ViewGroup leagues = (ViewGroup) activity.findViewById(R.id.ll_league);
		// The league strip shows the subtitle, not the title.
		assertEquals("英超", ((TextView) leagues.getChildAt(0).findViewById(R.id.tv)).getText().toString());
		View row = leagueRow(activity);
		assertEquals("英超", ((TextView) row.findViewById(R.id.tv_league)).getText().toString());

		teamIcon(row, 0).performClick();

		// Follows are keyed by the team's id, not by its shown name.
		assertTrue(PushSettings.getTeamMap().containsKey("T0"));
		ViewGroup followed = (ViewGroup) activity.findViewById(R.id.ll_guanzhu);
		assertEquals("曼联", ((TextView) followed.getChildAt(0).findViewById(R.id.tv)).getText().toString());
		Intent started = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals("com.sytelin.zqzb.service.JPushService", started.getAction());
		// Robolectric only records the start, so the service is run here by hand.
		Robolectric.buildService(com.sytelin.superlive.service.JPushService.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The team prefix T plus the id T0 gives TT0; the result tag is in its quiet form.
		assertTrue(JPushInterface.getTags().toString(), JPushInterface.getTags().contains("RsQ_TT0"));

		// following the league itself
		leagues.getChildAt(0).findViewById(R.id.iv).performClick();
		// A league follow is keyed by the league's title, L36.
		assertTrue(PushSettings.getLeagueMap().containsKey("L36"));
	}

	/** At most five teams are followed; search finds teams by any character of their name. */
	@Test
	public void fiveTeamsAtMostAndSearch() {
		DingZhiActivity activity = open();
		View row = leagueRow(activity);
		// Follows T0 to T4, reaching the cap.
		for (int i = 0; i < 5; i++) {
			teamIcon(row, i).performClick();
		}
		assertEquals(5, PushSettings.getTeamMap().size());

		activity.findViewById(R.id.btn_search).performClick();
		((EditText) activity.findViewById(R.id.et_teamName)).setText("城");
		activity.findViewById(R.id.btn_find).performClick();
		// Of the six seeded names, only 曼城 contains 城.
		assertEquals(1, activity.resultTeams.size());
		assertEquals("曼城", activity.resultTeams.get(0).getPosition());
		android.widget.GridView grid = (android.widget.GridView) activity.findViewById(R.id.gv_result);
		// Taps the follow icon of T5, the sixth team, in the search results.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv).performClick();
		assertEquals("最多只能关注5支球队", ShadowToast.getTextOfLatestToast());
		// The cap refuses the sixth team, so the map still lacks T5.
		assertFalse(PushSettings.getTeamMap().containsKey("T5"));
	}
}
