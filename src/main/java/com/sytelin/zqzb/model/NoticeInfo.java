/*
 * Holds one item of text, namely title, content, source, time and image URL, each a String that
 * starts empty and is returned exactly as set.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class NoticeInfo implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String content = "";
	private String imageUrl = "";
	private String source = "";
	/**
	 * time is text, not a timestamp, so ordering by it depends on its format.
	 */
	private String time = "";
	private String title = "";

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getSource() {
		return source;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
