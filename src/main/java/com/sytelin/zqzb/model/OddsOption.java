/*
 * Keeps a label, a rate and a value as text; rate is a String here, not a number, so arithmetic on
 * it needs parsing first.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class OddsOption implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String label = "";
	private String rate = "";
	private String value = "";

	public String getLabel() {
		return label;
	}

	public String getRate() {
		return rate;
	}

	public String getValue() {
		return value;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
