/*
 * Turns a circle-list JSON reply into a CircleListResponse. parseCircleList copies status and
 * message, builds one CircleInfo per element of the "circle" array through parseCircles, and hands
 * the "post_list" array to a new CommentListParser. parse only delegates to parseCircleList. Every
 * key is optional: an absent or JSON-null key leaves the matching property unset instead of
 * throwing.
 */
package com.sytelin.zqzb.v3.parser;

import android.util.Log;

import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.v3.model.CircleInfo;
import com.sytelin.zqzb.v3.model.CircleListResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleListParser extends BaseParser{

	/**
	 * Fixed at false here, so the raw-reply log in parseCircleList stays off unless this initial
	 * value is changed.
	 */
	private boolean	debugLogging	= false;

	@Override
	public Entity parse(JSONObject jobj) throws JSONException{
		return parseCircleList(jobj);
	}

	public CircleListResponse parseCircleList(JSONObject jobj) throws JSONException{
		CircleListResponse ret = new CircleListResponse();

		if(debugLogging){
			Log.e(getClass().getName(), jobj.toString());
		}

		if(!jobj.isNull("status")){
			ret.setStatus(jobj.getString("status"));
		}

		if(!jobj.isNull("message")){
			ret.setMessage(jobj.getString("message"));
		}

		if(!jobj.isNull("circle")){
			ret.setCircles(parseCircles(jobj.getJSONArray("circle")));
		}

		if(!jobj.isNull("post_list")){
			ret.setPostList(new CommentListParser().parseArray(jobj.getJSONArray("post_list")));
		}

		return ret;
	}

	private BeanList<CircleInfo> parseCircles(JSONArray jSEcondaryItems) throws JSONException{
		BeanList<CircleInfo> ret = new BeanList<CircleInfo>();

		// Output keeps the array order and an empty array yields an empty list. An element that is
		// not an object makes getJSONObject throw, which aborts the whole parse.
		for(int i = 0; i < jSEcondaryItems.length(); i++){
			JSONObject jsonObj = jSEcondaryItems.getJSONObject(i);
			CircleInfo circle = new CircleInfo();

			if(!jsonObj.isNull("id")){
				circle.setId(jsonObj.getString("id"));
			}

			if(!jsonObj.isNull("type")){
				circle.setType(jsonObj.getString("type"));
			}

			if(!jsonObj.isNull("name")){
				circle.setName(jsonObj.getString("name"));
			}

			if(!jsonObj.isNull("logo")){
				circle.setLogo(jsonObj.getString("logo"));
			}

			if(!jsonObj.isNull("attention")){
				// getBoolean accepts a JSON boolean or the strings "true"/"false"; anything else
				// throws JSONException.
				circle.setAttention(jsonObj.getBoolean("attention"));
			}

			if(!jsonObj.isNull("attention_num")){
				circle.setAttentionNum(jsonObj.getString("attention_num"));
			}

			if(!jsonObj.isNull("topic_num")){
				circle.setTopicNum(jsonObj.getString("topic_num"));
			}

			ret.add(circle);
		}

		return ret;
	}

}
