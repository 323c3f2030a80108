/*
 * Keeps push subscription state in static fields: a map of followed MatchFilter entries stored in
 * the "jpush" preferences, two toggles, and a tag set built from those plus the PolicyStore
 * settings. init() must run first, because every other method uses the fields it sets.
 * updateTags() drops expired matches, recomputes the tags and then starts the JPushService action
 * inside this package.
 */
package com.sytelin.zqzb.v3.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sytelin.zqzb.model.MatchFilter;
import com.sytelin.zqzb.util.PrefsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

public class PushManager {
	private static SharedPreferences prefs;
	private static Context appContext;

	private static HashSet<String> tags;

	private static HashMap<String, MatchFilter> matchMap;

	public static boolean goalEnabled;
	public static boolean resultEnabled;

	public static void init(Context context) {
		appContext = context;
		prefs = context.getSharedPreferences("jpush", 0);
		// When readObject gives null, the check below puts an empty map in its place.
		matchMap = (HashMap<String, MatchFilter>) PrefsUtils.readObject(prefs,
				"jpush_match_map");
		
		if(matchMap==null){
			matchMap=new HashMap<String, MatchFilter>();
		}
		
		// Tags start empty on every init and are filled only by updateTags().
		tags = new HashSet<String>();

		goalEnabled = prefs.getBoolean("jpush_goal", false);
		resultEnabled = prefs.getBoolean("jpush_result", true);
	}

	public static HashSet<String> getTags() {
		return tags;
	}

	public static HashMap<String, MatchFilter> getMatchMap() {
		return matchMap;
	}

	public static void save() {
		PrefsUtils.saveObject(prefs, "jpush_match_map", matchMap);
		prefs.edit().putBoolean("jpush_goal", goalEnabled)
				.putBoolean("jpush_result", resultEnabled).commit();
	}

	public static void removeExpired() {
		// Ids are collected first and removed after the loop, because removing from the map while
		// iterating its keySet would throw ConcurrentModificationException.
		HashSet<String> idToRemove = new HashSet<String>();
		for (String id : matchMap.keySet()) {
			MatchFilter mf = matchMap.get(id);
			// getMatchId is used as a millisecond time here. 4 * 3600 * 1000 is 14,400,000 ms, so
			// an entry expires four hours after that value.
			if ((mf.getMatchId() + 4 * 3600 * 1000) < System.currentTimeMillis()) {
				idToRemove.add(id);
			}
		}
		for (String id : idToRemove) {
			matchMap.remove(id);
		}
		
		save();
	}

	public static void updateTags() {
		removeExpired();

		ArrayList<MatchFilter> matchList = new ArrayList<MatchFilter>();
		for (String id : matchMap.keySet()) {
			matchList.add(matchMap.get(id));
		}

		tags.clear();

		boolean newsPushEnabled = appContext.getSharedPreferences("preference",
				0).getBoolean("pushNews", true);
		if (newsPushEnabled) {
			tags.add("Push_News");
		}

		HashMap<String, Boolean> policyHashMap = PolicyStore.getPolicyMap();
		for (String policyId : PolicyStore.getPushIds()) {
			if (policyHashMap.get("POLICY_GOAL")) {
				tags.add("Goal_T" + policyId);
			}
			if (policyHashMap.get("POLICY_RESULT")) {
				if (policyHashMap.get("POLICY_QUIET")) {
					tags.add("RsQ_T" + policyId);
				} else {
					tags.add("Rs_T" + policyId);
				}
			}
			if (policyHashMap.get("REMIND")) {
				if (policyHashMap.get("POLICY_QUIET")) {
					tags.add("RmQ_T" + policyId);
				} else {
					tags.add("Rm_T" + policyId);
				}
			}
		}

		Collections.sort(matchList, new MatchTimeComparator());

		// The size is checked before each match, and one match can add two tags, so the set may
		// end with up to 66. Sorting first gives the lowest ids priority.
		for (int i = 0; i < matchList.size()
				&& tags.size() <= 64; i++) {
			MatchFilter mf = matchList.get(i);

			if (mf.isShowLive()) {
				tags.add("Goal_M" + mf.getLeague());
			}
			if (mf.isShowFinished()) {
				tags.add("Rs_M" + mf.getLeague());
			}
		}
		// setPackage keeps the action intent inside this app.
		appContext.startService(new Intent("com.sytelin.zqzb.service.JPushService")
				.setPackage(appContext.getPackageName()));
	}
}
