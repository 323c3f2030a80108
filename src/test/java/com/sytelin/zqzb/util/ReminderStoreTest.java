/*
 * Checks that ReminderStore keeps match reminders and TV-programme alarms in two separate maps
 * keyed by title. It also checks that both maps and reminderMinutes survive a save followed by a
 * fresh context. Four reminders are added, two in the past and two an hour ahead, one of each
 * kind. After a save and restart, a sweep drops the past ones. A second save and restart then
 * proves the drop persisted.
 */
package com.sytelin.zqzb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;

import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.MatchSchedule;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Kickoff reminders: matches and TV programmes are kept apart and outlive a restart, and the
 * start-up sweep of the splash screen drops those that have begun, for good.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderStoreTest {

	/**
	 * Builds a reminder with only the fields the store and the sweep look at; the title doubles as
	 * the map key.
	 */
	private static MatchSchedule reminder(String title, MatchSchedule.ScheduleKind kind, long time) {
		MatchSchedule schedule = new MatchSchedule();
		schedule.setTitle(title);
		schedule.setKind(kind);
		schedule.setMatchTime(time);
		schedule.setSortOrder(15);
		return schedule;
	}

	// What a new start of the app reads back from the preferences.
	private static void restart() {
		// Swapping in a fresh context makes ReminderStore load from the preferences again instead
		// of reusing what is in memory.
		SuperLiveApplication.appContext = new ContextWrapper(RuntimeEnvironment.getApplication());
	}

	// The sweep of LoadingActivity.onCreate, over one of the two maps.
	private static void sweep(HashMap<String, MatchSchedule> map, Application app) {
		// Keys are collected first and removed afterwards, because removing from a HashMap while
		// iterating its keySet throws ConcurrentModificationException.
		java.util.HashSet<String> expired = new java.util.HashSet<String>();
		for (String key : map.keySet()) {
			if (map.get(key).getMatchTime() < System.currentTimeMillis()) {
				expired.add(key);
			}
		}
		for (String key : expired) {
			// map.remove returns the removed schedule, so the in-memory map and the store's own
			// record are dropped in one step.
			ReminderStore.remove(app, map.remove(key));
		}
	}

	@Test
	public void startedMatchesAndProgrammesAreSweptForGood() {
		Application app = RuntimeEnvironment.getApplication();
		long now = System.currentTimeMillis();
		// One minute in the past, so the sweep below treats it as started.
		ReminderStore.add(app, reminder("past", MatchSchedule.ScheduleKind.SaiShi, now - 60000L));
		// One hour ahead, so it must survive the sweep.
		ReminderStore.add(app, reminder("next", MatchSchedule.ScheduleKind.SaiShi, now + 3600000L));
		ReminderStore.add(app, reminder("tvPast", MatchSchedule.ScheduleKind.DianShi, now - 60000L));
		ReminderStore.add(app, reminder("tvNext", MatchSchedule.ScheduleKind.DianShi, now + 3600000L));
		ReminderStore.reminderMinutes = 30;
		// Without this save the restart below would find nothing, since add and reminderMinutes
		// only change memory until saved.
		ReminderStore.save();

		restart();
		// SaiShi entries land in getReminders and DianShi in getAlarms, so each map holds two.
		assertEquals(2, ReminderStore.getReminders().size());
		assertTrue(ReminderStore.getAlarms().containsKey("tvPast"));
		assertEquals(30, ReminderStore.reminderMinutes);

		sweep(ReminderStore.getReminders(), app);
		sweep(ReminderStore.getAlarms(), app);
		// Saves the swept maps so the second restart can show the removal persisted.
		ReminderStore.save();

		restart();
		assertEquals(1, ReminderStore.getReminders().size());
		assertTrue(ReminderStore.getReminders().containsKey("next"));
		assertEquals(1, ReminderStore.getAlarms().size());
		assertTrue(ReminderStore.getAlarms().containsKey("tvNext"));
	}
}
