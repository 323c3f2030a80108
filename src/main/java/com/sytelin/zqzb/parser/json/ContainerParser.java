package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Container;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.Event;
import com.sytelin.zqzb.model.EventGroup;
import com.sytelin.zqzb.model.Staff;
import com.sytelin.zqzb.model.TeamLineup;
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
			item.setGroups(parseEventGroupList(json.getJSONArray("groups")));
		}
		if (!json.isNull("staff")) {
			item.setStaff(parseStaff(json.getJSONObject("staff")));
		}
		return item;
	}

	public BeanList<EventGroup> parseEventGroupList(JSONArray array) throws JSONException {
		BeanList<EventGroup> list = new BeanList<EventGroup>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseEventGroup(array.getJSONObject(i)));
		}
		return list;
	}

	public EventGroup parseEventGroup(JSONObject json) throws JSONException {
		EventGroup item = new EventGroup();
		if (!json.isNull("events")) {
			item.setEvents(parseEventList(json.getJSONArray("events")));
		}
		if (!json.isNull("index")) {
			item.setIndex(json.getInt("index"));
		}
		if (!json.isNull("name")) {
			item.setName(json.getString("name"));
		}
		if (!json.isNull("rows")) {
			item.setRows(parseTeamLineupList(json.getJSONArray("rows")));
		}
		return item;
	}

	public BeanList<Event> parseEventList(JSONArray array) throws JSONException {
		BeanList<Event> list = new BeanList<Event>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseEvent(array.getJSONObject(i)));
		}
		return list;
	}

	public Event parseEvent(JSONObject json) throws JSONException {
		Event item = new Event();
		if (!json.isNull("assist")) {
			item.setAssist(json.getString("assist"));
		}
		if (!json.isNull("detail")) {
			item.setDetail(json.getString("detail"));
		}
		if (!json.isNull("minute")) {
			item.setMinute(json.getString("minute"));
		}
		if (!json.isNull("player")) {
			item.setPlayer(json.getString("player"));
		}
		if (!json.isNull("score")) {
			item.setScore(json.getString("score"));
		}
		if (!json.isNull("team")) {
			item.setTeam(json.getString("team"));
		}
		if (!json.isNull("time")) {
			item.setTime(json.getString("time"));
		}
		return item;
	}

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

	public Staff parseStaff(JSONObject json) throws JSONException {
		Staff item = new Staff();
		if (!json.isNull("name")) {
			item.setName(json.getString("name"));
		}
		if (!json.isNull("nationality")) {
			item.setNationality(json.getString("nationality"));
		}
		if (!json.isNull("position")) {
			item.setPosition(json.getString("position"));
		}
		if (!json.isNull("remark")) {
			item.setRemark(json.getString("remark"));
		}
		return item;
	}
}
