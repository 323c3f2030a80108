/*
 * Parses a message-list response into a MessageListResult: status, message, and a "list" array in
 * which each element goes through MessageParser.parseItem, keeping the array order. When "list" is
 * absent or null, setList is never called.
 */
package com.sytelin.zqzb.v3.parser;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.v3.model.Message2;
import com.sytelin.zqzb.v3.model.MessageListResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListParser extends BaseParser{

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseItem(json);
	}

	public MessageListResult parseItem(JSONObject json) throws JSONException {
		MessageListResult result = new MessageListResult();
		if(!json.isNull("status")){
			result.setStatus(json.getString("status"));
		}
		if(!json.isNull("message")){
			result.setMessage(json.getString("message"));
		}
		if(!json.isNull("list")){
			BeanList<Message2> list = new BeanList<Message2>();
			// One MessageParser serves every element because parseItem keeps no state.
			MessageParser p = new MessageParser();
			JSONArray listArray = json.getJSONArray("list");
			for(int i=0;i<listArray.length();i++){
				// An element that is not an object throws JSONException and abandons the whole
				// result.
				Message2 message = p.parseItem(listArray.getJSONObject(i));
				list.add(message);
			}
			result.setList(list);
		}
		return result;
	}
}
