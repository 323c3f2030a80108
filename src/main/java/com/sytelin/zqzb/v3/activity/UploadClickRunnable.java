/*
 * Stores the crop view's bitmap in the fragment, where UiHandler reads it once SHOW_CROPPED
 * arrives.
 */
package com.sytelin.zqzb.v3.activity;

/**
 * Cuts the framed square out of the photo off the main thread, then shows it for confirming.
 */
class UploadClickRunnable implements Runnable {

	final V3_UpdataPhotoActivity.UploadPhotoFragment fragment;

	UploadClickRunnable(V3_UpdataPhotoActivity.UploadPhotoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.croppedBitmap = fragment.cropView.getImageBitmap();
		// A null crop sends nothing, so the crop view stays as it was.
		if (fragment.croppedBitmap != null) {
			fragment.uiHandler.sendEmptyMessage(UiHandler.SHOW_CROPPED);
		}
	}
}
