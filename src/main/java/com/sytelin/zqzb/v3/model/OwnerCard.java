/*
 * Serializable bean with a name, a description, one order and a list of odds details.
 * setOddsDetails copies elements into the bean's own list, while the other setters replace values.
 * Alias getters expose the same fields under the names VideoActivity reads.
 */
package com.sytelin.zqzb.v3.model;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.OddsDetail;
import com.sytelin.zqzb.model.OrderInfo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the one Java derives changes whenever members change.
 */
public class OwnerCard implements Entity, Serializable {
  
  private String name = "";
  private String description = "";
  private OrderInfo orderInfo;
  private BeanList<OddsDetail> oddsDetails = new BeanList<OddsDetail>();
  
  public String getName() {
    return name;
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public String getDescription() {
    return description;
  }
  
  public void setDescription(String description) {
    this.description = description;
  }
  
  public OrderInfo getOrderInfo() {
    return orderInfo;
  }
  
  public void setOrderInfo(OrderInfo orderInfo) {
    this.orderInfo = orderInfo;
  }
  
  public BeanList<OddsDetail> getOddsDetails() {
    return oddsDetails;
  }
  
  public void setOddsDetails(BeanList<OddsDetail> oddsDetails) {
    this.oddsDetails.clear();
    this.oddsDetails.addAll(oddsDetails);
  }

  // VideoActivity reads the reply under these names: name holds the status, description the
  // message, the order info the video and the odds details the chat.

  public String getCode() {
    return name;
  }

  public String getMessage() {
    return description;
  }

  public OrderInfo getVideo() {
    // The video is the same OrderInfo object as getOrderInfo and stays null until setOrderInfo
    // runs.
    return orderInfo;
  }

  public BeanList<OddsDetail> getChats() {
    // Chats share the oddsDetails list, which setOddsDetails refills in place, so a held chat list
    // sees the new items.
    return oddsDetails;
  }
}
