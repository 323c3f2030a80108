/*
 * Robolectric tests open the live-match screen against the test backend, seeded with two matches
 * on one day: "11" in 中超 not started and "12" in 英超 live at 2-1. They check the day grouping, the
 * 30-second score refresh, the cover, the league drawer, a row's match-name fallback, and the star
 * popup's follow and push settings with the tags and reminders they record. Kickoff is fixed once
 * per class. setUp reseeds the matches and clears the static match holder and push map before each
 * test.
 */
package com.sytelin.zqzb.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.OldScreens;
import com.sytelin.zqzb.model.MatchFilter;
import com.sytelin.zqzb.model.MatchInfo;
import com.sytelin.zqzb.util.MatchDataHolder;
import com.sytelin.zqzb.util.ReminderStore;
import com.sytelin.zqzb.v3.login.PushManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

/** The v3 match list with its league filter and cover, and a match's goal push. */
@RunWith(RobolectricTestRunner.class)
public class V3MatchListTest extends Screens {

	/**
	 * Kickoff as "yyyy-MM-dd HH:mm:ss"; substring(0, 10) is its day and substring(11, 16) its
	 * hours and minutes.
	 */
	private static String kickoff;

	private static String at(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	@BeforeClass
	public static void seed() throws Exception {
		// Three hours ahead, so match 11 has not started when the tests run.
		kickoff = at(System.currentTimeMillis() + 3 * 3600 * 1000L);
		// The cover is seeded once for the class and points at match 11.
		server.seed("v3covers", new JSONArray().put(new JSONObject().put("jump_id", "11").put("jump_type", "match")
				.put("title", "北京 vs 上海").put("size", 2)));
	}

	private static JSONObject match(String id, String league, String home, String away) throws Exception {
		// The id fills both zb_id and match_id, and match_name joins the teams with "VS", giving
		// "北京VS上海" for match 11.
		return new JSONObject().put("zb_id", id).put("match_id", id).put("time", kickoff).put("league", league)
				.put("league_id", league).put("team1", home).put("team2", away).put("team1_score", "")
				.put("team2_score", "").put("state", "0").put("show_state", "未开始").put("match_name", home + "VS" + away);
	}

	@Before
	public void setUp() throws Exception {
		// Reseeded before each test because some tests replace the matches.
		server.seed("v3matches", new JSONArray()
				.put(match("11", "中超", "北京", "上海"))
				.put(match("12", "英超", "红军", "蓝军").put("state", "live").put("team1_score", "2").put("team2_score", "1")));
		// Both holders are static and outlive a test, so they are cleared here.
		MatchDataHolder.items.clear();
		PushManager.getMatchMap().clear();
	}

	static SaiShiFormFragmentActivity open() {
		return OldScreens.launch(SaiShiFormFragmentActivity.class, new Intent().putExtra("FormType", "zhibo"));
	}

	private static ExpandableListView listOf(SaiShiFormFragmentActivity a) {
		// Walks first children down from the first fragment's root until it reaches the
		// ExpandableListView.
		View v = a.fragments.get(0).getView();
		while (!(v instanceof ExpandableListView)) {
			v = ((ViewGroup) v).getChildAt(0);
		}
		return (ExpandableListView) v;
	}

	/**
	 * Rows shown are the children of all groups added together; group headers are not counted.
	 */
	private static int shown(ExpandableListView lv) {
		ExpandableListAdapter ad = lv.getExpandableListAdapter();
		int n = 0;
		for (int g = 0; g < ad.getGroupCount(); g++) {
			n += ad.getChildrenCount(g);
		}
		return n;
	}

	static ExpandableListView loaded(SaiShiFormFragmentActivity a) {
		final ExpandableListView lv = listOf(a);
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both seeded matches share a day, so loading is done once two rows are shown.
				return shown(lv) == 2;
			}
		});
		return lv;
	}

	@Test
	public void listShowsMatchesByDayFiltersByLeagueAndOpensAMatch() throws Exception {
		SaiShiFormFragmentActivity a = open();
		LinearLayout tabs = (LinearLayout) a.findViewById(R.id.ll_type);
		assertEquals(4, tabs.getChildCount());
		assertEquals("热门", ((TextView) tabs.getChildAt(0).findViewById(R.id.tv)).getText().toString());
		final ExpandableListView lv = loaded(a);
		Screens.waitForRequest(server, "SuperLive3/MatchList/1/0/1/0.json");
		// the live match shows its score; every match its star
		View live = lv.getExpandableListAdapter().getChildView(0, 1, false, null, lv);
		assertEquals("2-1", ((TextView) live.findViewById(R.id.tv_vs)).getText().toString());
		assertEquals(View.VISIBLE, live.findViewById(R.id.btn_star).getVisibility());
		// the page shown refreshes its scores every 30 seconds
		server.seed("v3matches", new JSONArray().put(match("11", "中超", "北京", "上海"))
				.put(match("12", "英超", "红军", "蓝军").put("state", "live").put("team1_score", "3").put("team2_score", "1")));
		// Advancing the main looper by 30 seconds fires the timed score refresh.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Screens.waitForRequest(server, "SuperLive3/ScoreRefresh/1/");
		OldScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View row = lv.getExpandableListAdapter().getChildView(0, 1, false, null, lv);
				return "3-1".equals(((TextView) row.findViewById(R.id.tv_vs)).getText().toString());
			}
		});
		// The group's title is the kickoff's day.
		assertEquals(kickoff.substring(0, 10), lv.getExpandableListAdapter().getGroup(0).getClass() == null ? ""
				: ((com.sytelin.zqzb.model.BeanList<?>) lv.getExpandableListAdapter().getGroup(0)).getTitle());
		// the cover came with the first page and opens once
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_btn_cover).getVisibility());
		assertTrue(a.flipView != null);

		// the drawer lists the page's leagues; choosing one narrows the list
		a.findViewById(R.id.btn_shaixuan).performClick();
		// One entry per league on the page.
		assertEquals(2, MatchDataHolder.items.size());
		ListView filters = (ListView) a.findViewById(R.id.lv_shaixuan);
		View row = filters.getAdapter().getView(1, null, filters);
		assertEquals("英超", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		// Position 1 is 英超, so only match 12 stays.
		filters.performItemClick(null, 1, 1);
		assertEquals(1, shown(lv));
		assertEquals("红军", ((MatchInfo) lv.getExpandableListAdapter().getChild(0, 0)).getHomeName());
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_huifu).getVisibility());
		// The restore button brings back both rows.
		a.findViewById(R.id.btn_huifu).performClick();
		assertEquals(2, shown(lv));

		// Flat position 0 is the group header, so position 1 is the first child, match 11.
		lv.performItemClick(null, 1, 0);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(SSXQ_ZB_FragmentActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("11", started.getStringExtra("id"));
		assertEquals("北京 vs 上海", started.getStringExtra("title"));
	}

	/** A match without an away team shows its name, also in a row that showed another match. */
	@Test
	public void matchWithoutAnAwayTeamShowsItsName() throws Exception {
		server.seed("v3matches", new JSONArray().put(match("11", "中超", "北京", "上海"))
				.put(match("12", "英超", "红军", "").put("match_name", "颁奖礼")));
		ExpandableListView lv = loaded(open());
		ExpandableListAdapter ad = lv.getExpandableListAdapter();
		// Match 11's row is passed back as the recycled view, to check that a reused row still
		// switches to the match name.
		View row = ad.getChildView(0, 1, false, ad.getChildView(0, 0, false, null, lv), lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_match_name).getVisibility());
		assertEquals("颁奖礼", ((TextView) row.findViewById(R.id.tv_match_name)).getText().toString());
		// Without an away team the home block is hidden but keeps its space.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.ll_home).getVisibility());
	}

	/** The row of the match with this id, as the list draws it again. */
	private static View row(ExpandableListView lv, String id) {
		ExpandableListAdapter ad = lv.getExpandableListAdapter();
		for (int g = 0; g < ad.getGroupCount(); g++) {
			for (int c = 0; c < ad.getChildrenCount(g); c++) {
				// Scans every group in order and returns null when no row has the id.
				if (id.equals(((MatchInfo) ad.getChild(g, c)).getMatchId())) {
					return ad.getChildView(g, c, false, null, lv);
				}
			}
		}
		return null;
	}

	/** Whether the star of the match's row is lit, as the row draws it again. */
	private static boolean starLit(ExpandableListView lv, String id) {
		// A lit star is drawn in text_color_tab_blue.
		return ((Button) row(lv, id).findViewById(R.id.btn_star)).getCurrentTextColor()
				== RuntimeEnvironment.getApplication().getResources().getColor(R.color.text_color_tab_blue);
	}

	/** Taps the star of the match's row and answers the follow popup it opens. */
	private static View popup(ExpandableListView lv, String id) {
		row(lv, id).findViewById(R.id.btn_star).performClick();
		// The adapter keeps its popup in a private field, read here by reflection.
		return ((PopupWindow) ReflectionHelpers.getField(lv.getExpandableListAdapter(), "popupWindow")).getContentView();
	}

	@Test
	public void goalPushForAMatchSetsItsTags() throws Exception {
		// the second match started an hour ago
		server.seed("v3matches", new JSONArray().put(match("11", "中超", "北京", "上海"))
				.put(match("12", "英超", "红军", "蓝军").put("state", "live").put("time", at(System.currentTimeMillis() - 3600 * 1000L))));
		// Kickoff alarms on; goal and result pushes off by default, so each one has to be chosen
		// in the dialog.
		ReminderStore.alarmEnabled = true;
		PushManager.goalEnabled = false;
		PushManager.resultEnabled = false;
		SaiShiFormFragmentActivity a = open();
		ExpandableListView lv = loaded(a);
		// 关注 on the first match marks that row only
		popup(lv, "11").findViewById(R.id.btn_guanzhu).performClick();
		assertTrue(starLit(lv, "11"));
		assertFalse(starLit(lv, "12"));

		popup(lv, "11").findViewById(R.id.btn_set).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's time ends with the kickoff's hours and minutes.
		assertTrue(((TextView) dialog.findViewById(R.id.tv_time)).getText().toString().endsWith(kickoff.substring(11, 16)));
		dialog.findViewById(R.id.btn_push_goal).performClick();
		dialog.findViewById(R.id.btn_submit).performClick();
		assertTrue(starLit(lv, "11"));
		// the kickoff reminder keeps the match's name
		assertEquals("北京VS上海", ReminderStore.getReminders().get(((MatchInfo) lv.getExpandableListAdapter()
				.getChild(0, 0)).getSaishiKey()).getEndTime());
		MatchFilter filter = PushManager.getMatchMap().get("11");
		assertTrue(filter.isShowLive());
		// A goal push adds the tag "Goal_M" followed by the match id.
		assertTrue(PushManager.getTags().contains("Goal_M11"));

		// the started match offers its pushes only; a result push keeps its star lit when the rows draw again
		popup(lv, "12").findViewById(R.id.btn_set).performClick();
		dialog = ShadowDialog.getLatestDialog();
		// A started match hides the alarm row and offers the result push.
		assertEquals(View.GONE, dialog.findViewById(R.id.rl_alarm).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_result).getVisibility());
		dialog.findViewById(R.id.btn_push_result).performClick();
		dialog.findViewById(R.id.btn_submit).performClick();
		assertTrue(starLit(lv, "12"));
		// A result push adds "Rs_M" followed by the match id, and applying the tags starts the
		// push service.
		assertTrue(PushManager.getTags().contains("Rs_M12"));
		assertEquals("com.sytelin.zqzb.service.JPushService",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
	}
}
