/*
 * Builds an OwnerCard from a play-chat response. The status and message strings go to name and
 * description, and play_info is parsed by a NewsItemParser into orderInfo. Each chat_list element
 * is parsed by a DanmuParser into a list stored via setOddsDetails. Missing or null keys are
 * skipped.
 */
package com.sytelin.zqzb.v3.parser;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.v3.model.OwnerCard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayChatParser extends BaseParser {
	private NewsItemParser playInfoParser=new NewsItemParser();
	private DanmuParser chatParser=new DanmuParser();
	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parsePlayChat(json);
	}

	public OwnerCard parsePlayChat(JSONObject json) throws JSONException{
		OwnerCard result = new OwnerCard();
		
		if(!json.isNull("status")){
			result.setName(json.getString("status"));
		}
		if(!json.isNull("message")){
			result.setDescription(json.getString("message"));
		}
		if(!json.isNull("play_info")){
			result.setOrderInfo(playInfoParser.parseNewsItem(json.getJSONObject("play_info")));
		}
		// An empty chat_list still sets an empty list; both return paths give back the same
		// object.
		if(!json.isNull("chat_list")){
			BeanList chatList=new BeanList();
			JSONArray jsonArray = json.getJSONArray("chat_list");
			for (int i = 0; i < jsonArray.length(); i++) {
				chatList.add(chatParser.parseItem(jsonArray.getJSONObject(i)));
			}		
			result.setOddsDetails(chatList);return result;
		}
		return result;
	}
}
