/*
 * Bundles the lists behind a match detail view: JingCaiOdds rows, EuropeOdds, PlayerEvent events,
 * two OrderInfo lists, TechStat stats and MatchSummary2 entries, plus two logo strings, a dyjId
 * and an OddsHistory header. Most lists are reachable under two getter names, so different screens
 * read the same list without copying it. Setters exist only for the underlying names. Every list
 * starts empty, while header starts null.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

/**
 * Match detail of the old and jingcai screens: tabs, the lottery header, lineups, odds, events and stats.
 */
public class MatchDetail2 implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private BeanList<JingCaiOdds> jingCaiOdds = new BeanList<JingCaiOdds>();
	private String awayLogo = "";
	private String dyjId = "";
	private BeanList<EuropeOdds> europeOdds = new BeanList<EuropeOdds>();
	private BeanList<PlayerEvent> events = new BeanList<PlayerEvent>();
	private BeanList<OrderInfo> fundPlayInfos = new BeanList<OrderInfo>();
	/**
	 * No initial value, so getHeader returns null until setHeader runs.
	 */
	private OddsHistory header;
	private String homeLogo = "";
	private BeanList<TechStat> techStats = new BeanList<TechStat>();
	private BeanList<OrderInfo> playInfos = new BeanList<OrderInfo>();
	private BeanList<MatchSummary2> summaries = new BeanList<MatchSummary2>();

	/**
	 * Same list as getJingCaiOdds, so rows added through one are seen through the other.
	 */
	public BeanList<JingCaiOdds> getAsiaOdds() {
		return jingCaiOdds;
	}

	/**
	 * Returns fundPlayInfos, the list getFundPlayInfos also returns; getHomeLineup likewise
	 * returns playInfos, the list behind getPlayInfos.
	 */
	public BeanList<OrderInfo> getAwayLineup() {
		return fundPlayInfos;
	}

	public String getAwayLogo() {
		return awayLogo;
	}

	public String getDyjId() {
		return dyjId;
	}

	public BeanList<EuropeOdds> getEuropeOdds() {
		return europeOdds;
	}

	public BeanList<PlayerEvent> getEvents() {
		return events;
	}

	public BeanList<OrderInfo> getFundPlayInfos() {
		return fundPlayInfos;
	}

	public OddsHistory getHeader() {
		return header;
	}

	public BeanList<OrderInfo> getHomeLineup() {
		return playInfos;
	}

	public String getHomeLogo() {
		return homeLogo;
	}

	public BeanList<JingCaiOdds> getJingCaiOdds() {
		return jingCaiOdds;
	}

	/**
	 * Same list as getEvents.
	 */
	public BeanList<PlayerEvent> getMatchEvent() {
		return events;
	}

	public BeanList<TechStat> getMatchTech() {
		return techStats;
	}

	public BeanList<OrderInfo> getPlayInfos() {
		return playInfos;
	}

	public BeanList<MatchSummary2> getSummaries() {
		return summaries;
	}

	/**
	 * Same list as getSummaries, so the tab list and the summary list can never differ.
	 */
	public BeanList<MatchSummary2> getTabs() {
		return summaries;
	}

	public BeanList<TechStat> getTechStats() {
		return techStats;
	}

	public void setJingCaiOdds(BeanList<JingCaiOdds> jingCaiOdds) {
		this.jingCaiOdds = jingCaiOdds;
	}

	public void setAwayLogo(String awayLogo) {
		this.awayLogo = awayLogo;
	}

	public void setDyjId(String dyjId) {
		this.dyjId = dyjId;
	}

	public void setEuropeOdds(BeanList<EuropeOdds> europeOdds) {
		this.europeOdds = europeOdds;
	}

	public void setEvents(BeanList<PlayerEvent> events) {
		this.events = events;
	}

	public void setFundPlayInfos(BeanList<OrderInfo> fundPlayInfos) {
		this.fundPlayInfos = fundPlayInfos;
	}

	public void setHeader(OddsHistory header) {
		this.header = header;
	}

	public void setHomeLogo(String homeLogo) {
		this.homeLogo = homeLogo;
	}

	/**
	 * Replacing techStats changes what both getTechStats and getMatchTech return.
	 */
	public void setTechStats(BeanList<TechStat> techStats) {
		this.techStats = techStats;
	}

	public void setPlayInfos(BeanList<OrderInfo> playInfos) {
		this.playInfos = playInfos;
	}

	public void setSummaries(BeanList<MatchSummary2> summaries) {
		this.summaries = summaries;
	}
}
