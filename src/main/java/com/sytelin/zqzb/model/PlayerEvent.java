/*
 * Serializable bean for one event in a match, with four text fields that start empty. Each field
 * has two getters: getName and getPlayerName, getSide and getHomeAway, getTime and getEventTime,
 * and getType and getEventType return the same value, so one setter changes both readers.
 */
package com.sytelin.zqzb.model;

import java.io.Serializable;

public class PlayerEvent implements Entity, Serializable {

	private static final long serialVersionUID = 1L;
	private String eventTime = "";
	private String eventType = "";
	private String homeAway = "";
	private String playerName = "";

	public String getEventTime() {
		return eventTime;
	}

	public String getEventType() {
		return eventType;
	}

	public String getHomeAway() {
		return homeAway;
	}

	public String getName() {
		return playerName;
	}

	public String getPlayerName() {
		return playerName;
	}

	public String getSide() {
		return homeAway;
	}

	public String getTime() {
		return eventTime;
	}

	public String getType() {
		return eventType;
	}

	public void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public void setHomeAway(String homeAway) {
		this.homeAway = homeAway;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}
}
