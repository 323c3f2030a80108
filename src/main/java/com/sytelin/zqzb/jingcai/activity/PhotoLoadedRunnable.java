/*
 * Runs on the UI thread after the media scan. It reports an empty result, or confirms loading and
 * shows every photo.
 */
package com.sytelin.zqzb.jingcai.activity;

import com.sytelin.zqzb.jingcai.helper.ToastHelper;

class PhotoLoadedRunnable implements Runnable{

	final LoadPhotosRunnable loader;
	
	PhotoLoadedRunnable(LoadPhotosRunnable loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		// With no albums it shows a toast for 1000 ms and leaves the grid untouched.
		if (loader.photos.albums == null || loader.photos.albums.size() == 0) {
			ToastHelper.show(loader.photos.getActivity(), "没有图片", 1000);
			return;
		}
		ToastHelper.showShort(loader.photos.getActivity(), "图片加载完成");
		loader.photos.showAllPhotos();
	}
		
}
