/*
 * A serializable holder for one ticket of a plan: its codes, pass type, multiple and money, all
 * kept as the strings CodeResolveParser reads, none converted to numbers.
 */
package com.sytelin.football.bet;

import com.sytelin.zqzb.model.Entity;

import java.io.Serializable;

/**
 * One single ticket of a plan, as the server resolves the plan's codes.
 */
public class PlanItem implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts empty, so a key missing from the reply leaves an empty string, never
	 * null.
	 */
	private String codes = "";
	private String passType = "";
	private String multiple = "";
	private String money = "";

	public String getCodes() {
		return codes;
	}

	public void setCodes(String codes) {
		this.codes = codes;
	}

	public String getPassType() {
		return passType;
	}

	public void setPassType(String passType) {
		this.passType = passType;
	}

	public String getMultiple() {
		return multiple;
	}

	public void setMultiple(String multiple) {
		this.multiple = multiple;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
