package com.sytelin.zqzb.jingcai.entity;

import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;

public class GainUser implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String userId = "";
	private String userName = "";

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
