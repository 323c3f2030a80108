/*
 * Turns a plan-detail reply into a MatchInfo2, reusing match-shaped setters for plan fields as the
 * class comment lists. parseMatchInfo2 reads the scalar keys, sends "events" to
 * parseMatchDetailList and then parseMatchDetail, and sends "players" to parseNameValueList and
 * then parseNameValue. Because the setter names do not match the keys, code reading the model must
 * go by the key each setter receives here, not by the setter's name.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.MatchInfo2;
import com.sytelin.zqzb.model.NameValue;
import com.sytelin.zqzb.model.MatchDetail;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plan detail: status goes to matchId, message to leagueName, the lottery name to status, term to matchNo, money to matchTime, prize to goalCount, state to awayName, multiple to venue.
 */
public class MatchInfo2Parser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseMatchInfo2(json);
	}

	/**
	 * Setters are called in setter-name order, not key order; each key still feeds exactly one
	 * setter, so the order changes nothing.
	 */
	public MatchInfo2 parseMatchInfo2(JSONObject json) throws JSONException {
		MatchInfo2 item = new MatchInfo2();
		if (!json.isNull("state")) {
			item.setAwayName(json.getString("state"));
		}
		// "events" holds the plan's matches, each turned into a MatchDetail.
		if (!json.isNull("events")) {
			item.setEvents(parseMatchDetailList(json.getJSONArray("events")));
		}
		if (!json.isNull("prize")) {
			item.setGoalCount(json.getString("prize"));
		}
		if (!json.isNull("message")) {
			item.setLeagueName(json.getString("message"));
		}
		if (!json.isNull("status")) {
			item.setMatchId(json.getString("status"));
		}
		if (!json.isNull("term")) {
			item.setMatchNo(json.getString("term"));
		}
		if (!json.isNull("money")) {
			item.setMatchTime(json.getString("money"));
		}
		// "players" objects become NameValue items that carry only their value.
		if (!json.isNull("players")) {
			item.setPlayers(parseNameValueList(json.getJSONArray("players")));
		}
		if (!json.isNull("remark")) {
			item.setRemark(json.getString("remark"));
		}
		// The status setter receives lottery_type, while the reply's own status key goes to
		// setMatchId above; swapping them would put the reply status where the lottery name is
		// expected.
		if (!json.isNull("lottery_type")) {
			item.setStatus(json.getString("lottery_type"));
		}
		if (!json.isNull("multiple")) {
			item.setVenue(json.getString("multiple"));
		}
		return item;
	}

	/**
	 * Keeps the order of the events array; a non-object element throws and the whole plan detail
	 * is lost.
	 */
	public BeanList<MatchDetail> parseMatchDetailList(JSONArray array) throws JSONException {
		BeanList<MatchDetail> list = new BeanList<MatchDetail>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseMatchDetail(array.getJSONObject(i)));
		}
		return list;
	}

	/** One match of the plan: title is its lottery id, awayScore the full-time score, homeScore the half-time one. */
	public MatchDetail parseMatchDetail(JSONObject json) throws JSONException {
		MatchDetail item = new MatchDetail();
		if (!json.isNull("title")) {
			item.setTitle(json.getString("title"));
		}
		if (!json.isNull("home_team")) {
			item.setHomeTeam(json.getString("home_team"));
		}
		if (!json.isNull("away_team")) {
			item.setAwayTeam(json.getString("away_team"));
		}
		if (!json.isNull("score")) {
			item.setAwayScore(json.getString("score"));
		}
		if (!json.isNull("half_score")) {
			item.setHomeScore(json.getString("half_score"));
		}
		if (!json.isNull("match_time")) {
			item.setStartTime(json.getString("match_time"));
		}
		// The handicap string is stored through setVenue; there is no separate handicap setter on
		// MatchDetail here.
		if (!json.isNull("handicap")) {
			item.setVenue(json.getString("handicap"));
		}
		return item;
	}

	public BeanList<NameValue> parseNameValueList(JSONArray array) throws JSONException {
		BeanList<NameValue> list = new BeanList<NameValue>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseNameValue(array.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * Only "value" is read; any name key in a player object is ignored, so the resulting NameValue
	 * never has its name set by this parser.
	 */
	public NameValue parseNameValue(JSONObject json) throws JSONException {
		NameValue item = new NameValue();
		if (!json.isNull("value")) {
			item.setValue(json.getString("value"));
		}
		return item;
	}
}
