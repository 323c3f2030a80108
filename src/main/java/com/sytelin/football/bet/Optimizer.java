/*
 * A serializable holder for a plan's optimisation type, which stays the empty string when the
 * server sends none.
 */
package com.sytelin.football.bet;

import com.sytelin.zqzb.model.Entity;

import java.io.Serializable;

/**
 * The bonus optimisation a plan was placed with.
 */
public class Optimizer implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String type = "";

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
