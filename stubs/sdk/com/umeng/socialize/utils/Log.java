package com.umeng.socialize.utils;

/**
 * Stand-in for the Umeng social SDK's log helper (com.umeng.socialize.utils.Log), called members
 * only: hands on to the platform log.
 */
public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
