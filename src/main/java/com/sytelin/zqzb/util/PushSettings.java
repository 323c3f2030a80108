/*
 * Holds push subscription state in static fields: per-match, per-team and per-league MatchFilter
 * maps plus six notification flags, persisted in the "jpush" SharedPreferences. init must run
 * before any other method, since every field starts null. refreshTags prunes expired matches,
 * rebuilds the tag set shared with PushManager from team and match filters, then starts
 * JPushService to send the tags. Callers change the maps or flags through the getters and public
 * fields, then call save to persist them.
 */
package com.sytelin.zqzb.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sytelin.zqzb.model.MatchFilter;
import com.sytelin.zqzb.v3.login.PushManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

public class PushSettings {
	private static SharedPreferences prefs;
	private static HashSet<String> subscribedTags;
	private static HashMap<String, MatchFilter> matchMap;
	private static HashMap<String, MatchFilter> teamMap;
	private static HashMap<String, MatchFilter> leagueMap; 
	private static Context context;
	public static boolean goalNotify;
	public static boolean resultNotify;
	public static boolean teamGoalNotify;
	public static boolean teamResultNotify;
	public static boolean teamReminder;
	public static boolean teamQuiet;

	public static void init(Context context) {
		PushSettings.context = context;
		prefs = context.getSharedPreferences("jpush", 0);
		// One match map with PushManager, whose map JPushService posts.
		matchMap = PushManager.getMatchMap();
		// Maps are stored as serialized objects; a missing or unreadable entry yields null and is
		// replaced with an empty map.
		teamMap = (HashMap<String, MatchFilter>) PrefsUtils.readObject(prefs, "jpush_team_map");
		if (teamMap == null) {
			teamMap = new HashMap<String, MatchFilter>();
		}
		leagueMap = (HashMap<String, MatchFilter>) PrefsUtils.readObject(prefs, "jpush_league_map");
		if (leagueMap == null) {
			leagueMap = new HashMap<String, MatchFilter>();
		}
		// One tag set with PushManager, which JPushService sends.
		subscribedTags = PushManager.getTags();
		// Defaults when unset: goal alerts off, result alerts on, team goal off, and team result,
		// reminder and quiet on.
		goalNotify = prefs.getBoolean("jpush_goal", false);
		resultNotify = prefs.getBoolean("jpush_result", true);
		teamGoalNotify = prefs.getBoolean("jpush_team_goal", false);
		teamResultNotify = prefs.getBoolean("jpush_team_result", true);
		teamReminder = prefs.getBoolean("jpush_team_reminder", true);
		teamQuiet = prefs.getBoolean("jpush_team_quiet", true);
	}
	
	public static HashSet<String> getSubscribedTags() {
		return subscribedTags;
	}

	public static HashMap<String, MatchFilter> getMatchMap() {
		return matchMap;
	}

	public static HashMap<String, MatchFilter> getTeamMap() {
		return teamMap;
	}

	public static HashMap<String, MatchFilter> getLeagueMap() {
		return leagueMap;
	}

	public static void save() {
		PrefsUtils.saveObject(prefs, "jpush_match_map", matchMap);
		PrefsUtils.saveObject(prefs, "jpush_team_map", teamMap);
		PrefsUtils.saveObject(prefs, "jpush_league_map", leagueMap);
		// All six flags go through one editor and one commit, so they are stored together.
		prefs.edit()
		.putBoolean("jpush_goal", goalNotify)
		.putBoolean("jpush_result", resultNotify)
		.putBoolean("jpush_team_goal", teamGoalNotify)
		.putBoolean("jpush_team_result", teamResultNotify)
		.putBoolean("jpush_team_reminder", teamReminder)
		.putBoolean("jpush_team_quiet", teamQuiet)
		.commit();
	}
	
	
	public static void removeExpired() {
		// Keys are collected first and removed afterwards, because removing from matchMap while
		// iterating its keySet would throw ConcurrentModificationException.
		HashSet<String> removeSet = new HashSet<String>();
		for (String match: matchMap.keySet()) {			
			// getMatchId is compared with currentTimeMillis: an entry is dropped once the clock
			// passes it by more than 4 hours (14,400,000 ms), so id 1,000,000 goes after
			// 15,400,000.
			if (matchMap.get(match).getMatchId()+4*3600000L < System.currentTimeMillis()) {
				removeSet.add(match);
			}
		}
		for (String match : removeSet) {
			matchMap.remove(match);
		}
		save();
	}
	
	public static void refreshTags() {
		// Pruning also saves, so the stored maps agree with the tags built below.
		removeExpired();
		MatchFilter match;
		MatchFilter team;
		ArrayList<MatchFilter> matchList = new ArrayList<MatchFilter>(); 
		for (String match_ : matchMap.keySet()) {
			match = matchMap.get(match_);
			matchList.add(match);
		}
		
		// 更新订阅标签
		subscribedTags.clear();
		for (String team_ : teamMap.keySet()) {
			team = teamMap.get(team_);
			if (team.isShowLive()) {
				// Team tags have no cap; each team yields up to three, for live, finished and
				// upcoming, the last two using the RsQ_/RmQ_ prefixes instead of Rs_/Rm_ when
				// isShowOdds is set.
				subscribedTags.add("Goal_T" + team.getTeam());
			}
			if (team.isShowFinished()) {
				if (team.isShowOdds()) {
					subscribedTags.add("RsQ_T" + team.getTeam());
				}
				else {
					subscribedTags.add("Rs_T" + team.getTeam());
				}
			}
			if (team.isShowUpcoming()) {
				if (team.isShowOdds()) {
					subscribedTags.add("RmQ_T" + team.getTeam());
				}
				else {
					subscribedTags.add("Rm_T" + team.getTeam());
				}
			}
		}
		// 排序后添加比赛标签，标签数超过64时停止
		Collections.sort(matchList, new PushItemComparator());
		// The size check runs before each match, so at 64 tags one more match can still add two,
		// giving 66; once team tags alone exceed 64, no match tags are added.
		for (int i = 0; i < matchList.size() && subscribedTags.size() <= 64; i++) {	
			match = matchList.get(i);
			if (match.isShowLive()) {
				// Match tags are built from getLeague, so matches with the same league value share
				// one entry in the set.
				subscribedTags.add("Goal_M" + match.getLeague());
			}
			if (match.isShowFinished()) {
				subscribedTags.add("Rs_M" + match.getLeague());
			}
		}
		// 启动服务更新tags
		context.startService(new Intent("com.sytelin.zqzb.service.JPushService").setPackage(context.getPackageName()));
	}
}
