/*
 * Two maps and two settings are filled lazily by load() from the "reminders" preferences file.
 * load() runs the first time any method needs them, and again when SuperLiveApplication.appContext
 * is no longer the context they were read from. mapOf routes each schedule by its kind, so add and
 * remove touch one map. Changes stay in memory until save() serializes both maps and writes both
 * settings.
 */
package com.sytelin.zqzb.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytelin.zqzb.app.SuperLiveApplication;
import com.sytelin.zqzb.model.MatchSchedule;

import java.util.HashMap;

/**
 * The kickoff reminders the user has set: matches, and TV programmes (kind DianShi), each keyed
 * by its title, with the default lead time and alarm switch of the reminder dialogs. Kept in the
 * preferences file "reminders"; changes are written by save().
 */
public class ReminderStore {

	/** Minutes before kickoff, as last chosen in a reminder dialog. */
	public static int reminderMinutes = 15;
	/**
	 * As with reminderMinutes, load() replaces this with the stored value when the maps are first
	 * read.
	 */
	public static boolean alarmEnabled = true;

	private static HashMap<String, MatchSchedule> reminders;
	private static HashMap<String, MatchSchedule> alarms;
	// Read again when the application (and so its preferences) is another one.
	private static Context loadedFrom;

	/** The match reminders; the map itself, so callers may change it before save(). */
	public static HashMap<String, MatchSchedule> getReminders() {
		load();
		return reminders;
	}

	/** The TV programme reminders. */
	public static HashMap<String, MatchSchedule> getAlarms() {
		load();
		return alarms;
	}

	public static void add(Context context, MatchSchedule schedule) {
		load();
		// A second schedule with the same title replaces the first.
		mapOf(schedule).put(schedule.getTitle(), schedule);
	}

	/** A null schedule (nothing stored under a key) is ignored. */
	public static void remove(Context context, MatchSchedule schedule) {
		if (schedule == null) {
			return;
		}
		load();
		mapOf(schedule).remove(schedule.getTitle());
	}

	public static void save() {
		load();
		SharedPreferences prefs = prefs();
		PrefsUtils.saveObject(prefs, "reminders", reminders);
		PrefsUtils.saveObject(prefs, "alarms", alarms);
		prefs.edit().putInt("reminderMinutes", reminderMinutes)
				.putBoolean("alarmEnabled", alarmEnabled).commit();
	}

	private static HashMap<String, MatchSchedule> mapOf(MatchSchedule schedule) {
		// Only DianShi goes to alarms; every other kind goes to reminders.
		return schedule.getKind() == MatchSchedule.ScheduleKind.DianShi ? alarms : reminders;
	}

	@SuppressWarnings("unchecked")
	private static synchronized void load() {
		// The contexts are compared by identity. A new application object forces a reload, which
		// replaces both maps and drops changes that were not saved.
		if (reminders != null && loadedFrom == SuperLiveApplication.appContext) {
			return;
		}
		loadedFrom = SuperLiveApplication.appContext;
		SharedPreferences prefs = prefs();
		reminders = (HashMap<String, MatchSchedule>) PrefsUtils.readObject(prefs, "reminders");
		alarms = (HashMap<String, MatchSchedule>) PrefsUtils.readObject(prefs, "alarms");
		if (reminders == null) {
			reminders = new HashMap<String, MatchSchedule>();
		}
		if (alarms == null) {
			alarms = new HashMap<String, MatchSchedule>();
		}
		// The current static values serve as defaults, so with nothing stored the settings keep 15
		// minutes and alarm on, or whatever was set before.
		reminderMinutes = prefs.getInt("reminderMinutes", reminderMinutes);
		alarmEnabled = prefs.getBoolean("alarmEnabled", alarmEnabled);
	}

	private static SharedPreferences prefs() {
		return SuperLiveApplication.appContext.getSharedPreferences("reminders", Context.MODE_PRIVATE);
	}
}
