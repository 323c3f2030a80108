/*
 * A bean with an id, name, logo and topic id, all strings that start empty, filled by the parser
 * through setters; each getter returns the field of the same name.
 */
package com.sytelin.zqzb.v3.model;

import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;

public class Ticket implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String id = "";
	private String logo = "";
	private String name = "";
	private String topicId = "";

	public String getTopicId() {
		return topicId;
	}

	public String getId() {
		return id;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
}
