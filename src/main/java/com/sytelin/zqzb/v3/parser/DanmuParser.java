/*
 * Reads one danmu entry into an OddsDetail, reusing that model's fields for unrelated keys. For
 * example, userid goes to awayTeam, username to homeTeam, content to matchDate, the start and end
 * coordinates to the odds and handicap fields, and color to sort. Code reading these values back
 * must use the same mapping.
 */
package com.sytelin.zqzb.v3.parser;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.OddsDetail;
import com.sytelin.zqzb.parsing.base.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class DanmuParser extends BaseParser {
	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseItem(json);
	}

	public OddsDetail parseItem(JSONObject json) throws JSONException {
		OddsDetail t = new OddsDetail();
		if(!json.isNull("userid")){
			t.setAwayTeam(json.getString("userid"));
		}
		if(!json.isNull("username")){
			t.setHomeTeam(json.getString("username"));
		}
		if(!json.isNull("content")){
			t.setMatchDate(json.getString("content"));
		}
		// Both key spellings are accepted. If both are present, the snake_case value set
		// afterwards wins; isShow and is_show behave the same way.
		if(!json.isNull("tanmuContent")){
			t.setStage(json.getString("tanmuContent"));
		}
		if(!json.isNull("tanmu_content")){
			t.setStage(json.getString("tanmu_content"));
		}
		
		
		if(!json.isNull("startX")){
			t.setHomeOdds(json.getDouble("startX"));
		}
		if(!json.isNull("startY")){
			t.setAwayOdds(json.getDouble("startY"));
		}
		if(!json.isNull("endX")){
			t.setDrawOdds(json.getDouble("endX"));
		}
		if(!json.isNull("endY")){
			t.setHandicap(json.getDouble("endY"));
		}
		if(!json.isNull("time")){
			t.setComment(json.getString("time"));
		}
		// getInt truncates fractional numbers and throws JSONException on non-numeric text.
		if(!json.isNull("keeptime")){
			t.setType(json.getInt("keeptime"));
		}
		if(!json.isNull("size")){
			t.setState(json.getInt("size"));
		}
		if(!json.isNull("color")){
			t.setSort(json.getInt("color"));
		}
		if(!json.isNull("portrait")){
			t.setLeague(json.getString("portrait"));
		}
		
		if(!json.isNull("isShow")){
			t.setSelected(json.getBoolean("isShow"));
		}
		if(!json.isNull("is_show")){
			t.setSelected(json.getBoolean("is_show"));
		}
		
		
		return t;
	}
}
