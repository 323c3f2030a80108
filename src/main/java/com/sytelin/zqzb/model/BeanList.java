/*
 * The object is itself an ArrayList, so items are added and read with the list methods, while four
 * label strings, each starting empty, are kept beside them.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A list result that parsers can return in place of a single entity. Screens label a list
 * with a tag, title, name or type when they group lists.
 */
public class BeanList<T> extends ArrayList<T> implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The labels are plain fields, so ArrayList's equals and hashCode ignore them.
	 */
	private String tag = "";
	private String title = "";
	private String name = "";
	private String type = "";

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
