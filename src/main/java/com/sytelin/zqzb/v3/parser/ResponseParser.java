/*
 * Reads only status and message from a response into a SendResult; other keys are ignored and
 * missing ones leave the fields unset.
 */
package com.sytelin.zqzb.v3.parser;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.v3.model.SendResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser extends BaseParser{

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseItem(json);
	}

	public SendResult parseItem(JSONObject json) throws JSONException {
		SendResult result = new SendResult();
		if(!json.isNull("status")){
			result.setStatus(json.getString("status"));
		}
		if(!json.isNull("message")){
			result.setMessage(json.getString("message"));
		}
		return result;
	}
}
