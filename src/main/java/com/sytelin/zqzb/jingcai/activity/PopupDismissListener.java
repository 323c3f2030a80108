/*
 * Restores the host window to full brightness when the album-list popup closes, reading fresh
 * window attributes from the fragment's activity each time.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener{
	
	final MyUpdataPhotoActivity.LookPhotos photos;

	PopupDismissListener(MyUpdataPhotoActivity.LookPhotos photos) {
		this.photos = photos;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams params = photos.getActivity().getWindow().getAttributes();
		// Alpha 1.0 removes the dimming applied while the popup is shown.
		params.alpha = 1.0f;
		photos.getActivity().getWindow().setAttributes(params);
	}
}
