/*
 * Builds the pages of a flip view from a list of entry lists, and opens the screen an entry points
 * to when its row is tapped. getView makes a new vertical column for each page, with one centred
 * text row per entry whose height is a whole number of 48dp cells. Clickable rows get an
 * EntryClickListener that calls back into open. release drops the page list, so the view then sees
 * no pages.
 */
package com.sytelin.zqzb.v3.match;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.v3.activity.SSXQ_HG_FragmentActivity;
import com.sytelin.zqzb.v3.activity.SSXQ_ZB_FragmentActivity;
import com.sytelin.zqzb.v3.activity.V3_NewsActivity;
import com.sytelin.zqzb.v3.activity.VideoActivity;
import com.sytelin.zqzb.v3.model.Entry;

/**
 * Pages of the cover flip view: each page lists its entries, one row per entry, a row as tall as
 * the grid cells it spans; a tap opens the match, replay, article or video the entry points at.
 */
public class FlipPageAdapter extends BaseAdapter {

	private Context context;
	private BeanList<BeanList<Entry>> pages;
	private DisplayMetrics metrics;

	public FlipPageAdapter(Context context, BeanList<BeanList<Entry>> pages, DisplayMetrics metrics) {
		this.context = context;
		this.pages = pages;
		this.metrics = metrics;
	}

	@Override
	public int getCount() {
		// After release, pages is null and the count falls to 0, so the view asks for no items.
		return pages == null ? 0 : pages.size();
	}

	@Override
	public Object getItem(int position) {
		return pages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored; every call builds a new page.
		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setBackgroundColor(0xFFFFFFFF);
		// One cell is 48dp in pixels. At a density of 2.0 that is 96, so an entry spanning 3 cells
		// gets a 288 pixel row.
		int cell = (int) (metrics.density * 48);
		for (Entry entry : pages.get(position)) {
			TextView row = new TextView(context);
			row.setGravity(Gravity.CENTER);
			row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			row.setTextColor(context.getResources().getColor(R.color.v3_text_66));
			// A "cover" entry shows fixed text and an "empty" entry shows nothing. Neither gets a
			// click listener; only the other entries do.
			if ("cover".equals(entry.getType())) {
				row.setText("进入赛事");
			} else if (!"empty".equals(entry.getType())) {
				row.setText(entry.getTitle());
				row.setOnClickListener(new EntryClickListener(this, entry));
			}
			// A span of 0 or less still gives one cell.
			page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell * Math.max(1, entry.getSpan())));
		}
		return page;
	}

	/** Opens the screen an entry's jump type names, with its jump id. */
	void open(Entry entry) {
		Class<?> target;
		// Any jump type other than news, video or replay, an empty one included, opens
		// SSXQ_ZB_FragmentActivity.
		if ("news".equals(entry.getJumpType())) {
			target = V3_NewsActivity.class;
		} else if ("video".equals(entry.getJumpType())) {
			target = VideoActivity.class;
		} else if ("replay".equals(entry.getJumpType())) {
			target = SSXQ_HG_FragmentActivity.class;
		} else {
			target = SSXQ_ZB_FragmentActivity.class;
		}
		Intent intent = new Intent(context, target);
		intent.putExtra("id", entry.getJumpId());
		intent.putExtra("title", entry.getTitle());
		context.startActivity(intent);
	}

	/** The activity closes the cover by releasing the adapter; it no longer holds the pages. */
	public void release() {
		pages = null;
		// Tells the attached view to redraw, and it now finds zero pages.
		notifyDataSetChanged();
	}

	/**
	 * Holds the adapter and one entry so that a tap can be routed to open.
	 */
	static class EntryClickListener implements View.OnClickListener {
		final FlipPageAdapter adapter;
		private final Entry entry;

		EntryClickListener(FlipPageAdapter adapter, Entry entry) {
			this.adapter = adapter;
			this.entry = entry;
		}

		@Override
		public void onClick(View v) {
			adapter.open(entry);
		}
	}
}
