/*
 * Adapter that shows each TermNoInfo as one reused text row labelled with its term name, and gives
 * valid entries the selected background.
 */
package com.sytelin.zqzb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.TermNoInfo;

import java.util.ArrayList;

public class CalendarAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, not copied, so changes to the caller's list show up after
	 * notifyDataSetChanged.
	 */
	private ArrayList<TermNoInfo> items = null;


	public CalendarAdapter(Context context, ArrayList<TermNoInfo> items) {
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
		// Rows are inflated once and reuse their TextView through the holder stored in the view's
		// tag.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bszb_item_calender, null);
			holder = new ViewHolder();
			holder.label = (TextView)convertView.findViewById(R.id.tv_termNoName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		TermNoInfo info = items.get(position);
		holder.label.setText(info.getTermName());
		
		if(info.isValid()){
			holder.label.setBackgroundResource(R.drawable.bg_calender_selected);
		}else{
			// Recycled rows may still carry the selected drawable, so invalid entries reset it
			// with a fully transparent color.
			holder.label.setBackgroundColor(0x00FFFFFF);
		}
		return convertView;
	}

	class ViewHolder {
		TextView label;

	}
}
