package com.sytelin.zqzb.parser.common;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.LookupItem;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * v3 version check reply.
 */
public class VersionParser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseLookupItem(json);
	}

	public LookupItem parseLookupItem(JSONObject json) throws JSONException {
		LookupItem item = new LookupItem();
		if (!json.isNull("url")) {
			item.setType(json.getString("url"));
		}
		if (!json.isNull("content")) {
			item.setValue(json.getString("content"));
		}
		if (!json.isNull("update_flag")) {
			item.setName(json.getString("update_flag"));
		}
		if (!json.isNull("version_code")) {
			item.setRemark(json.getString("version_code"));
		}
		return item;
	}
}
