/*
 * Seeds one followed team's summary into the local server and drives the follows tab. The tab
 * shows the team's name, its recent results and its next match. The settings dialog switches goal
 * alerts on for followed teams, and the JPushService that it starts, run by hand here, puts the
 * team's goal tag into JPush. The test also follows the next-match and menu-feedback taps to the
 * activities they start.
 */
package com.sytelin.zqzb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sytelin.superlive.service.JPushService;
import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.MatchFilter;
import com.sytelin.zqzb.util.PushSettings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GuanZhuActivityTest extends ServerTest {

	@BeforeClass
	public static void seed() throws Exception {
		// name L35 and code T35 are the ids; kind is the team name shown. indexes are recent
		// results, where 2 shows 胜 and 0 shows 负. sub_items holds the next match.
		server.seed("SuperLive/CustomizeIndex/*", new JSONArray().put(new JSONObject()
				.put("name", "L35").put("code", "T35").put("kind", "曼联")
				.put("indexes", new JSONArray().put(2).put(1).put(0))
				.put("sub_items", new JSONArray().put(new JSONObject().put("league", "12-20").put("country", "周六")
						.put("team", "英超").put("name", "曼联").put("score", "利物浦").put("rank", 2)))));
	}

	@Before
	public void setUp() {
		// Clears JPush tags so this test's tag check sees only its own tags.
		JPushInterface.clear();
	}

	/** The follows tab as WoDeTabActivity hosts it: the tab screen has the host as its parent. */
	private static GuanZhuActivity open() {
		// A plain activity stands in for the tab host.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		GuanZhuActivity activity = Robolectric.buildActivity(GuanZhuActivity.class).setup().get();
		shadowOf(activity).setParent(host);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * The followed teams load with their recent results and next match; the settings
	 * dialog turns goal alerts on for every followed team, which reaches the push tags; a team's
	 * next match opens its detail, and the menu's feedback entry opens the feedback screen.
	 */
	@Test
	public void followedTeamsAndSettings() {
		MatchFilter team = new MatchFilter();
		team.setTeam("T35");
		team.setScope(MatchFilter.ScopeType.Team);
		// Results only, so the goal tag can come only from the settings dialog.
		team.setShowFinished(true);
		PushSettings.getTeamMap().put("T35", team);
		// The team is in the team map before the screen opens, so the screen loads it.
		GuanZhuActivity activity = open();

		ListView list = (ListView) activity.findViewById(R.id.lv);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("曼联", ((TextView) row.findViewById(R.id.tv_team_name)).getText().toString());
		ViewGroup six = (ViewGroup) row.findViewById(R.id.ll_six);
		assertEquals("胜", ((TextView) six.getChildAt(0)).getText().toString());
		assertEquals("负", ((TextView) six.getChildAt(2)).getText().toString());
		// The index image stays hidden here.
		assertEquals(View.GONE, activity.findViewById(R.id.iv_index).getVisibility());

		activity.findViewById(R.id.btn_shezhi).performClick();
		Dialog settings = ShadowDialog.getLatestDialog();
		// Turns goal alerts on in the dialog; submitting applies them.
		settings.findViewById(R.id.btn_goal).performClick();
		settings.findViewById(R.id.btn_submit).performClick();
		// A single flag for every followed team, not one per team.
		assertTrue(PushSettings.teamGoalNotify);
		Intent started = shadowOf(activity.getApplication()).getNextStartedService();
		// The settings submit started JPushService, which Robolectric only records.
		Robolectric.buildService(JPushService.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Team prefix T plus id T35.
		assertTrue(JPushInterface.getTags().toString(), JPushInterface.getTags().contains("Goal_TT35"));

		((ViewGroup) row.findViewById(R.id.ll_next_match)).getChildAt(0).performClick();
		// The next match opens the team detail screen with the team's id.
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(TeamXQActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("T35", detail.getStringExtra("teamID"));

		// The menu's popup is private, so reflection reaches its window to tap the feedback row.
		activity.findViewById(R.id.btn_menu).performClick();
		((android.widget.PopupWindow) ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "menuPopup"), "menuWindow"))
				.getContentView().findViewById(R.id.rl_fankui).performClick();
		assertEquals(FanKuiActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
