/*
 * Copies one message object into a Message2, taking only keys that are present and non-null. The
 * related ids for user, news, comment, circle, topic, post and reply are stored as text, and
 * nothing here resolves them. MessageListParser calls parseItem for each list element.
 */
package com.sytelin.zqzb.v3.parser;

import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.v3.model.Message2;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser extends BaseParser{

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseItem(json);
	}

	public Message2 parseItem(JSONObject json) throws JSONException {
		Message2 message = new Message2();
		if(!json.isNull("face_logo")){
			message.setFaceLogo(json.getString("face_logo"));
		}
		if(!json.isNull("name")){
			message.setName(json.getString("name"));
		}
		if(!json.isNull("message_type")){
			message.setMessageType(json.getString("message_type"));
		}
		if(!json.isNull("time")){
			message.setTime(json.getString("time"));
		}
		if(!json.isNull("content")){
			message.setContent(json.getString("content"));
		}
		// getBoolean accepts booleans or the strings "true"/"false". Any other value throws, and
		// inside MessageListParser that fails the whole list.
		if(!json.isNull("is_new")){
			message.setNew(json.getBoolean("is_new"));
		}
		// jump_id and jump_type are stored side by side as text.
		if(!json.isNull("jump_id")){
			message.setJumpId(json.getString("jump_id"));
		}
		if(!json.isNull("jump_type")){
			message.setJumpType(json.getString("jump_type"));
		}
		if(!json.isNull("user_id")){
			message.setUserId(json.getString("user_id"));
		}
		if(!json.isNull("news_id")){
			message.setNewsId(json.getString("news_id"));
		}
		if(!json.isNull("comment_id")){
			message.setCommentId(json.getString("comment_id"));
		}
		if(!json.isNull("circle_id")){
			message.setCircleId(json.getString("circle_id"));
		}
		if(!json.isNull("topic_id")){
			message.setTopicId(json.getString("topic_id"));
		}
		if(!json.isNull("post_id")){
			message.setPostId(json.getString("post_id"));
		}
		if(!json.isNull("reply_id")){
			message.setReplyId(json.getString("reply_id"));
		}
		// post_user is taken as text through getString, which also turns numbers into strings.
		if(!json.isNull("post_user")){
			message.setPostUser(json.getString("post_user"));
		}
		return message;
	}
}
