/*
 * A parsed reply listing followable topics and the user's follow settings, filled through its
 * setters and read through its getters. Every string starts empty and the topic list starts as an
 * empty BeanList, so a field that no setter touches reads as empty, never null.
 */
package com.sytelin.zqzb.v3.model;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;

/**
 * Followable topics and the user's follow settings.
 */
public class FollowListResponse implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String idListBook = "";
	private String idListPush = "";
	private String message = "";
	private String pushPolicy = "";
	private String status = "";
	private BeanList topics = new BeanList();

	/**
	 * Returns the value given to setStatus.
	 */
	public String getCode() {
		return status;
	}

	/**
	 * Returns the list given to setTopics.
	 */
	public BeanList getGroups() {
		return topics;
	}

	public String getMessage() {
		return message;
	}

	public String getIdListBook() {
		return idListBook;
	}

	public String getIdListPush() {
		return idListPush;
	}

	public String getPushPolicy() {
		return pushPolicy;
	}

	public void setIdListBook(String idListBook) {
		this.idListBook = idListBook;
	}

	public void setIdListPush(String idListPush) {
		this.idListPush = idListPush;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPushPolicy(String pushPolicy) {
		this.pushPolicy = pushPolicy;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTopics(BeanList topics) {
		this.topics = topics;
	}
}
