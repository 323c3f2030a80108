/*
 * Builds a BetData from one JSON object by filling its three lists, each only when its key is
 * present and not null. Detail and term entries are read field by field, while each match is first
 * parsed by MatchParser2 and then given extra fields through renamed setters. An absent array
 * leaves the matching BetData list at its default, while an array element that is not a JSON
 * object makes getJSONObject throw JSONException, which aborts the whole parse.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.BetData;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.MatchDetail3;
import com.sytelin.zqzb.model.MatchInfo;
import com.sytelin.zqzb.model.TermNoInfo;
import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.v3.parser.MatchParser2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Match list of a day: matches, lottery details and the terms on sale.
 */
public class BetDataParser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseBetData(json);
	}

	public BetData parseBetData(JSONObject json) throws JSONException {
		BetData item = new BetData();
		if (!json.isNull("details")) {
			item.setDetails(parseMatchDetail3List(json.getJSONArray("details")));
		}
		if (!json.isNull("matches")) {
			item.setMatches(parseMatchInfoList(json.getJSONArray("matches")));
		}
		if (!json.isNull("terms")) {
			item.setTerms(parseTermNoInfoList(json.getJSONArray("terms")));
		}
		return item;
	}

	public BeanList<MatchDetail3> parseMatchDetail3List(JSONArray array) throws JSONException {
		BeanList<MatchDetail3> list = new BeanList<MatchDetail3>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseMatchDetail3(array.getJSONObject(i)));
		}
		return list;
	}

	public MatchDetail3 parseMatchDetail3(JSONObject json) throws JSONException {
		MatchDetail3 item = new MatchDetail3();
		if (!json.isNull("away_score_time")) {
			// Score times are read with getLong, so a value that is neither a number nor a numeric
			// string throws JSONException; the other fields here are read as text.
			item.setAwayScoreTime(json.getLong("away_score_time"));
		}
		if (!json.isNull("home_score_time")) {
			item.setHomeScoreTime(json.getLong("home_score_time"));
		}
		if (!json.isNull("half_score")) {
			item.setHalfScore(json.getString("half_score"));
		}
		if (!json.isNull("minute")) {
			item.setMinute(json.getString("minute"));
		}
		if (!json.isNull("state")) {
			item.setState(json.getString("state"));
		}
		if (!json.isNull("away")) {
			item.setAway(json.getString("away"));
		}
		if (!json.isNull("away_score")) {
			item.setAwayScore(json.getString("away_score"));
		}
		if (!json.isNull("code")) {
			item.setCode(json.getString("code"));
		}
		if (!json.isNull("count")) {
			// count is read with getInt, so a decimal such as 2.7 is truncated to 2.
			item.setCount(json.getInt("count"));
		}
		if (!json.isNull("ext")) {
			item.setExt(json.getString("ext"));
		}
		if (!json.isNull("home_score")) {
			item.setHomeScore(json.getString("home_score"));
		}
		if (!json.isNull("match_id")) {
			item.setMatchId(json.getString("match_id"));
		}
		if (!json.isNull("note")) {
			item.setNote(json.getString("note"));
		}
		if (!json.isNull("odds")) {
			item.setOdds(json.getString("odds"));
		}
		if (!json.isNull("result")) {
			item.setResult(json.getString("result"));
		}
		if (!json.isNull("score")) {
			item.setScore(json.getString("score"));
		}
		if (!json.isNull("start_time")) {
			item.setStartTime(json.getString("start_time"));
		}
		if (!json.isNull("status")) {
			item.setStatus(json.getString("status"));
		}
		if (!json.isNull("time")) {
			item.setTime(json.getString("time"));
		}
		if (!json.isNull("timestamp")) {
			item.setTimestamp(json.getString("timestamp"));
		}
		if (!json.isNull("title")) {
			item.setTitle(json.getString("title"));
		}
		return item;
	}

	public BeanList<MatchInfo> parseMatchInfoList(JSONArray array) throws JSONException {
		BeanList<MatchInfo> list = new BeanList<MatchInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			// A new MatchParser2 is made for each element; it supplies the v3 fields, and the
			// lines below then add the extra fields or overwrite existing ones.
			MatchInfo m = new MatchParser2().parseMatch(o);
			// what the old match lists show besides the v3 fields, under the names their readers
			// use: the detail and the alarms take the match id from getLeagueName() and the quiz
			// flag from getMatchNo(); the rows show the league by getHomeRank(), the title by
			// getAwayRank() and go by the state under getHomeCorners()
			m.setLeagueName(o.optString("match_id"));
			// optString and optInt give "" and 0 for a missing key, so these extra fields are
			// never skipped; they are set to empty or zero instead.
			m.setMatchNo(o.optInt("is_quiz"));
			m.setHomeRank(o.optString("league"));
			m.setAwayRank(o.optString("match_name"));
			// Copies the status that parseMatch already set, so this line must run after
			// parseMatch.
			m.setHomeCorners(m.getStatus());
			m.setHomeGoals(o.optString("home_goals"));
			m.setAwayGoals(o.optString("away_goals"));
			m.setOddsText(o.optString("odds_text"));
			m.setDrawOdds(o.optString("draw_odds"));
			// half_score is read with optString, so a missing key leaves it as the empty string,
			// whatever parseMatch stored.
			m.setHalfScore(o.optString("half_score"));
			list.add(m);
		}
		return list;
	}

	public BeanList<TermNoInfo> parseTermNoInfoList(JSONArray array) throws JSONException {
		BeanList<TermNoInfo> list = new BeanList<TermNoInfo>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseTermNoInfo(array.getJSONObject(i)));
		}
		return list;
	}

	public TermNoInfo parseTermNoInfo(JSONObject json) throws JSONException {
		TermNoInfo item = new TermNoInfo();
		if (!json.isNull("choose")) {
			// choose and valid are read with getBoolean, which takes true, false or the strings
			// "true" and "false" in any case; any other value throws JSONException.
			item.setChoose(json.getBoolean("choose"));
		}
		// code is stored in the field that getTermNo reads back.
		if (!json.isNull("code")) {
			item.setCode(json.getString("code"));
		}
		if (!json.isNull("term_name")) {
			item.setTermName(json.getString("term_name"));
		}
		if (!json.isNull("time_mark")) {
			item.setTimeMark(json.getString("time_mark"));
		}
		if (!json.isNull("valid")) {
			item.setValid(json.getBoolean("valid"));
		}
		return item;
	}
}
