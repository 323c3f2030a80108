/*
 * Holds a two-string reply; both fields start empty, so an unset reply reads as an empty key and
 * value rather than null.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

/**
 * Chat reply: key carries status, value the message.
 */
public class KeyValue2 implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String key = "";
	private String value = "";

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
