/*
 * Parses category lists into a BeanList of Option, from "data" in an object reply or from a bare
 * array. Unlike the other list parsers, an object reply with a status other than "_0000" yields
 * null instead of a list. Both entry points end in parseOptionList and then parseOption.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.Option;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Categories of the main and v3 screens.
 */
public class OptionListParser extends BaseParser {

	/**
	 * An object reply carries the list under "data"; a top-level array is the list itself. An error
	 * status gives no list (null), so the callers keep the saved one.
	 */
	@Override
	public Entity parse(JSONObject json) throws JSONException {
		// An absent or null status passes as success. For example, {"status":"_0001"} returns
		// null, while {"data":[]} returns an empty list. Callers must therefore handle null.
		if (!json.isNull("status") && !"_0000".equals(json.getString("status"))) {
			return null;
		}
		if (json.isNull("data")) {
			return new BeanList<Option>();
		}
		return parseOptionList(json.getJSONArray("data"));
	}

	@Override
	public Entity parseArray(JSONArray array) throws JSONException {
		return parseOptionList(array);
	}

	public BeanList<Option> parseOptionList(JSONArray array) throws JSONException {
		BeanList<Option> list = new BeanList<Option>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseOption(array.getJSONObject(i)));
		}
		return list;
	}

	public Option parseOption(JSONObject json) throws JSONException {
		Option item = new Option();
		if (!json.isNull("code")) {
			// code and type are read as ints and the rest as strings; a non-numeric code throws
			// and loses the whole list.
			item.setCode(json.getInt("code"));
		}
		if (!json.isNull("name")) {
			item.setName(json.getString("name"));
		}
		if (!json.isNull("title")) {
			item.setTitle(json.getString("title"));
		}
		if (!json.isNull("type")) {
			item.setType(json.getInt("type"));
		}
		if (!json.isNull("desc")) {
			item.setDesc(json.getString("desc"));
		}
		return item;
	}
}
