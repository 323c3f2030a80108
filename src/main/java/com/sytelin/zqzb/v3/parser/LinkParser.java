/*
 * Maps a link object onto MatchSummary2: "tag" becomes the name, "type" the value and the URL the
 * unit.
 */
package com.sytelin.zqzb.v3.parser;

import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.MatchSummary2;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkParser extends BaseParser{

	@Override
	public Entity parse(JSONObject jobj) throws JSONException{
		return parseLink(jobj);
	}

	public MatchSummary2 parseLink(JSONObject jobj) throws JSONException{
		MatchSummary2 ret = new MatchSummary2();

		if(!jobj.isNull("tag")){
			ret.setName(jobj.getString("tag"));
		}

		if(!jobj.isNull("type")){
			ret.setValue(jobj.getString("type"));
		}

		if(!jobj.isNull("url")){
			ret.setUnit(jobj.getString("url"));
		}

		// This check runs after the lowercase one, so when both "url" and "Url" are present the
		// "Url" value is the one kept.
		if(!jobj.isNull("Url")){
			ret.setUnit(jobj.getString("Url"));
		}

		return ret;
	}

}
