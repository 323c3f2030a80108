/*
 * Serializable bean holding a reply's two texts, a match, an odds record, and lists of summaries,
 * orders, odds, events, stats and odds details. Most list setters copy elements into the bean's
 * own list, so a list fetched from a getter stays the same object across later sets.
 * setMatchSummaries and the single-object setters replace the reference instead. A second group of
 * getters exposes the same fields under the names the v3 match screens use, with some fields
 * reachable under two names.
 */
package com.sytelin.zqzb.v3.model;

import com.sytelin.football.bet.OddsRecord;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.EuropeOdds;
import com.sytelin.zqzb.model.JingCaiOdds;
import com.sytelin.zqzb.model.MatchInfo;
import com.sytelin.zqzb.model.MatchSummary2;
import com.sytelin.zqzb.model.OddsDetail;
import com.sytelin.zqzb.model.OrderInfo;
import com.sytelin.zqzb.model.PlayerEvent;
import com.sytelin.zqzb.model.TechStat;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or changing
 * members changes it, and copies serialized before the change no longer load.
 */
@SuppressWarnings("serial")
public class ExpertProfile implements Entity, Serializable {
  
  private String name = "";
  private String introduction = "";
  /**
   * matchInfo and oddsRecord are null until set, while every list starts empty.
   */
  private MatchInfo matchInfo;
  private BeanList<MatchSummary2> matchSummaries = new BeanList<MatchSummary2>();
  private BeanList<OrderInfo> orders = new BeanList<OrderInfo>();
  private BeanList<OrderInfo> followOrders = new BeanList<OrderInfo>();
  private BeanList<JingCaiOdds> jingCaiOdds = new BeanList<JingCaiOdds>();
  private BeanList<EuropeOdds> europeOdds = new BeanList<EuropeOdds>();
  private OddsRecord oddsRecord;
  private BeanList<PlayerEvent> playerEvents = new BeanList<PlayerEvent>();
  private BeanList<TechStat> techStats = new BeanList<TechStat>();
  private BeanList<OddsDetail> oddsDetails = new BeanList<OddsDetail>();
  
  public String getName() {
    return name;
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public String getIntroduction() {
    return introduction;
  }
  
  public void setIntroduction(String introduction) {
    this.introduction = introduction;
  }
  
  public MatchInfo getMatchInfo() {
    return matchInfo;
  }
  
  public void setMatchInfo(MatchInfo matchInfo) {
    this.matchInfo = matchInfo;
  }
  
  public BeanList<MatchSummary2> getMatchSummaries() {
    return matchSummaries;
  }
  
  public void setMatchSummaries(BeanList<MatchSummary2> matchSummaries) {
    // Unlike the other list setters, this keeps the caller's list object, so later changes to that
    // list show up here.
    this.matchSummaries = matchSummaries;
  }
  
  public BeanList<OrderInfo> getOrders() {
    return orders;
  }
  
  public void setOrders(BeanList<OrderInfo> orders) {
    this.orders.clear();
    // Copies the elements, so the caller may reuse its list afterwards without affecting this
    // bean.
    this.orders.addAll(orders);
  }
  
  public BeanList<OrderInfo> getFollowOrders() {
    return followOrders;
  }
  
  public void setFollowOrders(BeanList<OrderInfo> followOrders) {
    this.followOrders.clear();
    this.followOrders.addAll(followOrders);
  }
  
  public BeanList<JingCaiOdds> getJingCaiOdds() {
    return jingCaiOdds;
  }
  
  public void setJingCaiOdds(BeanList<JingCaiOdds> jingCaiOdds) {
    this.jingCaiOdds.clear();
    this.jingCaiOdds.addAll(jingCaiOdds);
  }
  
  public BeanList<EuropeOdds> getEuropeOdds() {
    return europeOdds;
  }
  
  public void setEuropeOdds(BeanList<EuropeOdds> europeOdds) {
    this.europeOdds.clear();
    this.europeOdds.addAll(europeOdds);
  }
  
  public OddsRecord getOddsRecord() {
    return oddsRecord;
  }
  
  public void setOddsRecord(OddsRecord oddsRecord) {
    this.oddsRecord = oddsRecord;
  }
  
  public BeanList<PlayerEvent> getPlayerEvents() {
    return playerEvents;
  }
  
  public void setPlayerEvents(BeanList<PlayerEvent> playerEvents) {
    this.playerEvents.clear();
    this.playerEvents.addAll(playerEvents);
  }
  
  public BeanList<TechStat> getTechStats() {
    return techStats;
  }
  
  public void setTechStats(BeanList<TechStat> techStats) {
    this.techStats.clear();
    this.techStats.addAll(techStats);
  }
  
  public BeanList<OddsDetail> getOddsDetails() {
    return oddsDetails;
  }
  
  public void setOddsDetails(BeanList<OddsDetail> oddsDetails) {
    this.oddsDetails.clear();
    this.oddsDetails.addAll(oddsDetails);
  }

  // The v3 match screens read the reply under these names: name holds the status,
  // introduction the message, the summaries are the tabs, the orders the live streams.

  public String getCode() {
    return name;
  }

  public String getMessage() {
    return introduction;
  }

  public BeanList<MatchSummary2> getTabs() {
    // The same object as getMatchSummaries. Because setMatchSummaries swaps the reference, a tab
    // list fetched earlier goes stale after a set.
    return matchSummaries;
  }

  public BeanList<OrderInfo> getPlayInfos() {
    // Shares the orders list, which setOrders refills in place, so a held reference sees the new
    // streams.
    return orders;
  }

  public BeanList<OrderInfo> getHighlightPlayInfos() {
    // Highlight and fund play infos both return followOrders, so they are one and the same list.
    return followOrders;
  }

  public BeanList<OrderInfo> getFundPlayInfos() {
    return followOrders;
  }

  public BeanList<JingCaiOdds> getAsiaOdds() {
    // Asia odds are served from the jingCaiOdds field; europeOdds has no alias here.
    return jingCaiOdds;
  }

  public OddsRecord getLottery() {
    return oddsRecord;
  }

  public BeanList<PlayerEvent> getMatchEvent() {
    // getMatchEvent and getMatchEvents return the same playerEvents list.
    return playerEvents;
  }

  public BeanList<PlayerEvent> getMatchEvents() {
    return playerEvents;
  }

  public BeanList<TechStat> getMatchTech() {
    return techStats;
  }

  public BeanList<OddsDetail> getChatItems() {
    // Chat items are the oddsDetails list, so setOddsDetails also changes what the chat reads.
    return oddsDetails;
  }
}
