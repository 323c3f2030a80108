/*
 * Parses a user-profile reply into a UserInfo2. Status and message are copied, then the name,
 * photo, user id and attention time from the nested "user" object, and "post_list" is passed to a
 * new CommentListParser.
 */
package com.sytelin.zqzb.v3.parser;

import android.util.Log;

import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.jingcai.helper.UserSession;
import com.sytelin.zqzb.model.UserInfo2;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoParser extends BaseParser{

	@Override
	public Entity parse(JSONObject jobj) throws JSONException{
		return parseUserInfo(jobj);
	}

	public UserInfo2 parseUserInfo(JSONObject jobj) throws JSONException{
		UserInfo2 ret = new UserInfo2();

		// The whole raw reply is logged at error level only while UserSession.debug is true.
		if(UserSession.debug){
			Log.e(getClass().getName(), jobj.toString());
		}

		if(!jobj.isNull("status")){
			ret.setStatus(jobj.getString("status"));
		}

		if(!jobj.isNull("message")){
			ret.setMessage(jobj.getString("message"));
		}

		if(!jobj.isNull("user")){
			// getJSONObject throws JSONException if "user" is present but is not an object, which
			// aborts the parse.
			JSONObject user = jobj.getJSONObject("user");

			if(!user.isNull("user_name")){
				ret.setUserName(user.getString("user_name"));
			}

			if(!user.isNull("photo")){
				ret.setPhoto(user.getString("photo"));
			}

			if(!user.isNull("userid")){
				ret.setUserId(user.getString("userid"));
			}

			if(!user.isNull("attention_time")){
				ret.setAttentionTime(user.getString("attention_time"));
			}
		}

		if(!jobj.isNull("post_list")){
			ret.setPostList(new CommentListParser().parseArray(jobj.getJSONArray("post_list")));
		}

		return ret;
	}

}
