/*
 * Reduces a reply object to a KeyValue2 pair and ignores every key other than status and message.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.KeyValue2;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat send reply: status goes to key, message to value.
 */
public class KeyValue2Parser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseKeyValue2(json);
	}

	/**
	 * Either side stays unset when its key is missing or JSON null, so an empty object gives an
	 * empty pair.
	 */
	public KeyValue2 parseKeyValue2(JSONObject json) throws JSONException {
		KeyValue2 item = new KeyValue2();
		if (!json.isNull("status")) {
			item.setKey(json.getString("status"));
		}
		if (!json.isNull("message")) {
			item.setValue(json.getString("message"));
		}
		return item;
	}
}
