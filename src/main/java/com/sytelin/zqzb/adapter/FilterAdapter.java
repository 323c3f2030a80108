/*
 * Binds Notice entries to shaixuan_item filter rows using a recycled holder. Each row uses the
 * notice's title as the image address for the logo and its content as the label. It shows a check
 * icon with green text when the notice is visible. Some fixed content labels replace the logo with
 * a bundled drawable.
 */
package com.sytelin.zqzb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.listener.ImageClickListener;
import com.sytelin.zqzb.model.Notice;
import com.sytelin.zqzb.util.ImageLoader;

import java.util.ArrayList;

public class FilterAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Notice> items;

	public FilterAdapter(Context context, ArrayList<Notice> items) {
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

		FilterViewHolder holder;

		// Inflation and view lookups happen only for new rows; recycled rows read the holder back
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shaixuan_item, null);
			holder = new FilterViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.iv_duigou);
			convertView.setTag(holder);
		} else {
			holder = (FilterViewHolder) convertView.getTag();
		}
		Notice item = items.get(position);
		if (ImageLoader.canLoadImages(context)) {
			ImageLoader.instance.displayImage(item.getTitle(), holder.logo,
					ImageLoader.placeholder);
		}else {
			holder.logo.setImageResource(ImageLoader.placeholder);
			holder.logo.setOnClickListener(new ImageClickListener(item.getTitle(), holder.logo));
		}
		// These label checks set a local drawable on the same logo view after the image request;
		// the five labels all differ, so at most one branch runs.
		if ("我的球队".equals(item.getContent())) {
			holder.logo.setImageResource(R.drawable.shaixuan_wode);
		}
		if ("已完场".equals(item.getContent())) {
			holder.logo.setImageResource(R.drawable.shaixuan_wc);
		}
		if ("直播中".equals(item.getContent())) {
			holder.logo.setImageResource(R.drawable.shaixuan_jx);
		}
		if ("未开赛".equals(item.getContent())) {
			holder.logo.setImageResource(R.drawable.shaixuan_wk);
		}
		if ("我的比赛".equals(item.getContent())) {
			holder.logo.setImageResource(R.drawable.star_ve_orange);
		}
		holder.nameView.setText(item.getContent());

		// Both branches set the text color and icon visibility, which recycled rows need so a
		// previous row's state does not carry over; INVISIBLE keeps the icon's layout space.
		if (item.isVisible()) {
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.v3_text_green));
			holder.statusIcon.setVisibility(View.VISIBLE);
		} else {
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.v3_text_66));
			holder.statusIcon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class FilterViewHolder {
		ImageView logo;

		TextView nameView;

		ImageView statusIcon;
	}

}
