/*
 * Builds a Container from a team page reply: "groups" becomes a list of EventGroup tabs, and
 * "staff" is handed to SectionListParser.parseStaff. Each tab may carry inline events, parsed
 * here, and rows, which go to GroupListParser.parseTeamLineupList, so nested shapes depend on
 * those two parsers.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Container;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.Event;
import com.sytelin.zqzb.model.EventGroup;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Team page: its staff entry and the groups of links.
 */
public class ContainerParser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseContainer(json);
	}

	public Container parseContainer(JSONObject json) throws JSONException {
		Container item = new Container();
		if (!json.isNull("groups")) {
			item.setGroups(parseGroupList(json.getJSONArray("groups")));
		}
		if (!json.isNull("staff")) {
			item.setStaff(new SectionListParser().parseStaff(json.getJSONObject("staff")));
		}
		return item;
	}

	public BeanList<EventGroup> parseGroupList(JSONArray array) throws JSONException {
		BeanList<EventGroup> list = new BeanList<EventGroup>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseGroup(array.getJSONObject(i)));
		}
		return list;
	}

	/** A tab of the team page: 1 = schedule and posts, 3 = list, else a web page at code. */
	public EventGroup parseGroup(JSONObject json) throws JSONException {
		EventGroup item = new EventGroup();
		if (!json.isNull("index")) {
			// getInt throws JSONException when index is present but not numeric, which fails the
			// whole container.
			item.setIndex(json.getInt("index"));
		}
		if (!json.isNull("name")) {
			item.setName(json.getString("name"));
		}
		if (!json.isNull("code")) {
			item.setCode(json.getString("code"));
		}
		if (!json.isNull("events")) {
			JSONArray events = json.getJSONArray("events");
			for (int i = 0; i < events.length(); i++) {
				// Appends to the list returned by getEvents instead of setting a new one, so that
				// list must already exist on a fresh EventGroup.
				item.getEvents().add(parseEvent(events.getJSONObject(i)));
			}
		}
		if (!json.isNull("rows")) {
			item.setRows(new GroupListParser().parseTeamLineupList(json.getJSONArray("rows")));
		}
		return item;
	}

	/**
	 * Unlike the other readers here, every key uses optString, so a missing key gives an empty
	 * string and never throws.
	 */
	public Event parseEvent(JSONObject json) throws JSONException {
		Event item = new Event();
		item.setAssist(json.optString("assist"));
		item.setDetail(json.optString("detail"));
		item.setMinute(json.optString("minute"));
		item.setPlayer(json.optString("player"));
		item.setScore(json.optString("score"));
		item.setTeam(json.optString("team"));
		item.setTime(json.optString("time"));
		return item;
	}
}
