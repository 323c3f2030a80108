/*
 * Maps any JSON object to a fresh EmptyBean without reading a key, so the reply content never
 * changes the result.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.EmptyBean;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feedback reply; any object is a success.
 */
public class EmptyBeanParser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseEmptyBean(json);
	}

	/**
	 * The json argument is not read; an empty object and one with content give the same result.
	 */
	public EmptyBean parseEmptyBean(JSONObject json) throws JSONException {
		EmptyBean item = new EmptyBean();
		return item;
	}
}
