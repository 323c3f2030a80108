/*
 * Sets the activity window's alpha back to 1, fully opaque, when the folder popup is dismissed.
 */
package com.sytelin.zqzb.v3.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Undims the window when the folder popup closes.
 */
class TabDismissListener implements PopupWindow.OnDismissListener {

	final V3_UpdataPhotoActivity.V3_LookPhotos fragment;

	TabDismissListener(V3_UpdataPhotoActivity.V3_LookPhotos fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		// The attributes are changed and then set again, since the window applies a change only
		// through setAttributes.
		WindowManager.LayoutParams params = fragment.getActivity().getWindow().getAttributes();
		params.alpha = 1f;
		fragment.getActivity().getWindow().setAttributes(params);
	}
}
