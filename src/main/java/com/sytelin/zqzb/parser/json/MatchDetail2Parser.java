/*
 * Assembles a MatchDetail2 from one reply object, one optional key at a time. Odds, player events
 * and tech stats are parsed by local list helpers; the header goes to LotteryParser.parseItem,
 * play info arrays to NewsItemParser.parseNewsItem and the tags array to LinkParser.parse. Each
 * nested reader creates a fresh parser per call and shares no state, so key order does not matter,
 * but one malformed nested value throws JSONException and no partial detail is returned.
 */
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
 * Match detail of the old and jingcai screens.
 */
public class MatchDetail2Parser extends BaseParser {

	@Override
	public Entity parse(JSONObject json) throws JSONException {
		return parseMatchDetail2(json);
	}

	public MatchDetail2 parseMatchDetail2(JSONObject json) throws JSONException {
		MatchDetail2 item = new MatchDetail2();
		if (!json.isNull("jing_cai_odds")) {
			item.setJingCaiOdds(parseJingCaiOddsList(json.getJSONArray("jing_cai_odds")));
		}
		if (!json.isNull("away_logo")) {
			item.setAwayLogo(json.getString("away_logo"));
		}
		if (!json.isNull("dyj_id")) {
			item.setDyjId(json.getString("dyj_id"));
		}
		if (!json.isNull("europe_odds")) {
			item.setEuropeOdds(parseEuropeOddsList(json.getJSONArray("europe_odds")));
		}
		if (!json.isNull("events")) {
			item.setEvents(parsePlayerEventList(json.getJSONArray("events")));
		}
		// fund_play_infos and play_infos share parseOrderInfoList, so both arrays must hold
		// objects of the shape NewsItemParser reads.
		if (!json.isNull("fund_play_infos")) {
			item.setFundPlayInfos(parseOrderInfoList(json.getJSONArray("fund_play_infos")));
		}
		if (!json.isNull("header")) {
			// header must be an object; getJSONObject throws on any other type.
			item.setHeader(new LotteryParser().parseItem(json.getJSONObject("header")));
		}
		if (!json.isNull("home_logo")) {
			item.setHomeLogo(json.getString("home_logo"));
		}
		if (!json.isNull("tech_stats")) {
			item.setTechStats(parseTechStatList(json.getJSONArray("tech_stats")));
		}
		if (!json.isNull("play_infos")) {
			item.setPlayInfos(parseOrderInfoList(json.getJSONArray("play_infos")));
		}
		if (!json.isNull("tags")) {
			// The tags array is what fills setSummaries.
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

	/**
	 * Every jingcai field, odds included, is kept as a string, so the reply's formatting survives
	 * and any arithmetic must parse it first.
	 */
	public JingCaiOdds parseJingCaiOdds(JSONObject json) throws JSONException {
		JingCaiOdds item = new JingCaiOdds();
		if (!json.isNull("away_goals")) {
			item.setAwayGoals(json.getString("away_goals"));
		}
		if (!json.isNull("drawn_odds")) {
			item.setDrawnOdds(json.getString("drawn_odds"));
		}
		if (!json.isNull("home_goals")) {
			item.setHomeGoals(json.getString("home_goals"));
		}
		if (!json.isNull("id")) {
			item.setId(json.getString("id"));
		}
		if (!json.isNull("lost_odds")) {
			item.setLostOdds(json.getString("lost_odds"));
		}
		if (!json.isNull("match_state")) {
			item.setMatchState(json.getString("match_state"));
		}
		if (!json.isNull("name")) {
			item.setName(json.getString("name"));
		}
		if (!json.isNull("pfl")) {
			item.setPfl(json.getString("pfl"));
		}
		if (!json.isNull("rangqiu")) {
			item.setRangqiu(json.getString("rangqiu"));
		}
		if (!json.isNull("result")) {
			item.setResult(json.getString("result"));
		}
		if (!json.isNull("win_odds")) {
			item.setWinOdds(json.getString("win_odds"));
		}
		return item;
	}

	public BeanList<EuropeOdds> parseEuropeOddsList(JSONArray array) throws JSONException {
		BeanList<EuropeOdds> list = new BeanList<EuropeOdds>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseEuropeOdds(array.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * Odds stay strings, but the three trend keys are read with getDouble, which accepts a number
	 * or a numeric string: "-0.05" becomes -0.05, while a non-numeric trend throws and fails the
	 * whole detail.
	 */
	public EuropeOdds parseEuropeOdds(JSONObject json) throws JSONException {
		EuropeOdds item = new EuropeOdds();
		if (!json.isNull("drawn_odds")) {
			item.setDrawnOdds(json.getString("drawn_odds"));
		}
		if (!json.isNull("drawn_trend")) {
			item.setDrawnTrend(json.getDouble("drawn_trend"));
		}
		if (!json.isNull("last_time")) {
			item.setLastTime(json.getString("last_time"));
		}
		if (!json.isNull("lost_odds")) {
			item.setLostOdds(json.getString("lost_odds"));
		}
		if (!json.isNull("lost_trend")) {
			item.setLostTrend(json.getDouble("lost_trend"));
		}
		if (!json.isNull("maker_cn_name")) {
			item.setMakerCnName(json.getString("maker_cn_name"));
		}
		if (!json.isNull("maker_id")) {
			item.setMakerId(json.getString("maker_id"));
		}
		if (!json.isNull("match_id")) {
			item.setMatchId(json.getString("match_id"));
		}
		if (!json.isNull("pfl")) {
			item.setPfl(json.getString("pfl"));
		}
		if (!json.isNull("time")) {
			item.setTime(json.getString("time"));
		}
		if (!json.isNull("win_odds")) {
			item.setWinOdds(json.getString("win_odds"));
		}
		if (!json.isNull("win_trend")) {
			item.setWinTrend(json.getDouble("win_trend"));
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

	/**
	 * An event with none of the four keys still adds an empty PlayerEvent, keeping list positions
	 * aligned with the array.
	 */
	public PlayerEvent parsePlayerEvent(JSONObject json) throws JSONException {
		PlayerEvent item = new PlayerEvent();
		if (!json.isNull("event_time")) {
			item.setEventTime(json.getString("event_time"));
		}
		if (!json.isNull("event_type")) {
			item.setEventType(json.getString("event_type"));
		}
		if (!json.isNull("home_away")) {
			item.setHomeAway(json.getString("home_away"));
		}
		if (!json.isNull("player_name")) {
			item.setPlayerName(json.getString("player_name"));
		}
		return item;
	}

	/**
	 * Each element goes through a new NewsItemParser, and unlike BetSlipParser no list fields are
	 * overwritten afterwards.
	 */
	public BeanList<OrderInfo> parseOrderInfoList(JSONArray array) throws JSONException {
		BeanList<OrderInfo> list = new BeanList<OrderInfo>();
		for (int i = 0; i < array.length(); i++) {
			list.add(new NewsItemParser().parseNewsItem(array.getJSONObject(i)));
		}
		return list;
	}

	public BeanList<TechStat> parseTechStatList(JSONArray array) throws JSONException {
		BeanList<TechStat> list = new BeanList<TechStat>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseTechStat(array.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * first, second and third are copied as strings; an absent key leaves that column unset.
	 */
	public TechStat parseTechStat(JSONObject json) throws JSONException {
		TechStat item = new TechStat();
		if (!json.isNull("first")) {
			item.setFirst(json.getString("first"));
		}
		if (!json.isNull("second")) {
			item.setSecond(json.getString("second"));
		}
		if (!json.isNull("third")) {
			item.setThird(json.getString("third"));
		}
		return item;
	}

	/**
	 * The cast relies on LinkParser.parse returning a MatchSummary2 for each element; any other
	 * Entity would throw ClassCastException here rather than JSONException.
	 */
	public BeanList<MatchSummary2> parseMatchSummary2List(JSONArray array) throws JSONException {
		BeanList<MatchSummary2> list = new BeanList<MatchSummary2>();
		for (int i = 0; i < array.length(); i++) {
			list.add((MatchSummary2) new LinkParser().parse(array.getJSONObject(i)));
		}
		return list;
	}
}
