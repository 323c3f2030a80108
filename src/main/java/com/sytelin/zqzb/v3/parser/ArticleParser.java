/*
 * Builds a ProfileInfo from an article response. The top-level status and message strings are
 * copied into it, along with seven fields of the first element of the info array. Each key is
 * copied only when present and non-null, so an absent key leaves its property as a new ProfileInfo
 * holds it.
 */
package com.sytelin.zqzb.v3.parser;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.v3.model.ProfileInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleParser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseArticle(json);
	}

	public ProfileInfo parseArticle(JSONObject json) throws JSONException{
		
		ProfileInfo news=new ProfileInfo();
		if(!json.isNull("status")){
			news.setNickname(json.getString("status"));
		}
		if(!json.isNull("message")){
			news.setGender(json.getString("message"));
		}
		if(!json.isNull("info")){
			// If info is not an array, or its first element is not an object, JSONException
			// propagates and no ProfileInfo is returned.
			JSONArray jsonArray=json.getJSONArray("info");
			// An empty info array leaves every article field unset, and elements after index 0 are
			// never read.
			if(jsonArray.length()>0){
				JSONObject array=jsonArray.getJSONObject(0);
				if(!array.isNull("id")){
					news.setCity(array.getString("id"));
				}
				if(!array.isNull("title")){
					news.setProvince(array.getString("title"));
				}
				if(!array.isNull("big_img")){
					news.setBirthday(array.getString("big_img"));
				}
				if(!array.isNull("source_from")){
					news.setEducation(array.getString("source_from"));
				}
				if(!array.isNull("time")){
					news.setOccupation(array.getString("time"));
				}
				if(!array.isNull("content")){
					news.setSignature(array.getString("content"));
				}
				if(!array.isNull("comment_num")){
					news.setHobby(array.getString("comment_num"));
				}
			}
		}
		return news;
	}
}
