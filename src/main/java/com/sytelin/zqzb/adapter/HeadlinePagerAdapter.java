/*
 * Drives a headline carousel with one item_headpic page per OddsOption, showing an image from
 * getRate and text from getValue, and opening NewsXQActivity with the item's label as the "id"
 * extra on tap. The constructor inflates one view per item up front. instantiateItem maps any
 * pager position back onto an item with position modulo the item count, so a very large page count
 * wraps around the same few items.
 */
package com.sytelin.zqzb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.activity.NewsXQActivity;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.OddsOption;
import com.sytelin.zqzb.util.ImageLoader;
import com.sytelin.zqzb.listener.ImageClickListener;

import java.util.ArrayList;

public class HeadlinePagerAdapter extends PagerAdapter {

	private BeanList<OddsOption> items;
	private Context context;
	private ArrayList<View> pageViews;

	public HeadlinePagerAdapter(Context context, BeanList<OddsOption> items) {
		this.context = context;
		this.items = items;
		pageViews = new ArrayList<View>();
		for (int i = 0; i < items.size(); i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_headpic, null, false);
			pageViews.add(view);
		}
	}

	// 多于一张时循环滚动
	@Override
	public int getCount() {
		// With exactly one item the pager has a single page and cannot scroll; with more,
		// Integer.MAX_VALUE pages are reported and each is mapped to an item by modulo.
		int count = 1;
		if (items.size() == 1) {
			count = items.size();
		} else {
			count = Integer.MAX_VALUE;
		}
		return count;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view that was returned for this page, which may be the shared one or an
		// extra one inflated while the shared one was attached.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// For 3 items, position 4 gives index 1 and reuses that item's prepared view.
		View view = pageViews.get(position % items.size());
		// Two live positions can share an index, such as positions 0 and 2 with 2 items; a View
		// can have only one parent, so a fresh layout is inflated instead of adding the attached
		// view again.
		if (view.getParent() != null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_headpic, null, false);
		}
		OddsOption item = items.get(position % items.size());
		ImageView pic = (ImageView) view.findViewById(R.id.iv_head_pic);
		if (ImageLoader.canLoadImages(context)) {
			ImageLoader.instance.displayImage(item.getRate(), pic,
					ImageLoader.placeholder);
		} else {
			pic.setOnClickListener(new ImageClickListener(
					item.getRate(), pic));
		}

		TextView title = (TextView) view.findViewById(R.id.tv_head_pic);
		title.setText(item.getValue());
		pic.setOnClickListener(new HeadlineClickListener(item.getLabel()));
		// The view itself is returned as the page key, which is what isViewFromObject compares
		// against and what destroyItem removes.
		container.addView(view);
		return view;
	}

	class HeadlineClickListener implements OnClickListener {

		String newsId;

		HeadlineClickListener(String newsId) {
			this.newsId = newsId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, NewsXQActivity.class);
			intent.putExtra("id", newsId);
			context.startActivity(intent);
		}

	}
}
