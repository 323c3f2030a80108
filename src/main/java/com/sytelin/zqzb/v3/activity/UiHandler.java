/*
 * Handles messages on the looper of the thread that built it, fed by the fragment's two worker
 * runnables: the decode sends SHOW_SOURCE or failMessage, the crop sends SHOW_CROPPED. It only
 * reads bitmaps the runnables stored in the fragment before sending.
 */
package com.sytelin.zqzb.v3.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.sytelin.zqzb.jingcai.helper.ToastHelper;

/**
 * Applies the crop screen's background work to its views: the loaded photo, the cropped result
 * and a failed upload.
 */
class UiHandler extends Handler {

	static final int SHOW_SOURCE = 1;
	static final int SHOW_CROPPED = 2;

	final V3_UpdataPhotoActivity.UploadPhotoFragment fragment;

	UiHandler(V3_UpdataPhotoActivity.UploadPhotoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// A message can arrive after the fragment is detached; its views then belong to no screen,
		// so the message is dropped.
		if (fragment.getActivity() == null) {
			return;
		}
		if (msg.what == SHOW_SOURCE) {
			fragment.cropView.setBitmap(fragment.sourceBitmap);
			// SHOW_SOURCE comes again each time the decode runs, and adding a view that already
			// has a parent throws, so it is added once.
			if (fragment.cropView.getParent() == null) {
				fragment.contentLayout.addView(fragment.cropView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		} else if (msg.what == SHOW_CROPPED) {
			fragment.photoView.setImageBitmap(fragment.croppedBitmap);
			fragment.cropView.setVisibility(View.GONE);
			fragment.resultLayout.setVisibility(View.VISIBLE);
			fragment.rightTitle.setVisibility(View.GONE);
		} else if (msg.what == fragment.failMessage) {
			if (fragment.loadingDialog != null) {
				fragment.loadingDialog.dismiss();
			}
			ToastHelper.showShort(fragment.getActivity(), "上传失败");
		}
	}
}
