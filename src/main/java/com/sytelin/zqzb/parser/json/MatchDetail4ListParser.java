package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.MatchDetail4;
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
		if (!json.isNull("multiplier")) {
			item.setMultiplier(json.getInt("multiplier"));
		}
		if (!json.isNull("selected")) {
			item.setSelected(json.getBoolean("selected"));
		}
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
			item.setBonus(json.getString("bonus"));
		}
		if (!json.isNull("dyj_id")) {
			item.setDyjId(json.getString("dyj_id"));
		}
		if (!json.isNull("end_time")) {
			item.setEndTime(json.getString("end_time"));
		}
		if (!json.isNull("half_full")) {
			item.setHalfFull(json.getString("half_full"));
		}
		if (!json.isNull("half_score")) {
			item.setHalfScore(json.getString("half_score"));
		}
		if (!json.isNull("half_time_full_time_odds")) {
			item.setHalfTimeFullTimeOdds(json.getString("half_time_full_time_odds"));
		}
		if (!json.isNull("handicap_lose")) {
			item.setHandicapLose(json.getString("handicap_lose"));
		}
		if (!json.isNull("handicap_win")) {
			item.setHandicapWin(json.getString("handicap_win"));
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
		if (!json.isNull("odds_draw")) {
			item.setOddsDraw(json.getString("odds_draw"));
		}
		if (!json.isNull("odds_win")) {
			item.setOddsWin(json.getString("odds_win"));
		}
		if (!json.isNull("options")) {
			item.setOptions(json.getString("options"));
		}
		if (!json.isNull("referee")) {
			item.setReferee(json.getString("referee"));
		}
		if (!json.isNull("remark")) {
			item.setRemark(json.getString("remark"));
		}
		if (!json.isNull("score")) {
			item.setScore(json.getString("score"));
		}
		if (!json.isNull("selection")) {
			item.setSelection(json.getString("selection"));
		}
		if (!json.isNull("selections")) {
			item.setSelections(json.getString("selections"));
		}
		if (!json.isNull("slip")) {
			item.setSlip(json.getString("slip"));
		}
		if (!json.isNull("start_millis")) {
			item.setStartMillis(json.getString("start_millis"));
		}
		if (!json.isNull("state")) {
			item.setState(json.getString("state"));
		}
		if (!json.isNull("weather")) {
			item.setWeather(json.getString("weather"));
		}
		return item;
	}
}
