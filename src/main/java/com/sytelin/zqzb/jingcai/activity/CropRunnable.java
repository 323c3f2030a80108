/*
 * Background step that crops the selected area, scales it to 150 by 150 and makes it round. It
 * stores the result on the fragment and signals CropHandler with message 2.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.graphics.Bitmap;

import com.sytelin.zqzb.jingcai.helper.ImageUtils;

class CropRunnable implements Runnable {

	final MyUpdataPhotoActivity.CropFragment fragment;

	CropRunnable(MyUpdataPhotoActivity.CropFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Bitmap cropBitmap = fragment.cropView.getImageBitmap();

		if (cropBitmap != null) {
			// Scaling comes before toCircle, so the circle is cut from the 150 by 150 image.
			fragment.croppedBitmap = ImageUtils.resizeBitmap(cropBitmap, 150, 150);
			fragment.croppedBitmap = ImageUtils.toCircle(fragment.croppedBitmap);
		} else {
			// A null result is stored explicitly, so the handler shows its failure toast instead
			// of an older crop.
			fragment.croppedBitmap = null;
		}

		fragment.handler.sendEmptyMessage(2);
	}

}
