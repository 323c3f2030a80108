/*
 * Fills news_item rows from a BeanList of MatchSummary, recycling rows through a ViewHolder kept
 * in the view tag. Each row shows a picture whose URL comes from getAwayName, a trimmed title from
 * getHomeName, three more texts and a shortened time. When ImageLoader.canLoadImages returns
 * false, the placeholder is shown and a tap on it hands the URL to ImageClickListener instead.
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
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.MatchSummary;
import com.sytelin.zqzb.util.ImageLoader;
import com.sytelin.zqzb.listener.ImageClickListener;

public class NewsAdapter extends BaseAdapter {

	private BeanList<MatchSummary> items;
	private Context context;

	public NewsAdapter(Context context, BeanList<MatchSummary> items) {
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
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.news_item, null, false);
			holder = new ViewHolder();
			holder.picView = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.absView = (TextView) convertView.findViewById(R.id.tv_abs);
			holder.praiseView = (TextView) convertView
					.findViewById(R.id.tv_praise);
			holder.pointOnView = (TextView) convertView
					.findViewById(R.id.tv_pointOn);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MatchSummary item = items.get(position);
		if (ImageLoader.canLoadImages(context)) {
			ImageLoader.instance.displayImage(item.getAwayName(), holder.picView,
					ImageLoader.placeholder);
		} else {
			// The placeholder is set explicitly so a recycled row does not keep the previous
			// item's picture.
			holder.picView.setImageResource(ImageLoader.placeholder);
			holder.picView.setOnClickListener(new ImageClickListener(
					item.getAwayName(), holder.picView));
		}

		// trim is called on getHomeName, so the title must be non-null.
		holder.titleView.setText(item.getHomeName().trim());
		holder.absView.setText(item.getAwayShots());
		holder.praiseView.setText(item.getHomePossession());
		holder.pointOnView.setText(item.getAwayPossession());
        //取时间中的 MM-dd HH:mm
		holder.timeView.setText(item.getTime().substring(5, 16));
		return convertView;
	}

	class ViewHolder {
		ImageView picView;
		TextView titleView;
		TextView absView;
		TextView timeView;
		TextView praiseView;
		TextView pointOnView;
	}

}
