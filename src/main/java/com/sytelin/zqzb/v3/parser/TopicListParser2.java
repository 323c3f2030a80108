/*
 * Parses a follow-list reply into a FollowListResponse. Status, message, the id_list_book and
 * id_list_push strings and the push policy are copied as text, and the held TopicItemParser turns
 * each element of "topics" into a Ticket.
 */
package com.sytelin.zqzb.v3.parser;

import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.v3.model.FollowListResponse;
import com.sytelin.zqzb.v3.model.Ticket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicListParser2 extends BaseParser{

	/**
	 * One TopicItemParser per instance is reused for every topic; it holds no fields, so nothing
	 * carries over between calls.
	 */
	private TopicItemParser	topicParser	= new TopicItemParser();

	@Override
	public Entity parse(JSONObject jobj) throws JSONException{
		return parseFollowList(jobj);
	}

	public FollowListResponse parseFollowList(JSONObject jobj) throws JSONException{
		FollowListResponse ret = new FollowListResponse();

		if(!jobj.isNull("status")){
			ret.setStatus(jobj.getString("status"));
		}

		if(!jobj.isNull("message")){
			ret.setMessage(jobj.getString("message"));
		}

		if(!jobj.isNull("id_list_book")){
			ret.setIdListBook(jobj.getString("id_list_book"));
		}

		if(!jobj.isNull("id_list_push")){
			ret.setIdListPush(jobj.getString("id_list_push"));
		}

		if(!jobj.isNull("push_policy")){
			ret.setPushPolicy(jobj.getString("push_policy"));
		}

		if(!jobj.isNull("topics")){
			JSONArray jarray = jobj.getJSONArray("topics");
			BeanList<Ticket> topics = new BeanList<Ticket>();
			// Topics keep the array order. A missing "topics" key leaves topics unset rather than
			// empty.
			for(int i = 0; i < jarray.length(); i++){
				Ticket topic = topicParser.parseTopic(jarray.getJSONObject(i));
				topics.add(topic);
			}
			ret.setTopics(topics);
		}

		return ret;
	}

}
