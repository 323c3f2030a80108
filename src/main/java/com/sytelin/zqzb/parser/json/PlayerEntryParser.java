/*
 * Reads a recharge-order reply into a PlayerEntry with its message and status strings, the message
 * being the order string.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.PlayerEntry;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recharge order reply: message carries the order string.
 */
public class PlayerEntryParser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parsePlayerEntry(json);
	}

	/**
	 * Either key may be absent; callers should check status before using the message as an order
	 * string.
	 */
	public PlayerEntry parsePlayerEntry(JSONObject json) throws JSONException {
		PlayerEntry item = new PlayerEntry();
		if (!json.isNull("message")) {
			item.setMessage(json.getString("message"));
		}
		if (!json.isNull("status")) {
			item.setStatus(json.getString("status"));
		}
		return item;
	}
}
