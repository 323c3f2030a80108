/*
 * Reads the url list and starting index from the intent, builds one ImageView per page through the
 * inner adapter, and keeps the index label in step through onPageSelected. Each page view forwards
 * its taps to the activity's onClick.
 */
package com.sytelin.zqzb.v3.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytelin.zqzb.R;
import com.sytelin.zqzb.v3.login.ImageLoader;

import java.util.ArrayList;

/**
 * A post's photos full size, one per page, opened at the tapped one; a tap closes the viewer.
 */
public class V3_EnlargePhotoActivity extends Activity implements View.OnClickListener {
	private ArrayList<String> photos;
	/**
	 * Shows the 1-based page number over the list size.
	 */
	TextView indexView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v3_enlarge_photo);
		photos = getIntent().getStringArrayListExtra("list");
		// A missing extra becomes an empty list, so getCount gives 0 rather than failing on null.
		if (photos == null) {
			photos = new ArrayList<String>();
		}
		int index = getIntent().getIntExtra("index", 0);
		indexView = (TextView) findViewById(R.id.tv_index);
		ViewPager pager = (ViewPager) findViewById(R.id.vp);
		pager.setAdapter(new PhotoPagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		pager.setCurrentItem(index);
		// Set directly because the pager reports no selection when the item is already current, as
		// with index 0.
		showIndex(index);
	}

	final void showIndex(int position) {
		// Position 2 of 5 photos reads 3/5.
		indexView.setText((position + 1) + "/" + photos.size());
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	class PhotoPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(V3_EnlargePhotoActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setOnClickListener(V3_EnlargePhotoActivity.this);
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// The task reads the url from the tag.
			iv.setTag(photos.get(position));
			// Each page starts its own load, so a page rebuilt after being destroyed loads its
			// image again.
			new ImageLoader.ImageLoadTask(iv).execute(new Void[0]);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages the pager drops are removed, so only the ones it keeps near the current page
			// stay in the container.
			container.removeView((View) object);
		}
	}
}
