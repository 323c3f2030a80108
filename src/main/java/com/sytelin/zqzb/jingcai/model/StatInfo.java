/*
 * Holds an unread-count reply: three int counters, count, rank and total, and two strings that
 * carry the reply's status and message.
 */
package com.sytelin.zqzb.jingcai.model;

import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;

/**
 * Unread counts: name holds the status, code the message.
 */
public class StatInfo implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String code = "";
	/**
	 * count, rank and total stay 0 until their setters run.
	 */
	private int count;
	private String name = "";
	private int rank;
	private int total;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public int getRank() {
		return rank;
	}

	public int getTotal() {
		return total;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
