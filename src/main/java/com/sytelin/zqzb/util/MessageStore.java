/*
 * Two static collections that live as long as the process and are shared by every screen; nothing
 * here clears them.
 */
package com.sytelin.zqzb.util;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.OddsDetail;

import java.util.LinkedList;

/**
 * Chat messages received for the open match, shared by the match screen and its chat tab.
 */
public class MessageStore {

	public static LinkedList<OddsDetail> matchItems = new LinkedList<OddsDetail>();
	public static BeanList<OddsDetail> messages = new BeanList<OddsDetail>();
}
