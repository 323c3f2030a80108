/*
 * Callbacks a host screen implements, each taking either no arguments, or an anchor view plus
 * strings or a string list.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;

import java.util.ArrayList;

public interface ActivityHost {
	void updateTzlCount();
	void flyToTzl(View anchor, String first, String second);
	void onMatchesChanged(View anchor, ArrayList<String> list);
}
