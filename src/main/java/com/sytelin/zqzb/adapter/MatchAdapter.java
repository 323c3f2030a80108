/*
 * Adds nothing to PlayerAdapter and only passes on the context and the order list, so all of its
 * behaviour comes from the superclass.
 */
package com.sytelin.zqzb.adapter;

import android.content.Context;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.OrderInfo;

/**
 * The stream list of a match detail, one name per play, as PlayerAdapter shows it.
 */
public class MatchAdapter extends PlayerAdapter {

	public MatchAdapter(Context context, BeanList<OrderInfo> items) {
		super(context, items);
	}
}
