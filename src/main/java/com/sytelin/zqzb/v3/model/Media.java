/*
 * A parsed reply holding a date list of TripleText values and an item list of Entry values, plus
 * the reply's status and message. Both lists start as empty BeanLists and the strings start empty,
 * so a field no setter touches reads as empty, never null.
 */
package com.sytelin.zqzb.v3.model;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import com.sytelin.zqzb.model.TripleText;
import java.io.Serializable;

public class Media implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private BeanList<TripleText> dateList = new BeanList<TripleText>();
	private BeanList<Entry> items = new BeanList<Entry>();
	private String message = "";
	private String status = "";

	public BeanList<TripleText> getDateList() {
		return dateList;
	}

	public BeanList<Entry> getItems() {
		return items;
	}

	public String getMessage() {
		return message;
	}

	public String getStatus() {
		return status;
	}

	public void setDateList(BeanList<TripleText> dateList) {
		this.dateList = dateList;
	}

	public void setItems(BeanList<Entry> items) {
		this.items = items;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
