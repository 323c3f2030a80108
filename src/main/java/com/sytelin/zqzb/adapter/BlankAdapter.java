/*
 * Adapts a BeanList of TeamLineup items to a list widget: the count and items come straight from
 * the list, the row position serves as the id, and getView builds no row view.
 */
package com.sytelin.zqzb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.TeamLineup;

public class BlankAdapter extends BaseAdapter {

	private BeanList<TeamLineup> items;

	private Context context;

	public BlankAdapter(Context context, BeanList<TeamLineup> items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	class EmptyHolder {

	}
}
