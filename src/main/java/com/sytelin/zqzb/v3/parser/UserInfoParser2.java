/*
 * Fills a ShareInfo from a user-info response. status becomes title, message becomes content, and
 * photo inside the user_info object becomes url.
 */
package com.sytelin.zqzb.v3.parser;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.v3.model.ShareInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoParser2 extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseUserInfo(json);
	}

	public ShareInfo parseUserInfo(JSONObject json) throws JSONException{
		
		ShareInfo user=new ShareInfo();	
		if(!json.isNull("status")){
			user.setTitle(json.getString("status"));
		}
		if(!json.isNull("message")){
			user.setContent(json.getString("message"));
		}
		// A user_info object with no photo, or with photo null, leaves url unset instead of
		// failing.
		if(!json.isNull("user_info")){
			JSONObject array=json.getJSONObject("user_info");
			if(!array.isNull("photo")){
				user.setUrl(array.getString("photo"));
			}
		}
		return user;
	}

}
