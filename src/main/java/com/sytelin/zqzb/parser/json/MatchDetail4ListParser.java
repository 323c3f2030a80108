/*
 * Parses a day's lottery matches into a BeanList of MatchDetail4, from either an object with
 * "data" or a bare array. Each match copies scalar keys, turns the sp_ arrays into double arrays
 * through parseDoubles, and nests option odds (OddsEntry holding a TripleText per side) plus a
 * slip of team stats holding PrizeInfo lists. Numeric keys are read with getInt, getLong or
 * getDouble, so a non-numeric value in any of them throws and the whole list is lost.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.jingcai.model.PrizeInfo;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.MatchDetail4;
import com.sytelin.zqzb.model.OddsEntry;
import com.sytelin.zqzb.model.TeamStats;
import com.sytelin.zqzb.model.TripleText;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lottery matches of a day.
 */
public class MatchDetail4ListParser extends BaseParser {

	/**
	 * An object reply carries the list under "data"; a top-level array is the list itself.
	 */
	@Override
	public Entity parse(JSONObject json) throws JSONException {
		// A missing or null data key returns an empty list, not null.
		if (json.isNull("data")) {
			return new BeanList<MatchDetail4>();
		}
		return parseMatchDetail4List(json.getJSONArray("data"));
	}

	@Override
	public Entity parseArray(JSONArray array) throws JSONException {
		return parseMatchDetail4List(array);
	}

