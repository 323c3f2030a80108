/*
 * Callbacks the betting screens use to animate a picked option toward the bet slip badge, report
 * changed matches, and refresh the slip count after a pick changes.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;

import java.util.ArrayList;

/**
 * What shows the bet slip's badge: an option flying to it, changed matches and the new count.
 */
public interface TabBarController {
	void flyToTzl(View v, String name, String odds);

	void onMatchesChanged(View view, ArrayList<String> changeInfo);

	void updateTzlCount();
}
