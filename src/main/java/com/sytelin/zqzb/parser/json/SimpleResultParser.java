/*
 * Reads replies that carry only status and message into a StatusMessage.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.StatusMessage;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replies that carry only status and message.
 */
public class SimpleResultParser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseStatusMessage(json);
	}

	/**
	 * Both keys are optional strings; a reply with neither yields a StatusMessage with no setter
	 * called.
	 */
	public StatusMessage parseStatusMessage(JSONObject json) throws JSONException {
		StatusMessage item = new StatusMessage();
		if (!json.isNull("status")) {
			item.setStatus(json.getString("status"));
		}
		if (!json.isNull("message")) {
			item.setMessage(json.getString("message"));
		}
		return item;
	}
}
