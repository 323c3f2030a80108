package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.AccountInfo;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.UserInfo3;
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
		return parseUserInfo3(json);
	}

	@Override
	public Entity parseArray(JSONArray array) throws JSONException {
		return parseAccountInfoList(array);
	}

	public BeanList<AccountInfo> parseAccountInfoList(JSONArray array) throws JSONException {
		BeanList<AccountInfo> list = new BeanList<AccountInfo>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseAccountInfo(array.getJSONObject(i)));
		}
		return list;
	}

	public AccountInfo parseAccountInfo(JSONObject json) throws JSONException {
		AccountInfo item = new AccountInfo();
		if (!json.isNull("balance")) {
			item.setBalance(json.getString("balance"));
		}
		if (!json.isNull("bank_name")) {
			item.setBankName(json.getString("bank_name"));
		}
		if (!json.isNull("frozen")) {
			item.setFrozen(json.getString("frozen"));
		}
		if (!json.isNull("holder")) {
			item.setHolder(json.getString("holder"));
		}
		if (!json.isNull("phone")) {
			item.setPhone(json.getString("phone"));
		}
		if (!json.isNull("points")) {
			item.setPoints(json.getString("points"));
		}
		if (!json.isNull("real_name")) {
			item.setRealName(json.getString("real_name"));
		}
		return item;
	}

	public UserInfo3 parseUserInfo3(JSONObject json) throws JSONException {
		UserInfo3 item = new UserInfo3();
		if (!json.isNull("message")) {
			item.setMessage(json.getString("message"));
		}
		if (!json.isNull("bank")) {
			item.setBank(json.getString("bank"));
		}
		if (!json.isNull("bank_no")) {
			item.setBankNo(json.getString("bank_no"));
		}
		if (!json.isNull("id_no")) {
			item.setIdNo(json.getString("id_no"));
		}
		if (!json.isNull("phone")) {
			item.setPhone(json.getString("phone"));
		}
		if (!json.isNull("status")) {
			item.setStatus(json.getString("status"));
		}
		if (!json.isNull("user_name")) {
			item.setUserName(json.getString("user_name"));
		}
		return item;
	}
}
