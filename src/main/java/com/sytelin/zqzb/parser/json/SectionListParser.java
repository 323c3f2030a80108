/*
 * Parses follow lists into a BeanList of Section, from "data" in an object reply or from a bare
 * array. Each section is built by parseSection, which turns its "items" array into Staff entries
 * through parseStaffList and parseStaff. The result is a two-level list: sections, each holding
 * its own entries.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.Section;
import com.sytelin.zqzb.model.Staff;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Leagues and teams to follow, by section.
 */
public class SectionListParser extends BaseParser {

	/**
	 * An object reply carries the list under "data"; a top-level array is the list itself.
	 */
	@Override
	public Entity parse(JSONObject json) throws JSONException {
		// A missing or null "data" gives an empty list, never null.
		if (json.isNull("data")) {
			return new BeanList<Section>();
		}
		return parseSectionList(json.getJSONArray("data"));
	}

	@Override
	public Entity parseArray(JSONArray array) throws JSONException {
		return parseSectionList(array);
	}

	public BeanList<Section> parseSectionList(JSONArray array) throws JSONException {
		BeanList<Section> list = new BeanList<Section>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseSection(array.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * A section's title, subtitle and footer are optional strings. A section without "items" never
	 * has setItems called, so its list is whatever Section starts with.
	 */
	public Section parseSection(JSONObject json) throws JSONException {
		Section item = new Section();
		if (!json.isNull("footer")) {
			item.setFooter(json.getString("footer"));
		}
		// Any malformed entry in items throws out of the whole parse, not only out of this
		// section.
		if (!json.isNull("items")) {
			item.setItems(parseStaffList(json.getJSONArray("items")));
		}
		if (!json.isNull("subtitle")) {
			item.setSubtitle(json.getString("subtitle"));
		}
		if (!json.isNull("title")) {
			item.setTitle(json.getString("title"));
		}
		return item;
	}

	/**
	 * Keeps the entry order of the array; an empty items array gives an empty list.
	 */
	public BeanList<Staff> parseStaffList(JSONArray array) throws JSONException {
		BeanList<Staff> list = new BeanList<Staff>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseStaff(array.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * Reads four optional string keys per entry; other keys are ignored.
	 */
	public Staff parseStaff(JSONObject json) throws JSONException {
		Staff item = new Staff();
		if (!json.isNull("name")) {
			item.setName(json.getString("name"));
		}
		if (!json.isNull("nationality")) {
			item.setNationality(json.getString("nationality"));
		}
		if (!json.isNull("position")) {
			item.setPosition(json.getString("position"));
		}
		if (!json.isNull("remark")) {
			item.setRemark(json.getString("remark"));
		}
		return item;
	}
}
