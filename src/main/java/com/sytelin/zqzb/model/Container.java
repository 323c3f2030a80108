/*
 * Pairs a list of EventGroup, created empty, with a Staff that stays null until setStaff is
 * called, so callers need a null check.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class Container implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private BeanList<EventGroup> groups = new BeanList<EventGroup>();
	private Staff staff;

	public BeanList<EventGroup> getGroups() {
		return groups;
	}

	public Staff getStaff() {
		return staff;
	}

	public void setGroups(BeanList<EventGroup> groups) {
		this.groups = groups;
	}

	public void setStaff(Staff staff) {
		this.staff = staff;
	}
}
