/*
 * Bean for one circle: its id, logo, name, topic and follower counts, type, and whether the user
 * follows it. Every string starts empty, so a getter returns null only if a setter was given null.
 * getImageUrl and getLogo read the same logo, and getTitle and getName read the same name, so
 * callers may use either.
 */
package com.sytelin.zqzb.v3.model;

import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;

public class CircleInfo implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private boolean attention;
	private String attentionNum = "";
	private String id = "";
	private String logo = "";
	private String name = "";
	private String topicNum = "";
	private String type = "";

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return logo;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return name;
	}

	public String getTopicCount() {
		return topicNum;
	}

	public boolean isFollowed() {
		return attention;
	}

	public String getAttentionNum() {
		return attentionNum;
	}

	public String getType() {
		return type;
	}

	public void setAttention(boolean attention) {
		this.attention = attention;
	}

	public void setAttentionNum(String attentionNum) {
		this.attentionNum = attentionNum;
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

	public void setTopicNum(String topicNum) {
		this.topicNum = topicNum;
	}

	public void setType(String type) {
		this.type = type;
	}
}
