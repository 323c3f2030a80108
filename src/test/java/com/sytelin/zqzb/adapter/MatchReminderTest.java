/*
 * Robolectric tests for setting kickoff reminders from the match lists of BSZBFormActivity. Each
 * test seeds the inherited static backend server with a list for today and opens the screen with a
 * FormType extra. It waits for a team name to appear, then drives the adapter's star buttons,
 * popup and dialog by building rows through getChildView. Results are read back from the static
 * ReminderStore, so every assertion checks the state the click handlers leave there. Kickoff times
 * are built from day(offset), so they stay relative to the clock the test runs at.
 */
package com.sytelin.zqzb.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.BSZBFormActivity;
import com.sytelin.zqzb.activity.OldScreens;
import com.sytelin.zqzb.activity.ServerTest;
import com.sytelin.zqzb.activity.TeachingActivity;
import com.sytelin.zqzb.model.MatchInfo;
import com.sytelin.zqzb.model.MatchSchedule;
import com.sytelin.zqzb.util.ReminderStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** A kickoff alarm for a match of the live list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MatchReminderTest extends ServerTest {

	/**
	 * Formats today's date shifted by offset days as yyyy-MM-dd, the form used both in the list's
	 * backend path and in the match time strings. Calendar.add rolls over month and year ends, so
	 * offset 1 on the last day of a month gives the first of the next.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/**
	 * Seeds today's zhibo list, opens the screen and returns the adapter behind the first pager
	 * page's expandable list. The page is found by the tag android:switcher:<pager id>:0, which
	 * FragmentPagerAdapter gives its first page. The wait needs a row with team1 红星队, so every
	 * caller must seed one.
	 */
	private static MatchListAdapter openList(JSONObject... matches) throws Exception {
		server.seed("SuperLive/MatchList/0/1/" + day(0), new JSONObject().put("matches", new JSONArray(matches)));
		Intent intent = new Intent();
		intent.putExtra("FormType", "zhibo");
		BSZBFormActivity a = OldScreens.launch(BSZBFormActivity.class, intent);
		View page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":0").getView();
		OldScreens.waitForText(page, "红星队");
		// The list is looked up by android.R.id.list first; if the layout gives it another id, a
		// depth-first search of the page finds it instead.
		ExpandableListView list = (ExpandableListView) page.findViewById(android.R.id.list);
		if (list == null) {
			list = findList(page);
		}
		return (MatchListAdapter) list.getExpandableListAdapter();
	}

	/**
	 * Depth-first search in child order that returns the first ExpandableListView at or under v,
	 * or null when there is none.
	 */
	private static ExpandableListView findList(View v) {
		if (v instanceof ExpandableListView) {
			return (ExpandableListView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				ExpandableListView l = findList(g.getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	/**
	 * Builds a new row for the child at row in group 0, with no view to reuse, and returns its
	 * star button. Row indexes here assume every seeded match falls into that first group, as both
	 * matches of the first test do.
	 */
	private static View star(MatchListAdapter adapter, int row) {
		View view = adapter.getChildView(0, row, true, null, null);
		return view.findViewById(R.id.btn_star);
	}

	@Test
	public void alarmIsKeptForTheMatchAndTheStarLights() throws Exception {
		MatchListAdapter adapter = openList(new JSONObject().put("match_id", "m31").put("time", day(1) + " 19:30:00")
				.put("league", "甲级联赛").put("team1", "红星队").put("team2", "蓝海队"), new JSONObject().put("match_id", "m32")
				.put("time", day(1) + " 21:00:00").put("league", "甲级联赛").put("team1", "白杨队").put("team2", "青松队"));
		// The adapter's context is the hosting activity, which the test needs in order to read
		// which activity the star started.
		BSZBFormActivity host = (BSZBFormActivity) adapter.context;
		View star = star(adapter, 0);
		star.performClick();
		// the first tap shows the teaching picture once
		Intent teaching = shadowOf(host).getNextStartedActivity();
		assertEquals(TeachingActivity.class.getName(), teaching.getComponent().getClassName());
		assertEquals(R.drawable.teaching, teaching.getIntExtra("id", 0));
		// The popup must still be open after the teaching screen starts, because the test goes on
		// to press its set button.
		assertNotNull(adapter.popupWindow);
		adapter.popupWindow.getContentView().findViewById(R.id.btn_set).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The alarm row shows because this match kicks off tomorrow; compare the started match in
		// the last test, where it is gone.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_alarm).getVisibility());
		// the seek bar picks the lead time: past three quarters is an hour
		((android.widget.SeekBar) dialog.findViewById(R.id.sb)).setProgress(80);
		// Progress 80 shows 60 minutes. The same 60 later reappears as the saved reminder's sort
		// order and as the store-wide reminderMinutes.
		assertEquals("60", ((android.widget.TextView) dialog.findViewById(R.id.tv_seek_time)).getText().toString());
		dialog.findViewById(R.id.btn_submit).performClick();
		// Idling the main looper runs anything the submit handler posted before the store is read.
		shadowOf(Looper.getMainLooper()).idle();
		MatchSchedule alarm = ReminderStore.getReminders().get("m31");
		assertNotNull(alarm);
		// The stored match time is the epoch millis of the list's time string parsed in the
		// default time zone, tomorrow at 19:30.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(day(1) + " 19:30:00").getTime(), alarm.getMatchTime());
		// The chosen lead time is kept twice: on the reminder itself and as the store's default
		// for later reminders.
		assertEquals(60, alarm.getSortOrder());
		assertEquals(60, ReminderStore.reminderMinutes);
		assertTrue(ShadowToast.showedToast("设置成功"));
		assertTrue(!dialog.isShowing());

		// a second match of the league keeps its own alarm next to the first
		star(adapter, 1).performClick();
		adapter.popupWindow.getContentView().findViewById(R.id.btn_set).performClick();
		// This time the dialog is submitted without moving the seek bar. m31 must still equal the
		// object read before, so saving m32 leaves the first entry untouched.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
		assertNotNull(ReminderStore.getReminders().get("m32"));
		assertEquals(alarm, ReminderStore.getReminders().get("m31"));
	}

	@Test
	public void lotteryListFollowKeepsAnAlarmPerMatch() throws Exception {
		// The caimin form reads MatchListForLottery2 for today, not the zhibo MatchList path, and
		// it shows its rows through MatchListAdapter2.
		server.seed("SuperLive/MatchListForLottery2/0/" + day(0), new JSONObject().put("matches", new JSONArray()
				.put(new JSONObject().put("match_id", "c41").put("time", day(1) + " 15:00:00").put("league", "竞彩")
						.put("team1", "北辰队").put("team2", "南岭队"))));
		Intent intent = new Intent();
		intent.putExtra("FormType", "caimin");
		BSZBFormActivity a = OldScreens.launch(BSZBFormActivity.class, intent);
		View page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":0").getView();
		OldScreens.waitForText(page, "北辰队");
		// No android.R.id.list lookup here; the depth-first search alone finds the list.
		MatchListAdapter2 adapter = (MatchListAdapter2) findList(page).getExpandableListAdapter();
		adapter.getChildView(0, 0, true, null, null).findViewById(R.id.btn_star).performClick();
		// The follow button stores the reminder at once, with no dialog, taking the current
		// reminderMinutes as its sort order.
		adapter.popupWindow.getContentView().findViewById(R.id.btn_guanzhu).performClick();
		MatchSchedule alarm = ReminderStore.getReminders().get("c41");
		assertNotNull(alarm);
		assertEquals(ReminderStore.reminderMinutes, alarm.getSortOrder());
		// a second follow tap takes it away again
		adapter.getChildView(0, 0, true, null, null).findViewById(R.id.btn_star).performClick();
		adapter.popupWindow.getContentView().findViewById(R.id.btn_guanzhu).performClick();
		assertEquals(null, ReminderStore.getReminders().get("c41"));
	}

	/** The star of the row of the match with the given team1. */
	private static View star(MatchListAdapter adapter, String team1) {
		// Scans every group and child for the row whose MatchInfo home name equals team1 and
		// builds that row anew. It returns null when no row matches, and a caller's click would
		// then throw NullPointerException.
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (team1.equals(((MatchInfo) adapter.getChild(g, c)).getHomeName())) {
					return adapter.getChildView(g, c, true, null, null).findViewById(R.id.btn_star);
				}
			}
		}
		return null;
	}

	@Test
	public void startedMatchWithoutIdOffersNoReminder() throws Exception {
		// One hour before now, so the second match is already under way when the list loads.
		String anHourAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() - 3600 * 1000L);
		// The first match has no match_id, and its kickoff is January 1st of the current year,
		// taken from the year of today's date. Both matches are found by team name rather than by
		// position.
		MatchListAdapter adapter = openList(new JSONObject().put("time", day(0).substring(0, 4) + "-01-01 10:00:00")
				.put("league", "友谊赛").put("team1", "红星队").put("team2", "蓝海队"), new JSONObject().put("match_id", "m35")
				.put("time", anHourAgo).put("league", "友谊赛").put("team1", "黄河队").put("team2", "长江队"));
		star(adapter, "红星队").performClick();
		// A match without an id gets only a toast; popupWindow stays null because no popup was
		// ever built.
		assertEquals("当前比赛没有可设置的提醒服务", ShadowToast.getTextOfLatestToast());
		assertEquals(null, adapter.popupWindow);

		// a match that kicked off an hour ago offers its pushes but no kickoff alarm
		star(adapter, "黄河队").performClick();
		adapter.popupWindow.getContentView().findViewById(R.id.btn_set).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the kickoff parts, the alarm row and the seek bar, are hidden.
		assertEquals(View.GONE, dialog.findViewById(R.id.rl_alarm).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.rl_seek).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_goal).getVisibility());
	}
}
