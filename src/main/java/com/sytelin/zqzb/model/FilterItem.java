/*
 * Implementers keep a visibility flag that callers read and set.
 */
package com.sytelin.zqzb.model;

/**
 * An entry of the score filter that can be shown or hidden.
 */
public interface FilterItem {

	boolean isVisible();

	void setVisible(boolean visible);
}
