/*
 * Builds an ExpertProfile from a match-detail response. parseMatch reads each optional top-level
 * key in turn and fills one property per key. It hands nested objects to the parser instances held
 * in the fields, and hands odds, technical-stat and event arrays to four private helpers that
 * return typed BeanLists. Keys that are missing or JSON null are skipped, leaving that property as
 * the new ExpertProfile holds it. A value of the wrong JSON type raises JSONException, which
 * aborts the whole parse with no partial result returned.
 */
package com.sytelin.zqzb.v3.parser;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.EuropeOdds;
import com.sytelin.zqzb.model.JingCaiOdds;
import com.sytelin.zqzb.model.PlayerEvent;
import com.sytelin.zqzb.model.TechStat;
import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.v3.model.ExpertProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchDetailParser extends BaseParser {
	/**
	 * Each helper parser is created once per MatchDetailParser and reused for every call and every
	 * array element. tagParser handles tags, liveParser handles both zhibo and jijin, and
	 * chatParser handles chat_list.
	 */
	private LinkParser tagParser=new LinkParser();
	private NewsItemParser liveParser=new NewsItemParser();
	/**
	 * Referenced by its fully qualified name from a package outside this one; it parses the single
	 * lottery object.
	 */
	private com.sytelin.football.bet.MatchParser lotteryParser=new com.sytelin.football.bet.MatchParser();
	private MatchParser2 matchInfoParser=new MatchParser2();
	private DanmuParser chatParser=new DanmuParser();
	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseMatch(json);
	}

	/**
	 * The sections are independent of each other, but an exception in an earlier section stops the
	 * later ones from running.
	 */
	public ExpertProfile parseMatch(JSONObject json) throws JSONException{
		ExpertProfile match=new ExpertProfile();
		if(!json.isNull("status")){
			match.setName(json.getString("status"));
		}
		if(!json.isNull("message")){
			match.setIntroduction(json.getString("message"));
		}
		if(!json.isNull("tags")){
			JSONArray jsonArray=json.getJSONArray("tags");
			BeanList list=new BeanList();
			// List order follows the JSON array order. An empty array still sets an empty list,
			// whereas a missing key leaves matchSummaries unset.
			for(int i=0;i<jsonArray.length();i++){
				list.add(tagParser.parseLink(jsonArray.getJSONObject(i)));
			}
			match.setMatchSummaries(list);
		}
		if(!json.isNull("zhibo")){
			JSONArray jsonArray=json.getJSONArray("zhibo");
			BeanList list=new BeanList();
			for(int i=0;i<jsonArray.length();i++){
				list.add(liveParser.parseNewsItem(jsonArray.getJSONObject(i)));
			}
			match.setOrders(list);
		}
		// jijin entries go through the same NewsItemParser as zhibo, but are stored in
		// followOrders instead of orders.
		if(!json.isNull("jijin")){
			JSONArray jsonArray=json.getJSONArray("jijin");
			BeanList list=new BeanList();
			for(int i=0;i<jsonArray.length();i++){
				list.add(liveParser.parseNewsItem(jsonArray.getJSONObject(i)));
			}
			match.setFollowOrders(list);
		}
		// matchData and odds are objects whose sub-keys are each optional, so either sub-list can
		// be set without the other.
		if(!json.isNull("matchData")){
			JSONObject array=json.getJSONObject("matchData");
			if(!array.isNull("matchEvent")){				
				BeanList<PlayerEvent> list=parseEvents(array.getJSONArray("matchEvent"));
				match.setPlayerEvents(list);
			}
			if(!array.isNull("matchTech")){				
				BeanList<TechStat> list=parseTechStats(array.getJSONArray("matchTech"));
				match.setTechStats(list);
			}
		}
		if(!json.isNull("odds")){
			JSONObject array=json.getJSONObject("odds");
			if(!array.isNull("jc")){				
				BeanList<JingCaiOdds> list=parseJcOdds(array.getJSONArray("jc"));
				match.setJingCaiOdds(list);
			}
			if(!array.isNull("op")){				
				BeanList<EuropeOdds> list=parseOpOdds(array.getJSONArray("op"));
				match.setEuropeOdds(list);
			}
		}
		if(!json.isNull("lottery")){
			 match.setOddsRecord(lotteryParser.parseMatch(json.getJSONObject("lottery")));
		}
		if(!json.isNull("match_info")){
			 match.setMatchInfo(matchInfoParser.parseMatch(json.getJSONObject("match_info")));
		}
		// Chat entries are stored through setOddsDetails, the same setter PlayChatParser uses for
		// its chat_list.
		if(!json.isNull("chat_list")){
			BeanList list=new BeanList();
			JSONArray jsonArray=json.getJSONArray("chat_list");
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(chatParser.parseItem(jsonArray.getJSONObject(i)));
			}	
			match.setOddsDetails(list);
		}
		return match;
	}


	/**
	 * The three trend fields are read with getDouble. A numeric string such as "1.5" therefore
	 * becomes 1.5, while a non-numeric value throws JSONException.
	 */
	private BeanList<EuropeOdds> parseOpOdds(JSONArray jsonArray) throws JSONException {
		BeanList<EuropeOdds> list=new BeanList<EuropeOdds>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject array=jsonArray.getJSONObject(i);
			EuropeOdds news=new EuropeOdds();
			if(!array.isNull("MakerID")){
				news.setMakerId(array.getString("MakerID"));
			}
			if(!array.isNull("MatchID")){
				news.setMatchId(array.getString("MatchID"));
			}
			if(!array.isNull("LastTime")){
				news.setLastTime(array.getString("LastTime"));
			}
			if(!array.isNull("MakerCnName")){
				news.setMakerCnName(array.getString("MakerCnName"));
			}
			if(!array.isNull("WinOdds")){
				news.setWinOdds(array.getString("WinOdds"));
			}
			if(!array.isNull("DrawnOdds")){
				news.setDrawnOdds(array.getString("DrawnOdds"));
			}
			if(!array.isNull("LostOdds")){
				news.setLostOdds(array.getString("LostOdds"));
			}
			if(!array.isNull("pfl")){
				news.setPfl(array.getString("pfl"));
			}
			if(!array.isNull("WinTrend")){
				news.setWinTrend(array.getDouble("WinTrend"));
			}
			if(!array.isNull("DrawnTrend")){
				news.setDrawnTrend(array.getDouble("DrawnTrend"));
			}
			if(!array.isNull("LostTrend")){
				news.setLostTrend(array.getDouble("LostTrend"));
			}
			if(!array.isNull("Time")){
				news.setTime(array.getString("Time"));
			}
			list.add(news);
		}
		return list;
	}

	private BeanList<JingCaiOdds> parseJcOdds(JSONArray jsonArray) throws JSONException {
		BeanList<JingCaiOdds> list=new BeanList<JingCaiOdds>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject array=jsonArray.getJSONObject(i);
			JingCaiOdds news=new JingCaiOdds();
			if(!array.isNull("HomeGoals")){				
				news.setHomeGoals(array.getString("HomeGoals"));
			}
			if(!array.isNull("AwayGoals")){				
				news.setAwayGoals(array.getString("AwayGoals"));
			}
			if(!array.isNull("MatchState")){				
				news.setMatchState(array.getString("MatchState"));
			}
			if(!array.isNull("WinOdds")){				
				news.setWinOdds(array.getString("WinOdds"));
			}
			if(!array.isNull("DrawnOdds")){				
				news.setDrawnOdds(array.getString("DrawnOdds"));
			}
			if(!array.isNull("LostOdds")){				
				news.setLostOdds(array.getString("LostOdds"));
			}
			if(!array.isNull("pfl")){				
				news.setPfl(array.getString("pfl"));
			}
			if(!array.isNull("ID")){				
				news.setId(array.getString("ID"));
			}
			if(!array.isNull("Name")){				
				news.setName(array.getString("Name"));
			}
			if(!array.isNull("result")){				
				news.setResult(array.getString("result"));
			}
			// Rangqiu is the only field with a fallback: a missing or null value becomes an empty
			// string, so this property is always set on each JingCaiOdds.
			if(!array.isNull("Rangqiu")){				
				news.setRangqiu(array.getString("Rangqiu"));
			}else{
				news.setRangqiu("");
			}
			list.add(news);
		}
		return list;
	}

	/**
	 * Copies each matchTech element's f, s and t strings into first, second and third.
	 */
	private BeanList<TechStat> parseTechStats(JSONArray jsonArray) throws JSONException {
		BeanList<TechStat> list=new BeanList<TechStat>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject array=jsonArray.getJSONObject(i);
			TechStat news=new TechStat();
			if(!array.isNull("f")){				
				news.setFirst(array.getString("f"));
			}
			if(!array.isNull("s")){				
				news.setSecond(array.getString("s"));
			}
			if(!array.isNull("t")){				
				news.setThird(array.getString("t"));
			}
			list.add(news);
		}
		return list;
	}

	/**
	 * The player name comes from the PlayerNameJ key and the side from ISHomeAway.
	 */
	private BeanList<PlayerEvent> parseEvents(JSONArray jsonArray) throws JSONException {
		BeanList<PlayerEvent> list=new BeanList<PlayerEvent>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject array=jsonArray.getJSONObject(i);
			PlayerEvent news=new PlayerEvent();
			if(!array.isNull("PlayerNameJ")){				
				news.setPlayerName(array.getString("PlayerNameJ"));
			}
			if(!array.isNull("EventTime")){				
				news.setEventTime(array.getString("EventTime"));
			}
			if(!array.isNull("ISHomeAway")){				
				news.setHomeAway(array.getString("ISHomeAway"));
			}
			if(!array.isNull("EventType")){				
				news.setEventType(array.getString("EventType"));
			}
			list.add(news);
		}
		return list;
	}
	
}
