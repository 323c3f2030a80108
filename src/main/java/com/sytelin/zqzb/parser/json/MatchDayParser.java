package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.MatchDay;
import com.sytelin.zqzb.model.MatchRecord2;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Share hall page: status goes to name, message to code, the plans under "data".
 */
public class MatchDayParser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseMatchDay(json);
	}

	public MatchDay parseMatchDay(JSONObject json) throws JSONException {
		MatchDay item = new MatchDay();
		if (!json.isNull("message")) {
			item.setCode(json.getString("message"));
		}
		if (!json.isNull("data")) {
			item.setMatchRecords(parseMatchRecord2List(json.getJSONArray("data")));
		}
		if (!json.isNull("status")) {
			item.setName(json.getString("status"));
		}
		return item;
	}

	public BeanList<MatchRecord2> parseMatchRecord2List(JSONArray array) throws JSONException {
		BeanList<MatchRecord2> list = new BeanList<MatchRecord2>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseMatchRecord2(array.getJSONObject(i)));
		}
		return list;
	}

	public MatchRecord2 parseMatchRecord2(JSONObject json) throws JSONException {
		MatchRecord2 item = new MatchRecord2();
		if (!json.isNull("rank")) {
			item.setRank(json.getInt("rank"));
		}
		if (!json.isNull("ad")) {
			item.setAd(json.getString("ad"));
		}
		if (!json.isNull("amount")) {
			item.setAmount(json.getString("amount"));
		}
		if (!json.isNull("away_win")) {
			item.setAwayWin(json.getString("away_win"));
		}
		if (!json.isNull("begin_time")) {
			item.setBeginTime(json.getString("begin_time"));
		}
		if (!json.isNull("bet_id")) {
			item.setBetId(json.getString("bet_id"));
		}
		if (!json.isNull("bonus_range")) {
			item.setBonusRange(json.getString("bonus_range"));
		}
		if (!json.isNull("category")) {
			item.setCategory(json.getString("category"));
		}
		if (!json.isNull("code")) {
			item.setCode(json.getString("code"));
		}
		if (!json.isNull("comment_count")) {
			item.setCommentCount(json.getString("comment_count"));
		}
		if (!json.isNull("copy_count")) {
			item.setCopyCount(json.getString("copy_count"));
		}
		if (!json.isNull("description")) {
			item.setDescription(json.getString("description"));
		}
		if (!json.isNull("draw")) {
			item.setDraw(json.getString("draw"));
		}
		if (!json.isNull("face_url")) {
			item.setFaceUrl(json.getString("face_url"));
		}
		if (!json.isNull("follow_status")) {
			item.setFollowStatus(json.getInt("follow_status"));
		}
		if (!json.isNull("half_score")) {
			item.setHalfScore(json.getString("half_score"));
		}
		if (!json.isNull("home_win")) {
			item.setHomeWin(json.getString("home_win"));
		}
		if (!json.isNull("multiple")) {
			item.setMultiple(json.getString("multiple"));
		}
		if (!json.isNull("name")) {
			item.setName(json.getString("name"));
		}
		if (!json.isNull("notes")) {
			item.setNotes(json.getString("notes"));
		}
		if (!json.isNull("odds")) {
			item.setOdds(json.getString("odds"));
		}
		if (!json.isNull("range")) {
			item.setRange(parseInts(json.getJSONArray("range")));
		}
		if (!json.isNull("record")) {
			item.setRecord(parseInts(json.getJSONArray("record")));
		}
		if (!json.isNull("remark")) {
			item.setRemark(json.getString("remark"));
		}
		if (!json.isNull("result")) {
			item.setResult(json.getString("result"));
		}
		if (!json.isNull("score")) {
			item.setScore(json.getString("score"));
		}
		if (!json.isNull("selections")) {
			item.setSelections(json.getString("selections"));
		}
		if (!json.isNull("share_count")) {
			item.setShareCount(json.getString("share_count"));
		}
		if (!json.isNull("share_time")) {
			item.setShareTime(json.getString("share_time"));
		}
		if (!json.isNull("state")) {
			item.setState(json.getString("state"));
		}
		if (!json.isNull("user_id")) {
			item.setUserId(json.getString("user_id"));
		}
		if (!json.isNull("user_name")) {
			item.setUserName(json.getString("user_name"));
		}
		if (!json.isNull("venue")) {
			item.setVenue(json.getString("venue"));
		}
		return item;
	}

	private int[] parseInts(JSONArray array) throws JSONException {
		int[] values = new int[array.length()];
		for (int i = 0; i < array.length(); i++) {
			values[i] = array.getInt(i);
		}
		return values;
	}
}
