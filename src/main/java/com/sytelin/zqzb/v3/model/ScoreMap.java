/*
 * A parsed reply mapping string keys to ScoreItem values, with the reply's status and message.
 */
package com.sytelin.zqzb.v3.model;

import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;
import java.util.Map;

public class ScoreMap implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Unlike the strings, this starts null, so getData returns null until setData is called and
	 * callers must check before iterating.
	 */
	private Map<String,ScoreItem> data;
	private String message = "";
	private String status = "";

	public Map<String,ScoreItem> getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}

	public String getStatus() {
		return status;
	}

	public void setData(Map<String,ScoreItem> data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
