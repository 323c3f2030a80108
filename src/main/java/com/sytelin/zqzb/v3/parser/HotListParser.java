/*
 * Reads a hot-list reply into a ScheduleDraft. Its title and subtitle hold status and message, and
 * its primary and secondary item lists are filled from the "hot_list" and "list" arrays.
 */
package com.sytelin.zqzb.v3.parser;

import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.v3.model.ScheduleDraft;

import org.json.JSONException;
import org.json.JSONObject;

public class HotListParser extends BaseParser{

	@Override
	public Entity parse(JSONObject jobj) throws JSONException{
		return parseHotList(jobj);
	}

	public ScheduleDraft parseHotList(JSONObject jobj) throws JSONException{
		ScheduleDraft ret = new ScheduleDraft();

		if(!jobj.isNull("status")){
			ret.setTitle(jobj.getString("status"));
		}

		if(!jobj.isNull("message")){
			ret.setSubtitle(jobj.getString("message"));
		}

		if(!jobj.isNull("hot_list")){
			// Each array gets its own CommentListParser, so the two lists share no parser state.
			ret.setPrimaryItems(new CommentListParser().parseArray(jobj.getJSONArray("hot_list")));
		}

		if(!jobj.isNull("list")){
			ret.setSecondaryItems(new CommentListParser().parseArray(jobj.getJSONArray("list")));
		}

		return ret;
	}

}
