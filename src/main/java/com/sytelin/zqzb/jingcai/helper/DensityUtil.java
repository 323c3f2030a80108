/*
 * Converts dp sizes to pixels using the screen density.
 */
package com.sytelin.zqzb.jingcai.helper;

import android.content.Context;

/**
 * Converts layout sizes from dp to pixels on this screen.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel, e.g. 11 dp at density 1.5 is
		// 16.5, which becomes 17.
		return (int) (dp * density + 0.5f);
	}
}
