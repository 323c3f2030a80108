/*
 * Holds a named item with order, visibility, color, content, priority and title, and implements
 * FilterItem alongside Entity. Every getter returns its field unchanged and every setter stores
 * without checks.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

/**
 * A league of the score filter.
 */
public class Notice implements Entity, Serializable, FilterItem {

	private static final long serialVersionUID = 1L;
	private String name = "";
	/**
	 * order and priority read 0 and visible reads false until set.
	 */
	private int order;
	private boolean visible;
	/**
	 * color is free text; nothing here checks its format.
	 */
	private String color = "";
	private String content = "";
	private int priority;
	private String title = "";

	public String getContent() {
		return content;
	}

	public String getName() {
		return name;
	}

	public int getPriority() {
		return priority;
	}

	public String getTitle() {
		return title;
	}

	public boolean isVisible() {
		return visible;
	}

	public int getOrder() {
		return order;
	}

	public String getColor() {
		return color;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
