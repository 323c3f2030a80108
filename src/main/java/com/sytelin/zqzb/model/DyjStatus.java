/*
 * Holds four strings, status, message, balance and term, each starting empty and stored as given.
 * The balance stays text here, so reading it as a number is left to the caller.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

/**
 * Balance reply of the v3 server.
 */
public class DyjStatus implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String status = "";
	private String message = "";
	private String balance = "";
	private String term = "";

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getBalance() {
		return balance;
	}

	public String getTerm() {
		return term;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setTerm(String term) {
		this.term = term;
	}
}
