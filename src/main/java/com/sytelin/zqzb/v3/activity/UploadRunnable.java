/*
 * Stores the decoded photo in sourceBitmap before posting SHOW_SOURCE, or posts failMessage when
 * there is none, so UiHandler reads the field only after it is set.
 */
package com.sytelin.zqzb.v3.activity;

import com.sytelin.zqzb.jingcai.helper.ImageUtils;
import com.sytelin.zqzb.jingcai.helper.ScreenUtil;

/**
 * Decodes the picked photo at screen width off the main thread, then hands it to the crop view.
 */
class UploadRunnable implements Runnable {

	final V3_UpdataPhotoActivity.UploadPhotoFragment fragment;

	UploadRunnable(V3_UpdataPhotoActivity.UploadPhotoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Decoded once; onStart runs again after the screen returns from the background.
		if (fragment.sourceBitmap == null && fragment.getActivity() != null) {
			// The screen width bounds both sides of the decode.
			int width = ScreenUtil.getScreenWidth(fragment.getActivity());
			fragment.sourceBitmap = ImageUtils.decodeFitBitmap(fragment.photoPath, null, width, width);
		}
		// Null here means the decode gave nothing or the fragment was detached before the first
		// decode.
		if (fragment.sourceBitmap == null) {
			fragment.uiHandler.sendEmptyMessage(fragment.failMessage);
		} else {
			fragment.uiHandler.sendEmptyMessage(UiHandler.SHOW_SOURCE);
		}
	}
}
