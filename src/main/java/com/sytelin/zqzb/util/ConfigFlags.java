package com.sytelin.zqzb.util;

/**
 * Flags that outlive a screen.
 */
public class ConfigFlags {

	/** Set when chat sent the user to log in from a playing match, so its player comes back. */
	public static boolean loginRequested = false;
}
