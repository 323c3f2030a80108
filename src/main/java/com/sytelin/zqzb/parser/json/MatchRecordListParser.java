/*
 * Parses a TV-channel list into a BeanList of MatchRecord. An object reply goes through parse,
 * which reads "data"; a bare array goes through parseArray. Both paths reach parseMatchRecordList
 * and parseMatchRecord. Each channel's "players" array is turned into news items by NewsItemParser
 * and added to the record's own players list.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.MatchRecord;
import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.v3.parser.NewsItemParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TV channels.
 */
public class MatchRecordListParser extends BaseParser {

	/**
	 * An object reply carries the list under "data"; a top-level array is the list itself.
	 */
	@Override
	public Entity parse(JSONObject json) throws JSONException {
		// A missing or null "data" gives an empty list rather than null, so callers can always
		// iterate the result.
		if (json.isNull("data")) {
			return new BeanList<MatchRecord>();
		}
		return parseMatchRecordList(json.getJSONArray("data"));
	}

	@Override
	public Entity parseArray(JSONArray array) throws JSONException {
		return parseMatchRecordList(array);
	}

	public BeanList<MatchRecord> parseMatchRecordList(JSONArray array) throws JSONException {
		BeanList<MatchRecord> list = new BeanList<MatchRecord>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseMatchRecord(array.getJSONObject(i)));
		}
		return list;
	}

	public MatchRecord parseMatchRecord(JSONObject json) throws JSONException {
		MatchRecord item = new MatchRecord();
		if (!json.isNull("away")) {
			item.setAway(json.getString("away"));
		}
		if (!json.isNull("code")) {
			item.setCode(json.getString("code"));
		}
		if (!json.isNull("home")) {
			item.setHome(json.getString("home"));
		}
		if (!json.isNull("name")) {
			item.setName(json.getString("name"));
		}
		if (!json.isNull("rank")) {
			item.setRank(json.getInt("rank"));
		}
		// Items are appended to the list returned by getPlayers, so that getter must return an
		// existing list; a fresh NewsItemParser is created for each element.
		if (!json.isNull("players")) {
			JSONArray players = json.getJSONArray("players");
			for (int i = 0; i < players.length(); i++) {
				item.getPlayers().add(new NewsItemParser().parseNewsItem(players.getJSONObject(i)));
			}
		}
		// getBoolean accepts true/false or the strings "true"/"false"; any other value throws and
		// the channel is lost.
		if (!json.isNull("finished")) {
			item.setFinished(json.getBoolean("finished"));
		}
		return item;
	}
}
