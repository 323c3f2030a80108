/*
 * Wraps a single String value that starts empty and is stored exactly as set.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class NameValue implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String value = "";

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
