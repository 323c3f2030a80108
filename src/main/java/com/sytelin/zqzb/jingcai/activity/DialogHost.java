package com.sytelin.zqzb.jingcai.activity;

/**
 * Lets callers show a dialog with any arguments and hide it.
 */
public interface DialogHost {
	void showDialog(Object... params);
	void hideDialog();
}
