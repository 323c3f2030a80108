/*
 * Turns a JSON object into a DyjStatus, copying status, message, balance and term when each is
 * present.
 */
package com.sytelin.zqzb.parser.common;

import com.sytelin.zqzb.model.DyjStatus;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Balance reply of the v3 server.
 */
public class DyjStatusParser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseDyjStatus(json);
	}

	public DyjStatus parseDyjStatus(JSONObject json) throws JSONException {
		DyjStatus item = new DyjStatus();
		// isNull is true both for a missing key and for a JSON null, so such fields keep
		// DyjStatus's own defaults; a value that is present is read as text, numbers included.
		if (!json.isNull("status")) {
			item.setStatus(json.getString("status"));
		}
		if (!json.isNull("message")) {
			item.setMessage(json.getString("message"));
		}
		if (!json.isNull("balance")) {
			item.setBalance(json.getString("balance"));
		}
		if (!json.isNull("term")) {
			item.setTerm(json.getString("term"));
		}
		return item;
	}
}
