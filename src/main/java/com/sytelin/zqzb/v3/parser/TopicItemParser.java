/*
 * Builds a Ticket from a topic object, copying only its id, logo and name; absent or JSON-null
 * keys leave the property unset. TopicListParser2 calls parseTopic directly for each topic.
 */
package com.sytelin.zqzb.v3.parser;

import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.v3.model.Ticket;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicItemParser extends BaseParser{

	@Override
	public Entity parse(JSONObject jobj) throws JSONException{
		return parseTopic(jobj);
	}

	public Ticket parseTopic(JSONObject jobj) throws JSONException{
		Ticket topic = new Ticket();
		if(!jobj.isNull("id")){
			topic.setId(jobj.getString("id"));
		}

		if(!jobj.isNull("logo")){
			topic.setLogo(jobj.getString("logo"));
		}

		if(!jobj.isNull("name")){
			topic.setName(jobj.getString("name"));
		}

		return topic;
	}

}
