package com.sytelin.zqzb.model;

import java.io.Serializable;

public class EventGroup implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private BeanList<Event> events = new BeanList<Event>();
	private String index = "";
	private String name = "";
	private String rows = "";

	public BeanList<Event> getEvents() {
		return events;
	}

	public String getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public String getRows() {
		return rows;
	}

	public void setEvents(BeanList<Event> events) {
		this.events = events;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}
}
