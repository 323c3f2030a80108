/*
 * Lists OrderInfo items as single-text rows from player_change_item, each showing the item's
 * getPayMethod value. The one TextView is cached in a ViewHolder tag, so recycled rows skip the
 * findViewById lookup.
 */
package com.sytelin.zqzb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.OrderInfo;

public class PlayerAdapter extends BaseAdapter {

	Context context;
	BeanList<OrderInfo> items;

	public PlayerAdapter(Context context, BeanList<OrderInfo> items) {
		super();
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
		// Positions double as row ids, so an id only names a row while the list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.player_change_item, null, false);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderInfo item = items.get(position);
		holder.nameView.setText(item.getPayMethod());
		return convertView;
	}

	class ViewHolder {
		TextView nameView;
	}
}
