/*
 * Fills an Entry from one item object: jump target, display types, title, images, league, teams
 * and logos, date, state and url. Each key is copied only when present and non-null, so absent
 * keys leave the Entry's defaults. ScheduleParser calls parseItem for each element of its "item"
 * array, and parse routes here too.
 */
package com.sytelin.zqzb.v3.parser;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.v3.model.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchParser extends BaseParser {
	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseItem(json);
	}

	public Entry parseItem(JSONObject json) throws JSONException {
		Entry entry = new Entry();
		// The jump id and type are stored as text and not checked here.
		if(!json.isNull("jump_id")){
			entry.setJumpId(json.getString("jump_id"));
		}
		if(!json.isNull("jump_type")){
			entry.setJumpType(json.getString("jump_type"));
		}
		if(!json.isNull("show_type")){
			entry.setShowType(json.getString("show_type"));
		}
		if(!json.isNull("show_type2")){
			entry.setShowType2(json.getString("show_type2"));
		}
		// size is the only numeric field. Non-numeric text makes getInt throw, which abandons this
		// item and, inside ScheduleParser, the whole response.
		if(!json.isNull("size")){
			entry.setSize(json.getInt("size"));
		}
		if(!json.isNull("title")){
			entry.setTitle(json.getString("title"));
		}
		if(!json.isNull("img")){
			entry.setImg(json.getString("img"));
		}
		if(!json.isNull("big_img")){
			entry.setBigImg(json.getString("big_img"));
		}
		if(!json.isNull("label")){
			entry.setLabel(json.getString("label"));
		}
		if(!json.isNull("source")){
			entry.setSource(json.getString("source"));
		}
		// Team names and logos are paired by index: team1 with team1_logo and team2 with
		// team2_logo.
		if(!json.isNull("team1")){
			entry.setTeam1(json.getString("team1"));
		}
		if(!json.isNull("team2")){
			entry.setTeam2(json.getString("team2"));
		}
		if(!json.isNull("team1_logo")){
			entry.setTeam1Logo(json.getString("team1_logo"));
		}
		if(!json.isNull("team2_logo")){
			entry.setTeam2Logo(json.getString("team2_logo"));
		}
		
		if(!json.isNull("league")){
			entry.setLeague(json.getString("league"));
		}
		// date_time is kept as the raw string; nothing parses it here.
		if(!json.isNull("date_time")){
			entry.setDateTime(json.getString("date_time"));
		}
		if(!json.isNull("show_mid")){
			entry.setShowMid(json.getString("show_mid"));
		}
		if(!json.isNull("show_mid2")){
			entry.setShowMid2(json.getString("show_mid2"));
		}
		if(!json.isNull("show_state")){
			entry.setShowState(json.getString("show_state"));
		}
		if(!json.isNull("img_bg")){
			entry.setImgBg(json.getString("img_bg"));
		}
		if(!json.isNull("url")){
			entry.setUrl(json.getString("url"));
		}
		// Each numbered image key is stored separately, with no fallback from one size to another.
		if(!json.isNull("img_2")){
			entry.setImg2(json.getString("img_2"));
		}
		if(!json.isNull("img_4")){
			entry.setImg4(json.getString("img_4"));
		}
		if(!json.isNull("img_6")){
			entry.setImg6(json.getString("img_6"));
		}
		if(!json.isNull("img_8")){
			entry.setImg8(json.getString("img_8"));
		}
		if(!json.isNull("img_10")){
			entry.setImg10(json.getString("img_10"));
		}
		return entry;
	}
}
