/*
 * Serializable page of order ids and matches with page and pageCount counters, starting at page 1
 * of 1. copyFrom replaces the ids and matches with another summary's, and appendFrom adds them
 * after the current ones; both take the other's page numbers. Neither touches entries, which only
 * setEntries fills.
 */
package com.sytelin.zqzb.v3.model;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.MatchInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderSummary implements Entity, Serializable {
  
  private static final long serialVersionUID = 1L;
  private ArrayList<String> orderIds = new ArrayList<String>();
  private int page = 1;
  private int pageCount = 1;
  private BeanList<MatchInfo> matches = new BeanList<MatchInfo>();
  private BeanList<Entry> entries = new BeanList<Entry>();
  
  /**
   * Example: if this holds ids [a] and other holds [b], copyFrom leaves [b] while appendFrom
   * leaves [a, b].
   */
  public void copyFrom(OrderSummary other) {
    orderIds.clear();
    orderIds.addAll(other.getOrderIds());
    page = other.page;
    pageCount = other.pageCount;
    matches.clear();
    matches.addAll(other.getMatches());
  }
  
  public void appendFrom(OrderSummary other) {
    // Ids are not deduplicated, so an id present on both pages appears twice.
    orderIds.addAll(other.getOrderIds());
    page = other.page;
    pageCount = other.pageCount;
    matches.addAll(other.getMatches());
  }
  
  public ArrayList<String> getOrderIds() {
    return orderIds;
  }
  
  public void setOrderIds(ArrayList<String> orderIds) {
    this.orderIds.clear();
    this.orderIds.addAll(orderIds);
  }
  
  public int getPage() {
    return page;
  }
  
  public void setPage(int page) {
    this.page = page;
  }
  
  public int getPageCount() {
    return pageCount;
  }
  
  public void setPageCount(int pageCount) {
    this.pageCount = pageCount;
  }
  
  public BeanList<MatchInfo> getMatches() {
    return matches;
  }
  
  public void setMatches(BeanList<MatchInfo> matches) {
    this.matches.clear();
    this.matches.addAll(matches);
  }
  
  public BeanList<Entry> getEntries() {
    return entries;
  }
  
  public void setEntries(BeanList<Entry> entries) {
    this.entries.clear();
    this.entries.addAll(entries);
  }
  
}
