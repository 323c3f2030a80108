/*
 * Builds a Media from a schedule response. Each element of date_list goes through DateParser into
 * a TripleText, and each element of item goes through MatchParser into an Entry, keeping the array
 * order. Each list is set only when its key is present and non-null.
 */
package com.sytelin.zqzb.v3.parser;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.TripleText;
import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.v3.model.Entry;
import com.sytelin.zqzb.v3.model.Media;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleParser extends BaseParser{

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseItem(json);
	}

	public Media parseItem(JSONObject json) throws JSONException {
		Media response = new Media();
		if(!json.isNull("status")){
			response.setStatus(json.getString("status"));
		}
		if(!json.isNull("message")){
			response.setMessage(json.getString("message"));
		}
		if(!json.isNull("date_list")){
			JSONArray dateArray = json.getJSONArray("date_list");
			BeanList<TripleText> dateList = new BeanList<TripleText>();
			DateParser datePaser = new DateParser();
			// A bad element in either loop throws JSONException and abandons the whole response,
			// not just that element.
			for(int i=0;i<dateArray.length();i++){
				TripleText t = datePaser.parseItem(dateArray.getJSONObject(i));
				dateList.add(t);
			}
			response.setDateList(dateList);
		}
		if(!json.isNull("item")){
			JSONArray itemArray = json.getJSONArray("item");
			BeanList<Entry> list = new BeanList<Entry>();
			MatchParser p = new MatchParser();
			for(int i=0;i<itemArray.length();i++){
				Entry entry = p.parseItem(itemArray.getJSONObject(i));
				list.add(entry);
			}
			response.setItems(list);
		}
		return response;
	}
}
