/*
 * Parses a channel's programmes into a BeanList of TermInfo, from "data" in an object reply or
 * from a bare array. Both entry points go through parseTermInfoList and then parseTermInfo.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.TermInfo;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Programmes of a TV channel.
 */
public class TermInfoListParser extends BaseParser {

	/**
	 * An object reply carries the list under "data"; a top-level array is the list itself.
	 */
	@Override
	public Entity parse(JSONObject json) throws JSONException {
		// A missing or null "data" gives an empty list.
		if (json.isNull("data")) {
			return new BeanList<TermInfo>();
		}
		return parseTermInfoList(json.getJSONArray("data"));
	}

	@Override
	public Entity parseArray(JSONArray array) throws JSONException {
		return parseTermInfoList(array);
	}

	/**
	 * Keeps programme order as given; nothing here sorts by sequence or timestamp.
	 */
	public BeanList<TermInfo> parseTermInfoList(JSONArray array) throws JSONException {
		BeanList<TermInfo> list = new BeanList<TermInfo>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseTermInfo(array.getJSONObject(i)));
		}
		return list;
	}

	public TermInfo parseTermInfo(JSONObject json) throws JSONException {
		TermInfo item = new TermInfo();
		if (!json.isNull("code")) {
			item.setCode(json.getString("code"));
		}
		if (!json.isNull("name")) {
			item.setName(json.getString("name"));
		}
		if (!json.isNull("remark")) {
			item.setRemark(json.getString("remark"));
		}
		// sequence is read as an int and timestamp as a long; a timestamp too large for an int
		// must go through getLong, and either one throws if it is not numeric.
		if (!json.isNull("sequence")) {
			item.setSequence(json.getInt("sequence"));
		}
		if (!json.isNull("timestamp")) {
			item.setTimestamp(json.getLong("timestamp"));
		}
		return item;
	}
}
