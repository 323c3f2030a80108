/*
 * Handles the two results of the crop screen's worker threads on the UI thread. Message 1 follows
 * CropLoadRunnable and installs the decoded bitmap into the crop view. Message 2 follows
 * CropRunnable and either shows the cropped image or reports failure.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.sytelin.zqzb.jingcai.helper.ToastHelper;
import com.sytelin.zqzb.jingcai.helper.UserSession;

class CropHandler extends Handler {
	final MyUpdataPhotoActivity.CropFragment fragment;

	CropHandler(MyUpdataPhotoActivity.CropFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// A failed decode leaves bitmap null, and the crop view is then left as it was.
			if (fragment.bitmap == null) {
				return;
			}
			// The crop view is taken out and added back with layout params equal to the bitmap's
			// pixel size, centred, so the crop area matches the image exactly.
			fragment.cropContainer.removeView(fragment.cropView);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(fragment.bitmap.getWidth(), fragment.bitmap.getHeight());
			params.gravity = Gravity.CENTER;
			fragment.cropView.setLayoutParams(params);
			fragment.cropContainer.addView(fragment.cropView);
			// The minimum of 100 by 100 is set after re-adding and before the bitmap is assigned.
			fragment.cropView.setMinHeight(100);
			fragment.cropView.setMinWidth(100);
			fragment.cropView.setBitmap(fragment.bitmap);
			if (UserSession.debug) {
				Log.i(getClass().getName(), "bitmap---" + fragment.bitmap.getWidth() + "---" + fragment.bitmap.getHeight());
				Log.i(getClass().getName(), "cropView---" + fragment.cropView.getWidth() + "---" + fragment.cropView.getHeight());
			}
		}
		if (msg.what == 2) {
			if (fragment.croppedBitmap != null) {
				// On success the result image replaces the crop view, and the title bar's right
				// action is hidden so cropping cannot be triggered again.
				fragment.resultLayout.setVisibility(View.VISIBLE);
				fragment.imageView.setImageBitmap(fragment.croppedBitmap);
				fragment.cropView.setVisibility(View.GONE);
				fragment.titleBar.getTv_right().setVisibility(View.GONE);
			} else {
				// A null croppedBitmap from CropRunnable leads here.
				ToastHelper.showShort(fragment.getActivity(), "图片裁剪失败，请重试");
			}
		}
	}
}
