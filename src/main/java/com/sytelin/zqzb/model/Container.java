package com.sytelin.zqzb.model;

import java.io.Serializable;

public class Container implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private BeanList<Group> groups = new BeanList<Group>();
	private Staff staff;

	public BeanList<Group> getGroups() {
		return groups;
	}

	public Staff getStaff() {
		return staff;
	}

	public void setGroups(BeanList<Group> groups) {
		this.groups = groups;
	}

	public void setStaff(Staff staff) {
		this.staff = staff;
	}
}
