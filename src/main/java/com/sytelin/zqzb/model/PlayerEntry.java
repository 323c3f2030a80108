/*
 * Serializable reply bean with two text fields that start empty; getPosition returns the same
 * field as getMessage, and getNationality the same as getStatus, so each pair always agrees.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

/**
 * Recharge order reply: status, and the order string in message.
 */
public class PlayerEntry implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String message = "";
	private String status = "";

	public String getMessage() {
		return message;
	}

	public String getNationality() {
		return status;
	}

	public String getPosition() {
		return message;
	}

	public String getStatus() {
		return status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
