/*
 * Groups a list of Event and a list of TeamLineup under a name, an int index that defaults to 0,
 * and a code string. Both lists start empty.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class EventGroup implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private BeanList<Event> events = new BeanList<Event>();
	/**
	 * index is not tied to the group's place in any list; it holds whatever setIndex stored.
	 */
	private int index;
	// the page a web tab loads
	private String code = "";
	private String name = "";
	private BeanList<TeamLineup> rows = new BeanList<TeamLineup>();

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public BeanList<Event> getEvents() {
		return events;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public BeanList<TeamLineup> getRows() {
		return rows;
	}

	public void setEvents(BeanList<Event> events) {
		this.events = events;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRows(BeanList<TeamLineup> rows) {
		this.rows = rows;
	}
}
