/*
 * Serializable bean pairing a list of SixText items with comment, copy and share counts kept as
 * text.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class Tournament implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String commentCount = "";
	private String copyCount = "";
	/**
	 * Starts as an empty list. getItems returns the stored list itself and setItems replaces it,
	 * so passing null makes getItems return null.
	 */
	private BeanList<SixText> items = new BeanList<SixText>();
	private String shareCount = "";

	public String getCommentCount() {
		return commentCount;
	}

	public String getCopyCount() {
		return copyCount;
	}

	public BeanList<SixText> getItems() {
		return items;
	}

	public String getShareCount() {
		return shareCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public void setCopyCount(String copyCount) {
		this.copyCount = copyCount;
	}

	public void setItems(BeanList<SixText> items) {
		this.items = items;
	}

	public void setShareCount(String shareCount) {
		this.shareCount = shareCount;
	}
}
