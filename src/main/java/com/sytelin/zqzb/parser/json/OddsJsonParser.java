/*
 * Parses one bookmaker's odds history into a BeanList of OddsChange. The raw-text parse(String)
 * decides whether the reply is an array or an object. An object goes to parse(JSONObject), which
 * reads "data", and an array goes to parseOddsChangeList. Either way each element passes through
 * parseOddsChange, which reads capitalised keys.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.OddsChange;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Odds history of one bookmaker, with the keys of the match detail odds.
 */
public class OddsJsonParser extends BaseParser {

	/**
	 * An object reply carries the list under "data"; a top-level array is the list itself.
	 */
	@Override
	public Entity parse(JSONObject json) throws JSONException {
		// A missing or null "data" gives an empty list.
		if (json.isNull("data")) {
			return new BeanList<OddsChange>();
		}
		return parseOddsChangeList(json.getJSONArray("data"));
	}

	@Override
	public Entity parseArray(JSONArray array) throws JSONException {
		return parseOddsChangeList(array);
	}

	/**
	 * Odds history as fetched: a top-level array, or an object with the list under "data".
	 */
	@SuppressWarnings("unchecked")
	public BeanList<OddsChange> parse(String text) throws JSONException {
		// nextValue reads only the first JSON value, which is enough to tell an array from an
		// object without parsing the text twice for the array case.
		Object value = new JSONTokener(text).nextValue();
		if (value instanceof JSONArray) {
			return parseOddsChangeList((JSONArray) value);
		}
		// The text is parsed again as an object; the cast holds because parse(JSONObject) here
		// only ever returns a BeanList of OddsChange. Text that is neither an array nor an object
		// throws JSONException.
		return (BeanList<OddsChange>) parse(new JSONObject(text));
	}

	public BeanList<OddsChange> parseOddsChangeList(JSONArray array) throws JSONException {
		BeanList<OddsChange> list = new BeanList<OddsChange>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseOddsChange(array.getJSONObject(i)));
		}
		return list;
	}

	public OddsChange parseOddsChange(JSONObject json) throws JSONException {
		OddsChange item = new OddsChange();
		// Keys are case-sensitive and capitalised (LostTrend, DrawnOdds, Time), except the
		// lower-case pfl; DrawnTrend is stored through setDrawTrend.
		if (!json.isNull("LostTrend")) {
			item.setLostTrend(json.getString("LostTrend"));
		}
		if (!json.isNull("LostOdds")) {
			item.setLostOdds(json.getString("LostOdds"));
		}
		if (!json.isNull("DrawnTrend")) {
			item.setDrawTrend(json.getString("DrawnTrend"));
		}
		if (!json.isNull("DrawnOdds")) {
			item.setDrawnOdds(json.getString("DrawnOdds"));
		}
		if (!json.isNull("WinTrend")) {
			item.setWinTrend(json.getString("WinTrend"));
		}
		if (!json.isNull("WinOdds")) {
			item.setWinOdds(json.getString("WinOdds"));
		}
		if (!json.isNull("pfl")) {
			item.setProfitRate(json.getString("pfl"));
		}
		if (!json.isNull("Time")) {
			item.setTime(json.getString("Time"));
		}
		return item;
	}
}