	public BeanList<MatchDetail4> parseMatchDetail4List(JSONArray array) throws JSONException {
		BeanList<MatchDetail4> list = new BeanList<MatchDetail4>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseMatchDetail4(array.getJSONObject(i)));
		}
		return list;
	}

	public MatchDetail4 parseMatchDetail4(JSONObject json) throws JSONException {
		MatchDetail4 item = new MatchDetail4();
		// status is read as an int here, while the other replies keep status as a string.
		if (!json.isNull("status")) {
			item.setStatus(json.getInt("status"));
		}
		if (!json.isNull("away_name")) {
			item.setAwayName(json.getString("away_name"));
		}
		if (!json.isNull("away_team")) {
			item.setAwayTeam(json.getString("away_team"));
		}
		if (!json.isNull("bonus")) {
			item.setBonus(json.getDouble("bonus"));
		}
		if (!json.isNull("dyj_id")) {
			item.setDyjId(json.getString("dyj_id"));
		}
		if (!json.isNull("end_time")) {
			item.setEndTime(json.getString("end_time"));
		}
		// Key-to-setter mapping for the sp_ arrays: sp_spf to setHalfFull, sp_bqc to setOddsDraw,
		// sp_rqspf to setHandicapLose, sp_jqs to setHandicapWin, and sp_bf to setOddsWin below;
		// code reading these getters must follow this mapping, not the setter names.
		if (!json.isNull("sp_spf")) {
			item.setHalfFull(parseDoubles(json.getJSONArray("sp_spf")));
		}
		// handicap is stored as a string through setHalfScore.
		if (!json.isNull("handicap")) {
			item.setHalfScore(json.getString("handicap"));
		}
		if (!json.isNull("sp_bqc")) {
			item.setOddsDraw(parseDoubles(json.getJSONArray("sp_bqc")));
		}
		if (!json.isNull("sp_rqspf")) {
			item.setHandicapLose(parseDoubles(json.getJSONArray("sp_rqspf")));
		}
		if (!json.isNull("sp_jqs")) {
			item.setHandicapWin(parseDoubles(json.getJSONArray("sp_jqs")));
		}
		if (!json.isNull("home_name")) {
			item.setHomeName(json.getString("home_name"));
		}
		if (!json.isNull("home_team")) {
			item.setHomeTeam(json.getString("home_team"));
		}
		if (!json.isNull("league_name")) {
			item.setLeagueName(json.getString("league_name"));
		}
		if (!json.isNull("match_id")) {
			item.setMatchId(json.getString("match_id"));
		}
		if (!json.isNull("sp_bf")) {
			item.setOddsWin(parseDoubles(json.getJSONArray("sp_bf")));
		}
		if (!json.isNull("options")) {
			item.setOptions(parseOddsEntryList(json.getJSONArray("options")));
		}
		if (!json.isNull("referee")) {
			item.setReferee(json.getString("referee"));
		}
		// home_short goes to setRemark, and away_short goes to setWeather further down.
		if (!json.isNull("home_short")) {
			item.setRemark(json.getString("home_short"));
		}
		if (!json.isNull("score")) {
			item.setScore(json.getString("score"));
		}
		if (!json.isNull("slip")) {
			item.setSlip(parseTeamStats(json.getJSONObject("slip")));
		}
		// getLong keeps start_millis as a 64-bit value, so counts above 2147483647 do not overflow
		// as they would with getInt.
		if (!json.isNull("start_millis")) {
			item.setStartMillis(json.getLong("start_millis"));
		}
		if (!json.isNull("sale_state")) {
			item.setState(json.getString("sale_state"));
		}
		if (!json.isNull("away_short")) {
			item.setWeather(json.getString("away_short"));
		}
		return item;
	}

	/**
	 * Copies the array into a double array of the same length: [1.5, "2.3"] becomes {1.5, 2.3},
	 * since getDouble also parses numeric strings. An empty array gives a zero-length array, and a
	 * null or non-numeric element throws JSONException.
	 */
	private double[] parseDoubles(JSONArray array) throws JSONException {
		double[] values = new double[array.length()];
		for (int i = 0; i < array.length(); i++) {
			values[i] = array.getDouble(i);
		}
		return values;
	}

	public BeanList<OddsEntry> parseOddsEntryList(JSONArray array) throws JSONException {
		BeanList<OddsEntry> list = new BeanList<OddsEntry>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseOddsEntry(array.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * Both sides go through parseTripleText, so home_odds and away_odds must be objects with the
	 * same keys.
	 */
	public OddsEntry parseOddsEntry(JSONObject json) throws JSONException {
		OddsEntry item = new OddsEntry();
		if (!json.isNull("away_odds")) {
			item.setAwayOdds(parseTripleText(json.getJSONObject("away_odds")));
		}
		if (!json.isNull("home_odds")) {
			item.setHomeOdds(parseTripleText(json.getJSONObject("home_odds")));
		}
		if (!json.isNull("name")) {
			item.setName(json.getString("name"));
		}
		return item;
	}

	/**
	 * The three change keys are read as doubles while first, second and third stay strings; each
	 * key is independent, so a side may carry values without changes.
	 */
	public TripleText parseTripleText(JSONObject json) throws JSONException {
		TripleText item = new TripleText();
		if (!json.isNull("first_change")) {
			item.setFirstChange(json.getDouble("first_change"));
		}
		if (!json.isNull("second_change")) {
			item.setSecondChange(json.getDouble("second_change"));
		}
		if (!json.isNull("third_change")) {
			item.setThirdChange(json.getDouble("third_change"));
		}
		if (!json.isNull("first")) {
			item.setFirst(json.getString("first"));
		}
		if (!json.isNull("second")) {
			item.setSecond(json.getString("second"));
		}
		if (!json.isNull("third")) {
			item.setThird(json.getString("third"));
		}
		return item;
	}

	/**
	 * home_matches and away_matches share parsePrizeInfoList, while the draws, losses, total and
	 * wins counts are kept as strings.
	 */
	public TeamStats parseTeamStats(JSONObject json) throws JSONException {
		TeamStats item = new TeamStats();
		if (!json.isNull("away_matches")) {
			item.setAwayMatches(parsePrizeInfoList(json.getJSONArray("away_matches")));
		}
		if (!json.isNull("draws")) {
			item.setDraws(json.getString("draws"));
		}
		if (!json.isNull("home_matches")) {
			item.setHomeMatches(parsePrizeInfoList(json.getJSONArray("home_matches")));
		}
		if (!json.isNull("losses")) {
			item.setLosses(json.getString("losses"));
		}
		if (!json.isNull("total")) {
			item.setTotal(json.getString("total"));
		}
		if (!json.isNull("wins")) {
			item.setWins(json.getString("wins"));
		}
		return item;
	}

	public BeanList<PrizeInfo> parsePrizeInfoList(JSONArray array) throws JSONException {
		BeanList<PrizeInfo> list = new BeanList<PrizeInfo>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parsePrizeInfo(array.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * amount stays a string, so any total over a list must parse each value first.
	 */
	public PrizeInfo parsePrizeInfo(JSONObject json) throws JSONException {
		PrizeInfo item = new PrizeInfo();
		if (!json.isNull("amount")) {
			item.setAmount(json.getString("amount"));
		}
		if (!json.isNull("name")) {
			item.setName(json.getString("name"));
		}
		return item;
	}
}
