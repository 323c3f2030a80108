/*
 * Each tap hands the stored URL and image view to ImageLoader.instance with
 * ImageLoader.placeholder, so every tap asks for the load again; the tapped view passed in is not
 * used.
 */
package com.sytelin.zqzb.listener;

import android.view.View;
import android.widget.ImageView;

import com.sytelin.zqzb.util.ImageLoader;

/**
 * Loads an image on tap, where pictures are not fetched by themselves on a mobile network.
 */
public class ImageClickListener implements View.OnClickListener {
	private final String url;
	private final ImageView view;

	public ImageClickListener(String url, ImageView view) {
		this.url = url;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		ImageLoader.instance.displayImage(url, view, ImageLoader.placeholder);
	}
}
