/*
 * Serves wheel items from a fixed array; getItemText returns "" for an index outside 0 to length-1
 * or for a null slot, so a wheel never throws on a bad position.
 */
package com.sytelin.zqzb.jingcai.wheelview;

import android.content.Context;

/**
 * Wheel items taken from an array, shown by their toString.
 */
public class ArrayWheelAdapter<T> {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		if (index < 0 || index >= items.length || items[index] == null) {
			return "";
		}
		return items[index].toString();
	}
}
