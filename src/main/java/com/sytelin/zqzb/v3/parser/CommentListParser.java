/*
 * Turns comment-list JSON into a BeanList of Post objects. parseList, which parse also reaches,
 * reads the "data" array only when "status" equals "_0000"; otherwise it returns an empty list.
 * parseArray maps each array element to a Post and copies only the keys that are present and
 * non-null, so the others keep the Post's defaults.
 */
package com.sytelin.zqzb.v3.parser;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.v3.model.Post;
import com.umeng.socialize.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListParser extends BaseParser{
	/**
	 * When set, parseList logs the whole payload through Log.e.
	 */
	private boolean debug = false;
	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseList(json);
	}

	public BeanList<Post> parseList(JSONObject json) throws JSONException {
		if(debug){
			Log.e(getClass().getName(),json.toString());
		}
		BeanList<Post> list = new BeanList<Post>();
		// A missing status, any other status or a missing data array all give an empty list, not
		// null.
		if(!json.isNull("status")){
			if("_0000".equals(json.getString("status"))){
				if(!json.isNull("data")){
					JSONArray array = json.getJSONArray("data");
					// parseArray needs no status wrapper; CommentPageParser calls it directly on
					// its own arrays.
					list.addAll(parseArray(array));
				}
			}
		}
		
		return list;
	}
	
	public BeanList<Post> parseArray(JSONArray array) throws JSONException{
		BeanList<Post> list = new BeanList<Post>();
		for(int i=0;i<array.length();i++){
			// An element that is not an object throws JSONException and abandons the whole list.
			JSONObject o = array.getJSONObject(i);
			Post u = new Post();
			if(!o.isNull("id")){
				u.setId(o.getString("id"));
			}
			if(!o.isNull("time")){
				u.setTime(o.getString("time"));
			}
			if(!o.isNull("match_id")){
				u.setMatchId(o.getString("match_id"));
			}
			if(!o.isNull("circle_id")){
				u.setCircleId(o.getString("circle_id"));
			}
			if(!o.isNull("userid")){
				u.setUserId(o.getString("userid"));
			}
			if(!o.isNull("reply_id")){
				u.setReplyId(o.getString("reply_id"));
			}
			if(!o.isNull("content")){
				u.setContent(o.getString("content"));
			}
			if(!o.isNull("praise_num")){
				// Counts are kept as text; getString turns numeric JSON values into strings.
				u.setPraiseNum(o.getString("praise_num"));
			}
			if(!o.isNull("reply_num")){
				u.setReplyNum(o.getString("reply_num"));
			}
			if(!o.isNull("plat_form")){
				u.setPlatForm(o.getString("plat_form"));
			}
			if(!o.isNull("browse_num")){
				u.setBrowseNum(o.getString("browse_num"));
			}
			if(!o.isNull("photo")){
				u.setPhoto(o.getString("photo"));
			}
			if(!o.isNull("user_name")){
				u.setUserName(o.getString("user_name"));
			}
			if(!o.isNull("praise")){
				// getBoolean accepts booleans or the strings "true"/"false" and throws on anything
				// else.
				u.setPraise(o.getBoolean("praise"));
			}
			if(!o.isNull("img")){
				u.setImg(o.getString("img"));
			}
			if(!o.isNull("thumbnail")){
				u.setThumbnail(o.getString("thumbnail"));
			}
			if(!o.isNull("img_url_head")){
				u.setImgUrlHead(o.getString("img_url_head"));
			}
			if(!o.isNull("hot")){
				u.setHot(o.getString("hot"));
			}
			list.add(u);
		}
		return list;
	}
}
