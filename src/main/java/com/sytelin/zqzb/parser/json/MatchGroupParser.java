/*
 * Turns a news-list reply into a MatchGroup: the "banner" array becomes OddsOption items,
 * "page_count" is stored through setSortOrder, and "data" becomes MatchSummary items. parse
 * delegates to parseMatchGroup, which calls the two list methods, and they call the per-item
 * methods. Absent or null keys are skipped, and any type mismatch throws JSONException out of
 * parse.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.MatchGroup;
import com.sytelin.zqzb.model.MatchSummary;
import com.sytelin.zqzb.model.OddsOption;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * News list page: the news under "data", banners under "banner", the page count under "page_count".
 */
public class MatchGroupParser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseMatchGroup(json);
	}

	/**
	 * page_count is read with getInt, so a value that cannot be read as an int fails the whole
	 * page rather than only that field.
	 */
	public MatchGroup parseMatchGroup(JSONObject json) throws JSONException {
		MatchGroup item = new MatchGroup();
		if (!json.isNull("banner")) {
			item.setOptions(parseOddsOptionList(json.getJSONArray("banner")));
		}
		if (!json.isNull("page_count")) {
			item.setSortOrder(json.getInt("page_count"));
		}
		if (!json.isNull("data")) {
			item.setSummaries(parseMatchSummaryList(json.getJSONArray("data")));
		}
		return item;
	}

	/**
	 * Each banner object becomes one OddsOption in array order; a non-object element throws and no
	 * list is returned.
	 */
	public BeanList<OddsOption> parseOddsOptionList(JSONArray array) throws JSONException {
		BeanList<OddsOption> list = new BeanList<OddsOption>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseOddsOption(array.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * Only label, rate and value are read, all as strings; other banner keys are ignored.
	 */
	public OddsOption parseOddsOption(JSONObject json) throws JSONException {
		OddsOption item = new OddsOption();
		if (!json.isNull("label")) {
			item.setLabel(json.getString("label"));
		}
		if (!json.isNull("rate")) {
			item.setRate(json.getString("rate"));
		}
		if (!json.isNull("value")) {
			item.setValue(json.getString("value"));
		}
		return item;
	}

	public BeanList<MatchSummary> parseMatchSummaryList(JSONArray array) throws JSONException {
		BeanList<MatchSummary> list = new BeanList<MatchSummary>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseMatchSummary(array.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * Reads eight optional string keys. away_shots has a setter here but there is no home_shots
	 * counterpart, so a summary carries shots for the away side only.
	 */
	public MatchSummary parseMatchSummary(JSONObject json) throws JSONException {
		MatchSummary item = new MatchSummary();
		if (!json.isNull("away_name")) {
			item.setAwayName(json.getString("away_name"));
		}
		if (!json.isNull("away_possession")) {
			item.setAwayPossession(json.getString("away_possession"));
		}
		if (!json.isNull("away_shots")) {
			item.setAwayShots(json.getString("away_shots"));
		}
		if (!json.isNull("home_name")) {
			item.setHomeName(json.getString("home_name"));
		}
		if (!json.isNull("home_possession")) {
			item.setHomePossession(json.getString("home_possession"));
		}
		if (!json.isNull("referee")) {
			item.setReferee(json.getString("referee"));
		}
		if (!json.isNull("time")) {
			item.setTime(json.getString("time"));
		}
		if (!json.isNull("title")) {
			item.setTitle(json.getString("title"));
		}
		return item;
	}
}
