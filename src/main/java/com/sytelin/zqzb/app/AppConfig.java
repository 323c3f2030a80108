/*
 * Static fields that any code in the process reads and writes; nothing here is persisted, so
 * values start empty or false and last until the process ends.
 */
package com.sytelin.zqzb.app;

/**
 * Process-wide settings and the signed-in user, shared by every screen.
 */
public class AppConfig {

	/**
	 * SuperLiveApplication reads this when it builds both API clients, so a change made after
	 * onCreate does not reach them.
	 */
	public static boolean debug = false;

	/** Device id sent with requests; set by the application from the stored or a new one. */
	public static String udid = "";

	/** Main screen picked on the entry screen: "zhibo", "caimin" or "jingcai". */
	public static String appType = "";

	public static String token = "";
	public static String nickname = "";
	/** Id the chat socket registers under; the server knows a user by the token. */
	public static String userId = "";
	public static String headPhoto = "";

	/** Disk cache of downloaded images, files named by the url's hashCode. */
	public static String imageCacheDir = "";

	// Streams on a mobile network once the user has agreed, until the app ends.
	public static boolean allowMobilePlay = false;
	public static boolean mobileNetworkAllowed = false;
	public static boolean networkConfirmed = false;
	public static boolean mobileDataAllowed = false;
}
