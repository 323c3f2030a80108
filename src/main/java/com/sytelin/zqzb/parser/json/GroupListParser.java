/*
 * Parses grouped followed items into a BeanList of Group. An object reply with "data" and a bare
 * array reply both reach parseGroupList. Each Group may nest TeamLineup details and RankedItem
 * sub-items, parsed by the list helpers below, which ContainerParser also calls for its rows.
 * Every reader skips keys that are missing or JSON null.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.Group;
import com.sytelin.zqzb.model.RankedItem;
import com.sytelin.zqzb.model.TeamLineup;
import com.sytelin.zqzb.parsing.base.BaseParser;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Followed items, grouped.
 */
public class GroupListParser extends BaseParser {

	/**
	 * An object reply carries the list under "data"; a top-level array is the list itself.
	 */
	@Override
	public Entity parse(JSONObject json) throws JSONException {
		// A missing or null data key gives an empty list rather than an error, so an object reply
		// never yields null here.
		if (json.isNull("data")) {
			return new BeanList<Group>();
		}
		// If data is present but is not an array, getJSONArray throws JSONException.
		return parseGroupList(json.getJSONArray("data"));
	}

	@Override
	public Entity parseArray(JSONArray array) throws JSONException {
		return parseGroupList(array);
	}

	public BeanList<Group> parseGroupList(JSONArray array) throws JSONException {
		BeanList<Group> list = new BeanList<Group>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseGroup(array.getJSONObject(i)));
		}
		return list;
	}

	public Group parseGroup(JSONObject json) throws JSONException {
		Group item = new Group();
		if (!json.isNull("code")) {
			item.setCode(json.getString("code"));
		}
		if (!json.isNull("desc")) {
			item.setDesc(json.getString("desc"));
		}
		if (!json.isNull("details")) {
			item.setDetails(parseTeamLineupList(json.getJSONArray("details")));
		}
		if (!json.isNull("kind")) {
			item.setKind(json.getString("kind"));
		}
		// indexes is copied element by element into a new ArrayList of Integer; a non-numeric
		// element throws, e.g. [1, "x"] fails on its second entry and aborts the enclosing list.
		if (!json.isNull("indexes")) {
			JSONArray results = json.getJSONArray("indexes");
			ArrayList<Integer> indexes = new ArrayList<Integer>();
			for (int i = 0; i < results.length(); i++) {
				indexes.add(results.getInt(i));
			}
			item.setIndexes(indexes);
		}
		if (!json.isNull("name")) {
			item.setName(json.getString("name"));
		}
		if (!json.isNull("sub_items")) {
			item.setSubItems(parseRankedItemList(json.getJSONArray("sub_items")));
		}
		return item;
	}

	/**
	 * Public so ContainerParser can reuse it for a tab's rows; it follows the same element rules
	 * as the other list readers.
	 */
	public BeanList<TeamLineup> parseTeamLineupList(JSONArray array) throws JSONException {
		BeanList<TeamLineup> list = new BeanList<TeamLineup>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseTeamLineup(array.getJSONObject(i)));
		}
		return list;
	}

	public TeamLineup parseTeamLineup(JSONObject json) throws JSONException {
		TeamLineup item = new TeamLineup();
		if (!json.isNull("coach")) {
			item.setCoach(json.getString("coach"));
		}
		if (!json.isNull("formation")) {
			// formation must be numeric because it is read with getInt; a non-numeric string
			// throws and aborts the enclosing list.
			item.setFormation(json.getInt("formation"));
		}
		if (!json.isNull("match_time")) {
			item.setMatchTime(json.getString("match_time"));
		}
		if (!json.isNull("round")) {
			item.setRound(json.getString("round"));
		}
		if (!json.isNull("status")) {
			item.setStatus(json.getString("status"));
		}
		if (!json.isNull("subtitle")) {
			item.setSubtitle(json.getString("subtitle"));
		}
		if (!json.isNull("title")) {
			item.setTitle(json.getString("title"));
		}
		if (!json.isNull("weather")) {
			item.setWeather(json.getString("weather"));
		}
		return item;
	}

	public BeanList<RankedItem> parseRankedItemList(JSONArray array) throws JSONException {
		BeanList<RankedItem> list = new BeanList<RankedItem>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseRankedItem(array.getJSONObject(i)));
		}
		return list;
	}

	public RankedItem parseRankedItem(JSONObject json) throws JSONException {
		RankedItem item = new RankedItem();
		if (!json.isNull("country")) {
			item.setCountry(json.getString("country"));
		}
		if (!json.isNull("league")) {
			item.setLeague(json.getString("league"));
		}
		if (!json.isNull("name")) {
			item.setName(json.getString("name"));
		}
		if (!json.isNull("rank")) {
			// rank is the only integer in a ranked item; the other fields are kept as strings.
			item.setRank(json.getInt("rank"));
		}
		if (!json.isNull("score")) {
			item.setScore(json.getString("score"));
		}
		if (!json.isNull("team")) {
			item.setTeam(json.getString("team"));
		}
		return item;
	}
}
