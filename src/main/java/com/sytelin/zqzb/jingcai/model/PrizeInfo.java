/*
 * Holds one prize as a name and an amount, both text that defaults to empty, and is serializable
 * so it can be passed between screens.
 */
package com.sytelin.zqzb.jingcai.model;

import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;

public class PrizeInfo implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String amount = "";
	private String name = "";

	public String getAmount() {
		return amount;
	}

	public String getName() {
		return name;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setName(String name) {
		this.name = name;
	}
}
