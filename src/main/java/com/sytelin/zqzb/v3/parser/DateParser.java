/*
 * Maps a date object to a TripleText: "date" goes into first, "show_date" into second and
 * "show_date_short" into third. A missing or null key leaves that slot unset. ScheduleParser calls
 * parseItem once per element of its date_list.
 */
package com.sytelin.zqzb.v3.parser;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.TripleText;
import com.sytelin.zqzb.parsing.base.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class DateParser extends BaseParser {
	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseItem(json);
	}

	public TripleText parseItem(JSONObject json) throws JSONException {
		TripleText t = new TripleText();
        if(!json.isNull("date")){
        	t.setFirst(json.getString("date"));
        }
        if(!json.isNull("show_date")){
        	t.setSecond(json.getString("show_date"));
        }
        if(!json.isNull("show_date_short")){
        	t.setThird(json.getString("show_date_short"));
        }
		
		return t;
	}
}
