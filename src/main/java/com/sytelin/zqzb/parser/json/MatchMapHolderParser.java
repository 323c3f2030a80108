/*
 * Builds a MatchMapHolder of live scores from a reply whose "data" and "lottery" arrays each
 * become a HashMap from match_id to ScoreInfo. parse delegates to parseMatchMapHolder, which uses
 * parseScoreInfoMap for both arrays, and that in turn calls parseScoreInfo once per kept element.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.MatchMapHolder;
import com.sytelin.zqzb.model.ScoreInfo;
import com.sytelin.zqzb.parsing.base.BaseParser;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live scores keyed by match id.
 */
public class MatchMapHolderParser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseMatchMapHolder(json);
	}

	/**
	 * The two arrays fill separate maps, so the same match_id may appear in both mainMap and
	 * subMap without conflict.
	 */
	public MatchMapHolder parseMatchMapHolder(JSONObject json) throws JSONException {
		MatchMapHolder item = new MatchMapHolder();
		if (!json.isNull("data")) {
			item.setMainMap(parseScoreInfoMap(json.getJSONArray("data")));
		}
		if (!json.isNull("lottery")) {
			item.setSubMap(parseScoreInfoMap(json.getJSONArray("lottery")));
		}
		return item;
	}

	/**
	 * Keyed by match_id; items without it are left out.
	 */
	public HashMap<String, ScoreInfo> parseScoreInfoMap(JSONArray array) throws JSONException {
		HashMap<String, ScoreInfo> map = new HashMap<String, ScoreInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			// When two elements share a match_id, put keeps the later one: for
			// [{match_id:"7",minute:"10"},{match_id:"7",minute:"12"}] the map holds minute "12".
			if (!json.isNull("match_id")) {
				map.put(json.getString("match_id"), parseScoreInfo(json));
			}
		}
		return map;
	}

	/**
	 * Every score field, minute included, is kept as a string, so comparisons on them are textual
	 * unless the caller converts.
	 */
	public ScoreInfo parseScoreInfo(JSONObject json) throws JSONException {
		ScoreInfo item = new ScoreInfo();
		if (!json.isNull("away_score")) {
			item.setAwayScore(json.getString("away_score"));
		}
		if (!json.isNull("half_score")) {
			item.setHalfScore(json.getString("half_score"));
		}
		if (!json.isNull("home_score")) {
			item.setHomeScore(json.getString("home_score"));
		}
		if (!json.isNull("minute")) {
			item.setMinute(json.getString("minute"));
		}
		if (!json.isNull("state")) {
			item.setState(json.getString("state"));
		}
		return item;
	}
}
