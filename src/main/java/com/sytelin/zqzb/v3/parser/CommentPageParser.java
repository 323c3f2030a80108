/*
 * Builds a CommentPage from one response: status, message, praise and reply counts, and two Post
 * lists, "data" and "base", both produced by CommentListParser.parseArray. Unlike
 * CommentListParser.parseList, no status check gates the lists, so they are filled whatever the
 * status says.
 */
package com.sytelin.zqzb.v3.parser;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.v3.model.CommentPage;
import com.sytelin.zqzb.v3.model.Post;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentPageParser extends BaseParser {
	private boolean debug = false;

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseItem(json);
	}

	public CommentPage parseItem(JSONObject json) throws JSONException {
		CommentPage comment = new CommentPage();
		if(debug){
			System.out.println(getClass().getName()+json.toString());
		}
		// Absent or null keys leave that setter uncalled, so the field keeps CommentPage's
		// default.
		if(!json.isNull("status")){
			comment.setStatus(json.getString("status"));
		}
		if(!json.isNull("message")){
			comment.setMessage(json.getString("message"));
		}
		
		if(!json.isNull("data")){
			CommentListParser uParser = new CommentListParser();
			BeanList<Post> list = uParser.parseArray(json.getJSONArray("data"));
			comment.setData(list);
		}
		if(!json.isNull("praise_num")){
			comment.setPraiseNum(json.getString("praise_num"));
		}
		if(!json.isNull("reply_num")){
			comment.setReplyNum(json.getString("reply_num"));
		}
		
		if(!json.isNull("base")){
			JSONArray baseArray = json.getJSONArray("base");
			// A second parser instance is harmless because parseArray keeps no state between
			// calls.
			CommentListParser uParser = new CommentListParser();
			comment.setBase(uParser.parseArray(baseArray));
		}
		return comment;
	}
}
