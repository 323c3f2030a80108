/*
 * Maps a top-level JSON array onto a BeanList of AccountInfo, one item per element in array order.
 * A single-object reply goes whole to a new BetRecordParser's parseUserInfo3. Each element's seven
 * keys are copied as strings into AccountInfo setters whose names do not match the keys, so prize
 * is stored as the balance and plan_no as the real name.
 */
package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.AccountInfo;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.parsing.base.BaseParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bought plans: a top-level array lists them; an object is an error reply.
 */
public class WinRecordParser extends BaseParser {

	/**
	 * An object reply is an error: its status and message.
	 */
	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return new BetRecordParser().parseUserInfo3(json);
	}

	@Override
	public Entity parseArray(JSONArray array) throws JSONException {
		// Overriding this is what lets array replies through; the BaseParser default throws for
		// any array.
		return parseAccountInfoList(array);
	}

	public BeanList<AccountInfo> parseAccountInfoList(JSONArray array) throws JSONException {
		BeanList<AccountInfo> list = new BeanList<AccountInfo>();
		for (int i = 0; i < array.length(); i++) {
			// An element that is not a JSON object makes getJSONObject throw, which abandons the
			// whole list.
			list.add(parseAccountInfo(array.getJSONObject(i)));
		}
		return list;
	}

	public AccountInfo parseAccountInfo(JSONObject json) throws JSONException {
		AccountInfo item = new AccountInfo();
		// isNull is true both for a missing key and for an explicit JSON null, so either case
		// leaves that field unset on the item.
		if (!json.isNull("prize")) {
			item.setBalance(json.getString("prize"));
		}
		if (!json.isNull("state")) {
			item.setBankName(json.getString("state"));
		}
		if (!json.isNull("lottery_name")) {
			item.setFrozen(json.getString("lottery_name"));
		}
		if (!json.isNull("money")) {
			item.setHolder(json.getString("money"));
		}
		if (!json.isNull("ticket_state")) {
			item.setPhone(json.getString("ticket_state"));
		}
		if (!json.isNull("timestamp")) {
			item.setPoints(json.getString("timestamp"));
		}
		if (!json.isNull("plan_no")) {
			item.setRealName(json.getString("plan_no"));
		}
		return item;
	}
}
