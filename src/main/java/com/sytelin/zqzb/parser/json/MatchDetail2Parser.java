package com.sytelin.zqzb.parser.json;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.EuropeOdds;
import com.sytelin.zqzb.model.JingCaiOdds;
import com.sytelin.zqzb.model.MatchDetail2;
import com.sytelin.zqzb.model.MatchSummary2;
import com.sytelin.zqzb.model.OddsHistory;
import com.sytelin.zqzb.model.OrderInfo;
import com.sytelin.zqzb.model.PlayerEvent;
import com.sytelin.zqzb.model.TechStat;
import com.sytelin.zqzb.parsing.base.BaseParser;
import com.sytelin.zqzb.v3.parser.LinkParser;
import com.sytelin.zqzb.v3.parser.LotteryParser;
import com.sytelin.zqzb.v3.parser.NewsItemParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Match detail of the old and jingcai screens, in the shapes of the v3 match detail: tags, zhibo, jijin, jc and op odds, matchEvent, matchTech and the lottery.
 */
public class MatchDetail2Parser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseMatchDetail2(json);
	}

	public MatchDetail2 parseMatchDetail2(JSONObject json) throws JSONException {
		MatchDetail2 item = new MatchDetail2();
		if (!json.isNull("jc")) {
			item.setJingCaiOdds(parseJingCaiOddsList(json.getJSONArray("jc")));
		}
		if (!json.isNull("away_lineup")) {
			item.setAwayLineup(parseOrderInfoList(json.getJSONArray("away_lineup")));
		}
		if (!json.isNull("away_logo")) {
			item.setAwayLogo(json.getString("away_logo"));
		}
		if (!json.isNull("dyj_id")) {
			item.setDyjId(json.getString("dyj_id"));
		}
		if (!json.isNull("op")) {
			item.setEuropeOdds(parseEuropeOddsList(json.getJSONArray("op")));
		}
		if (!json.isNull("matchEvent")) {
			item.setEvents(parsePlayerEventList(json.getJSONArray("matchEvent")));
		}
		if (!json.isNull("jijin")) {
			item.setFundPlayInfos(parseOrderInfoList(json.getJSONArray("jijin")));
		}
		if (!json.isNull("lottery")) {
			item.setHeader(new LotteryParser().parseItem(json.getJSONObject("lottery")));
		}
		if (!json.isNull("home_lineup")) {
			item.setHomeLineup(parseOrderInfoList(json.getJSONArray("home_lineup")));
		}
		if (!json.isNull("home_logo")) {
			item.setHomeLogo(json.getString("home_logo"));
		}
		if (!json.isNull("matchTech")) {
			item.setTechStats(parseTechStatList(json.getJSONArray("matchTech")));
		}
		if (!json.isNull("zhibo")) {
			item.setPlayInfos(parseOrderInfoList(json.getJSONArray("zhibo")));
		}
		if (!json.isNull("tags")) {
			item.setSummaries(parseMatchSummary2List(json.getJSONArray("tags")));
		}
		return item;
	}

	public BeanList<JingCaiOdds> parseJingCaiOddsList(JSONArray array) throws JSONException {
		BeanList<JingCaiOdds> list = new BeanList<JingCaiOdds>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseJingCaiOdds(array.getJSONObject(i)));
		}
		return list;
	}

	public JingCaiOdds parseJingCaiOdds(JSONObject json) throws JSONException {
		JingCaiOdds item = new JingCaiOdds();
		if (!json.isNull("AwayGoals")) {
			item.setAwayGoals(json.getString("AwayGoals"));
		}
		if (!json.isNull("DrawnOdds")) {
			item.setDrawnOdds(json.getString("DrawnOdds"));
		}
		if (!json.isNull("HomeGoals")) {
			item.setHomeGoals(json.getString("HomeGoals"));
		}
		if (!json.isNull("ID")) {
			item.setId(json.getString("ID"));
		}
		if (!json.isNull("LostOdds")) {
			item.setLostOdds(json.getString("LostOdds"));
		}
		if (!json.isNull("MatchState")) {
			item.setMatchState(json.getString("MatchState"));
		}
		if (!json.isNull("Name")) {
			item.setName(json.getString("Name"));
		}
		if (!json.isNull("pfl")) {
			item.setPfl(json.getString("pfl"));
		}
		if (!json.isNull("Rangqiu")) {
			item.setRangqiu(json.getString("Rangqiu"));
		}
		if (!json.isNull("result")) {
			item.setResult(json.getString("result"));
		}
		if (!json.isNull("WinOdds")) {
			item.setWinOdds(json.getString("WinOdds"));
		}
		return item;
	}

	public BeanList<OrderInfo> parseOrderInfoList(JSONArray array) throws JSONException {
		BeanList<OrderInfo> list = new BeanList<OrderInfo>();
		for (int i = 0; i < array.length(); i++) {
			list.add(new NewsItemParser().parseNewsItem(array.getJSONObject(i)));
		}
		return list;
	}

	public BeanList<EuropeOdds> parseEuropeOddsList(JSONArray array) throws JSONException {
		BeanList<EuropeOdds> list = new BeanList<EuropeOdds>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseEuropeOdds(array.getJSONObject(i)));
		}
		return list;
	}

	public EuropeOdds parseEuropeOdds(JSONObject json) throws JSONException {
		EuropeOdds item = new EuropeOdds();
		if (!json.isNull("DrawnOdds")) {
			item.setDrawnOdds(json.getString("DrawnOdds"));
		}
		if (!json.isNull("DrawnTrend")) {
			item.setDrawnTrend(json.getDouble("DrawnTrend"));
		}
		if (!json.isNull("LastTime")) {
			item.setLastTime(json.getString("LastTime"));
		}
		if (!json.isNull("LostOdds")) {
			item.setLostOdds(json.getString("LostOdds"));
		}
		if (!json.isNull("LostTrend")) {
			item.setLostTrend(json.getDouble("LostTrend"));
		}
		if (!json.isNull("MakerCnName")) {
			item.setMakerCnName(json.getString("MakerCnName"));
		}
		if (!json.isNull("MakerID")) {
			item.setMakerId(json.getString("MakerID"));
		}
		if (!json.isNull("MatchID")) {
			item.setMatchId(json.getString("MatchID"));
		}
		if (!json.isNull("pfl")) {
			item.setPfl(json.getString("pfl"));
		}
		if (!json.isNull("Time")) {
			item.setTime(json.getString("Time"));
		}
		if (!json.isNull("WinOdds")) {
			item.setWinOdds(json.getString("WinOdds"));
		}
		if (!json.isNull("WinTrend")) {
			item.setWinTrend(json.getDouble("WinTrend"));
		}
		return item;
	}

	public BeanList<PlayerEvent> parsePlayerEventList(JSONArray array) throws JSONException {
		BeanList<PlayerEvent> list = new BeanList<PlayerEvent>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parsePlayerEvent(array.getJSONObject(i)));
		}
		return list;
	}

	public PlayerEvent parsePlayerEvent(JSONObject json) throws JSONException {
		PlayerEvent item = new PlayerEvent();
		if (!json.isNull("EventTime")) {
			item.setEventTime(json.getString("EventTime"));
		}
		if (!json.isNull("EventType")) {
			item.setEventType(json.getString("EventType"));
		}
		if (!json.isNull("ISHomeAway")) {
			item.setHomeAway(json.getString("ISHomeAway"));
		}
		if (!json.isNull("PlayerNameJ")) {
			item.setPlayerName(json.getString("PlayerNameJ"));
		}
		return item;
	}

	public BeanList<TechStat> parseTechStatList(JSONArray array) throws JSONException {
		BeanList<TechStat> list = new BeanList<TechStat>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseTechStat(array.getJSONObject(i)));
		}
		return list;
	}

	public TechStat parseTechStat(JSONObject json) throws JSONException {
		TechStat item = new TechStat();
		if (!json.isNull("f")) {
			item.setFirst(json.getString("f"));
		}
		if (!json.isNull("s")) {
			item.setSecond(json.getString("s"));
		}
		if (!json.isNull("t")) {
			item.setThird(json.getString("t"));
		}
		return item;
	}

	public BeanList<MatchSummary2> parseMatchSummary2List(JSONArray array) throws JSONException {
		BeanList<MatchSummary2> list = new BeanList<MatchSummary2>();
		for (int i = 0; i < array.length(); i++) {
			list.add((MatchSummary2) new LinkParser().parse(array.getJSONObject(i)));
		}
		return list;
	}
}
