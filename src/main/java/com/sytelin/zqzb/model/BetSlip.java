/*
 * Holds a list of OrderInfo bets and a note string, both starting empty.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class BetSlip implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private BeanList<OrderInfo> bets = new BeanList<OrderInfo>();
	private String note = "";

	public BeanList<OrderInfo> getBets() {
		return bets;
	}

	public String getNote() {
		return note;
	}

	public void setBets(BeanList<OrderInfo> bets) {
		this.bets = bets;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
