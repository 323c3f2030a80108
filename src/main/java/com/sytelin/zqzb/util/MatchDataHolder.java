/*
 * Two static, mutable lists of Notice shared by every screen for as long as the process lives;
 * nothing here copies or resets them.
 */
package com.sytelin.zqzb.util;

import com.sytelin.zqzb.model.Notice;

import java.util.ArrayList;

/**
 * League filters of the match lists, kept while the app runs.
 */
public class MatchDataHolder {

	public static ArrayList<Notice> items = new ArrayList<Notice>();
	public static ArrayList<Notice> defaultFilters = new ArrayList<Notice>();
}
