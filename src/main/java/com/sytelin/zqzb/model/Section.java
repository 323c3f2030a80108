/*
 * Serializable bean for a titled group: title, subtitle and footer text plus a list of Staff rows.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class Section implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String footer = "";
	/**
	 * Starts as an empty list, so getItems returns null only after setItems(null); getItems hands
	 * out the stored list itself, so a caller that adds to it changes this section.
	 */
	private BeanList<Staff> items = new BeanList<Staff>();
	private String subtitle = "";
	private String title = "";

	public String getFooter() {
		return footer;
	}

	public BeanList<Staff> getItems() {
		return items;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public void setItems(BeanList<Staff> items) {
		this.items = items;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
