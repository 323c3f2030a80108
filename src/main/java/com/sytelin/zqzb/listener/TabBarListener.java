/*
 * Declares two callbacks that take no arguments and return nothing.
 */
package com.sytelin.zqzb.listener;

/**
 * A main screen whose tab bar its tab screens may hide (for a full-screen view) and show again.
 */
public interface TabBarListener {
	void hideTabBar();

	void showTabBar();
}
