/*
 * The two overrides return different Entity types, a UserInfo3 from an object and a BeanList of
 * PlanItem from an array, so a caller tells an error reply from a success by the type it gets
 * back.
 */
package com.sytelin.zqzb.bet;

import com.sytelin.football.bet.PlanItem;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.UserInfo3;
import com.sytelin.zqzb.parsing.base.BaseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resolved codes: a top-level array lists the single tickets; an object is an error reply
 * with status and message.
 */
public class CodeResolveParser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		UserInfo3 info = new UserInfo3();
		// An absent or null status or message keeps UserInfo3's defaults instead of throwing.
		if (!json.isNull("status")) {
			info.setStatus(json.getString("status"));
		}
		if (!json.isNull("message")) {
			info.setMessage(json.getString("message"));
		}
		return info;
	}

	@Override
	public Entity parseArray(JSONArray array) throws JSONException {
		BeanList<PlanItem> list = new BeanList<PlanItem>();
		// Rows keep the array's order; an element that is not an object makes getJSONObject throw
		// and the whole list is lost.
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			PlanItem item = new PlanItem();
			if (!json.isNull("codes")) {
				item.setCodes(json.getString("codes"));
			}
			// The wire key pass_type fills passType.
			if (!json.isNull("pass_type")) {
				item.setPassType(json.getString("pass_type"));
			}
			if (!json.isNull("multiple")) {
				item.setMultiple(json.getString("multiple"));
			}
			if (!json.isNull("money")) {
				item.setMoney(json.getString("money"));
			}
			list.add(item);
		}
		return list;
	}
}
