/*
 * Two getters that identify a ranked user: an id and a display name.
 */
package com.sytelin.zqzb.jingcai.entity;

/**
 * A user of the gain ranking, as the ranking pages open that user's page.
 */
public interface GainUser {

	String getUserId();

	String getUserName();
}
