/*
 * A parsed reply carrying only a status and a message, both starting empty, so a reply without
 * them reads as empty strings, never null.
 */
package com.sytelin.zqzb.v3.model;

import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;

public class SendResult implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String message = "";
	private String status = "";

	public String getMessage() {
		return message;
	}

	public String getStatus() {
		return status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
