package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), called members only.
 * Nothing is sent anywhere: events and page views are kept in memory, where a test can read them.
 */
public class MobclickAgent {

	/** One onEvent call. */
	public static class Event {
		public final String id;
		public final Map<String, String> params;

		Event(String id, Map<String, String> params) {
			this.id = id;
			this.params = params;
		}
	}

	private static final List<Event> events = new ArrayList<Event>();
	private static final List<String> pages = new ArrayList<String>();
	private static final List<String> openPages = new ArrayList<String>();
	private static boolean activityDurationTrack = true;

	public static synchronized void openActivityDurationTrack(boolean track) {
		activityDurationTrack = track;
	}

	public static synchronized void onPageStart(String page) {
		openPages.add(page);
	}

	/** A page counts as viewed once it ends after having started. */
	public static synchronized void onPageEnd(String page) {
		if (openPages.remove(page))
			pages.add(page);
	}

	public static synchronized void onResume(Context context) {
		// Sessions are only timed by the real SDK; nothing here reads them.
	}

	public static synchronized void onPause(Context context) {
	}

	public static synchronized void onEvent(Context context, String eventId, Map<String, String> params) {
		// A copy, so later changes by the caller do not alter what was logged.
		events.add(new Event(eventId, params == null ? null : new HashMap<String, String>(params)));
	}

	/** The events logged so far, oldest first. */
	public static synchronized List<Event> getEvents() {
		return new ArrayList<Event>(events);
	}

	/** The pages viewed so far (start then end), oldest first. */
	public static synchronized List<String> getPages() {
		return new ArrayList<String>(pages);
	}

	public static synchronized boolean isActivityDurationTrack() {
		return activityDurationTrack;
	}

	public static synchronized void clear() {
		events.clear();
		pages.clear();
		openPages.clear();
		activityDurationTrack = true;
	}
}
