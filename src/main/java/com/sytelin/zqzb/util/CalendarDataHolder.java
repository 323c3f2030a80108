/*
 * A single static list shared by every screen; it lasts as long as the process.
 */
package com.sytelin.zqzb.util;

import com.sytelin.zqzb.model.TermNoInfo;

import java.util.ArrayList;

/**
 * Dates of the match calendar drawer, kept while the app runs.
 */
public class CalendarDataHolder {

	public static ArrayList<TermNoInfo> items = new ArrayList<TermNoInfo>();
}
