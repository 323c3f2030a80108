/*
 * Serializable bean of two text fields that start empty, so a reply missing either one reads as an
 * empty string rather than null.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

/**
 * A reply that carries only status and message.
 */
public class StatusMessage implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String status = "";
	private String message = "";

	public String getMessage() {
		return message;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
