/*
 * Holds one ranking row as plain fields, each string defaulting to empty rather than null, so a
 * view can show it without checks. It is serializable, so it can pass between screens, and it can
 * be used wherever a GainUser is expected.
 */
package com.sytelin.zqzb.jingcai.model;

import com.sytelin.zqzb.jingcai.entity.GainUser;
import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;

/**
 * One user row of the ranking lists.
 */
public class BangDanInfo implements Entity, Serializable, GainUser {

	private static final long serialVersionUID = 1L;
	private String orderNo = "";
	private String photo = "";
	private String ticketId = "";
	/**
	 * type keeps the int default 0 until setType runs.
	 */
	private int type;
	private String userId = "";
	private String userName = "";
	/**
	 * winMoney is kept as text, not as a number, so nothing here parses or sums it.
	 */
	private String winMoney = "";

	public String getOrderNo() {
		return orderNo;
	}

	public String getPhoto() {
		return photo;
	}

	public String getTicketId() {
		return ticketId;
	}

	public int getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getWinMoney() {
		return winMoney;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setWinMoney(String winMoney) {
		this.winMoney = winMoney;
	}
}
