package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.MatchInfo2;
import com.sytelin.zqzb.model.NameValue;
import com.sytelin.zqzb.model.OddsItem;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plan detail: status goes to matchId, message to leagueName, the lottery name to status, term to matchNo, money to matchTime, prize to goalCount, state to awayName.
 */
public class MatchInfo2Parser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseMatchInfo2(json);
	}

	public MatchInfo2 parseMatchInfo2(JSONObject json) throws JSONException {
		MatchInfo2 item = new MatchInfo2();
		if (!json.isNull("state")) {
			item.setAwayName(json.getString("state"));
		}
		if (!json.isNull("events")) {
			item.setEvents(parseOddsItemList(json.getJSONArray("events")));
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
		if (!json.isNull("players")) {
			item.setPlayers(parseNameValueList(json.getJSONArray("players")));
		}
		if (!json.isNull("remark")) {
			item.setRemark(json.getString("remark"));
		}
		if (!json.isNull("lottery_type")) {
			item.setStatus(json.getString("lottery_type"));
		}
		if (!json.isNull("venue")) {
			item.setVenue(json.getString("venue"));
		}
		return item;
	}

	public BeanList<OddsItem> parseOddsItemList(JSONArray array) throws JSONException {
		BeanList<OddsItem> list = new BeanList<OddsItem>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseOddsItem(array.getJSONObject(i)));
		}
		return list;
	}

	public OddsItem parseOddsItem(JSONObject json) throws JSONException {
		OddsItem item = new OddsItem();
		if (!json.isNull("code")) {
			item.setCode(json.getInt("code"));
		}
		if (!json.isNull("label")) {
			item.setLabel(json.getString("label"));
		}
		if (!json.isNull("level")) {
			item.setLevel(json.getInt("level"));
		}
		if (!json.isNull("note")) {
			item.setNote(json.getString("note"));
		}
		if (!json.isNull("remark")) {
			item.setRemark(json.getString("remark"));
		}
		if (!json.isNull("title")) {
			item.setTitle(json.getString("title"));
		}
		if (!json.isNull("rate")) {
			item.setRate(json.getDouble("rate"));
		}
		if (!json.isNull("subtitle")) {
			item.setSubtitle(json.getString("subtitle"));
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

	public NameValue parseNameValue(JSONObject json) throws JSONException {
		NameValue item = new NameValue();
		if (!json.isNull("value")) {
			item.setValue(json.getString("value"));
		}
		return item;
	}
}
