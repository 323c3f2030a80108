package com.sytelin.zqzb.v3.model;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;

public class MessageListResult implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private BeanList<Message2> list = new BeanList<Message2>();
	private String message = "";
	private String status = "";

	public String getMessage() {
		return message;
	}

	public BeanList<Message2> getMessages() {
		return list;
	}

	public String getStatus() {
		return status;
	}

	public void setList(BeanList<Message2> list) {
		this.list = list;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
