/*
 * Parses a topic response into a FollowListResponse whose topics value is a list of lists. Each
 * group in "topics" becomes a BeanList tagged with the group's "type" and holding the results of
 * parser.parseTopic for its "item" array. The single TopicItemParser is created in the constructor
 * and reused for every call.
 */
package com.sytelin.zqzb.v3.parser;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.v3.model.FollowListResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicListParser extends BaseParser{

	private TopicItemParser parser;

	public TopicListParser() {
		super();
		parser = new TopicItemParser();
	}

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseItem(json);
	}

	public FollowListResponse parseItem(JSONObject json) throws JSONException {
		FollowListResponse r = new FollowListResponse();
		if(!json.isNull("status")){
			r.setStatus(json.getString("status"));
		}
		if(!json.isNull("message")){
			r.setMessage(json.getString("message"));
		}
		if(!json.isNull("topics")){
			JSONArray topics = json.getJSONArray("topics");
			// A raw BeanList whose elements are the inner tagged BeanLists.
			BeanList list = new BeanList();
			for(int i=0;i<topics.length();i++){
				BeanList l = new BeanList();
				JSONObject obj = topics.getJSONObject(i);
				if(!obj.isNull("type")){
					l.setTag(obj.getString("type"));
				}
				if(!obj.isNull("item")){
					JSONArray item = obj.getJSONArray("item");
					for(int j=0;j<item.length();j++){
						l.add(parser.parseTopic(item.getJSONObject(j)));
					}
				}
				// A group is added even without an item array, as an empty tagged list.
				list.add(l);
			}
			r.setTopics(list);
		}
		return r;
	}
}
