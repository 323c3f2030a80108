/*
 * trim drops tabs and newlines as well as spaces.
 */
package com.sytelin.zqzb.util;

/**
 * Checks of form fields.
 */
public class StringChecker {

	/** True for null and for text of blanks only. */
	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}
}
