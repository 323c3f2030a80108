package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Container;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.Event;
import com.sytelin.zqzb.model.EventGroup;
import com.sytelin.zqzb.model.RankedItem;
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
			item.setGroups(parseGroupList(json.getJSONArray("groups")));
		}
		if (!json.isNull("staff")) {
			item.setStaff(parseStaff(json.getJSONObject("staff")));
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
				item.getEvents().add(parseEvent(events.getJSONObject(i)));
			}
		}
		if (!json.isNull("rows")) {
			item.setRows(parseTeamLineupList(json.getJSONArray("rows")));
		}
		return item;
	}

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
