/*
 * Groups fan rows under a code and a name, with a message, as one serializable entity; list starts
 * as an empty BeanList, so getList returns null only after a setter was given null.
 */
package com.sytelin.zqzb.jingcai.model;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;
import java.io.Serializable;

public class BetGroupInfo implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String code = "";
	private String name = "";
	private BeanList<FanInfo> list = new BeanList<FanInfo>();
	private String message = "";

	public String getCode() {
		return code;
	}

	public BeanList<FanInfo> getList() {
		return list;
	}

	public String getMessage() {
		return message;
	}

	public String getName() {
		return name;
	}

	/**
	 * setItems and setList both replace the same list, so whichever runs last wins.
	 */
	public void setItems(BeanList<FanInfo> list) {
		this.list = list;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setList(BeanList<FanInfo> list) {
		this.list = list;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
