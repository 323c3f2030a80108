/*
 * Copies status, message and praise_num from a praise response into the phone, email and address
 * fields of a new ContactInfo. Any key that is missing or null is skipped.
 */
package com.sytelin.zqzb.v3.parser;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.v3.model.ContactInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PraiseParser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parsePraise(json);
	}

	/**
	 * Never returns null; when none of the keys are present, the ContactInfo comes back untouched.
	 */
	public ContactInfo parsePraise(JSONObject json) throws JSONException{
		
		ContactInfo news=new ContactInfo();
		if(!json.isNull("status")){
			news.setPhone(json.getString("status"));
		}
		if(!json.isNull("message")){
			news.setEmail(json.getString("message"));
		}
		if(!json.isNull("praise_num")){
			news.setAddress(json.getString("praise_num"));
		}
		return news;
	}
}
