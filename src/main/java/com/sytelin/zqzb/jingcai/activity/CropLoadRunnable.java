/*
 * Background step that decodes the chosen image to fit the screen area left for cropping, then
 * signals CropHandler with message 1. Width is the full display width. Height is the display
 * height minus 56 dp and minus the status bar height.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.util.Log;

import com.sytelin.zqzb.jingcai.helper.DensityUtil;
import com.sytelin.zqzb.jingcai.helper.ImageUtils;
import com.sytelin.zqzb.jingcai.helper.ScreenUtil;
import com.sytelin.zqzb.jingcai.helper.UserSession;

class CropLoadRunnable implements Runnable {

	final MyUpdataPhotoActivity.CropFragment fragment;

	CropLoadRunnable(MyUpdataPhotoActivity.CropFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// For example, on a 1080 by 1920 px screen at density 3 with a 72 px status bar, the
		// target is 1080 by 1920 − 168 − 72 = 1680 px.
		fragment.bitmap = ImageUtils.decodeFitBitmap(
				fragment.imagePath,
				null,
				fragment.getResources().getDisplayMetrics().widthPixels,
				fragment.getResources().getDisplayMetrics().heightPixels 
				- DensityUtil.dip2px(fragment.getActivity(), 56.0F)
				- ScreenUtil.getStatusBarHeight(fragment.getActivity()));
		if (UserSession.debug) {
			Log.i(getClass().getName(), "" + fragment.getResources().getDisplayMetrics().widthPixels);
			Log.i(getClass().getName(), "" + (fragment.getResources().getDisplayMetrics().heightPixels 
					- DensityUtil.dip2px(fragment.getActivity(), 56.0F)));
		}
		// The bitmap is written before the message is sent, so the handler reads the finished
		// value; it may be null.
		fragment.handler.sendEmptyMessage(1);
	}

}
