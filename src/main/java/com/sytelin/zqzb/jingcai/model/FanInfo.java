/*
 * Holds one fan row for display, read through getters whose names differ from the fields:
 * getAvatarUrl returns imagePath, getFansCount returns signature, getFollowState returns attention
 * and getProjectText returns rate. Strings default to empty and attention to 0, so a row with
 * nothing set still shows blanks.
 */
package com.sytelin.zqzb.jingcai.model;

import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;

public class FanInfo implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private int attention;
	private String imagePath = "";
	private String name = "";
	private String rate = "";
	private String signature = "";
	private String userId = "";

	public String getAvatarUrl() {
		return imagePath;
	}

	public String getFansCount() {
		return signature;
	}

	public int getFollowState() {
		return attention;
	}

	public String getName() {
		return name;
	}

	public String getProjectText() {
		return rate;
	}

	public String getUserId() {
		return userId;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
