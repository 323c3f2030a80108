/*
 * Serializable bean of two text fields that start empty; each getter returns only its own field,
 * and neither setter touches the other.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

/**
 * Share and comment reply: second holds the status, first the message.
 */
public class TextPair implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String first = "";
	private String second = "";

	public String getFirst() {
		return first;
	}

	public String getSecond() {
		return second;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public void setSecond(String second) {
		this.second = second;
	}
}
