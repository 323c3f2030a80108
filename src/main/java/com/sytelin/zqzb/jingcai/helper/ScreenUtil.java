/*
 * Reads display sizes from the context's resources.
 */
package com.sytelin.zqzb.jingcai.helper;

import android.content.Context;

/**
 * Sizes of the screen and the system bars.
 */
public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getStatusBarHeight(Context context) {
		// The status bar height is the platform's status_bar_height dimension, looked up by name;
		// it is 0 when no such resource is found.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
