/*
 * Rebuilds the grid's path list for the picked popup row, records the row in selectedTab and the
 * title, refreshes the grid's adapter and closes the popup.
 */
package com.sytelin.zqzb.v3.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Shows the photos of the folder picked in the title popup; row 0 shows every folder's photos.
 */
class TabItemClickListener implements AdapterView.OnItemClickListener {

	final V3_UpdataPhotoActivity.V3_LookPhotos fragment;

	TabItemClickListener(V3_UpdataPhotoActivity.V3_LookPhotos fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.selectedTab = position;
		fragment.titleView.setText(fragment.folderNames.get(position));
		// The grid's adapter holds allPaths itself, so the list is refilled in place; index 0
		// stays the camera cell.
		fragment.allPaths.clear();
		fragment.allPaths.add("");
		for (String folder : fragment.folderPhotos.keySet()) {
			// Row 0 takes every folder; any other row takes only the folder whose key equals that
			// row's name, so row 2 named B adds just folderPhotos.get(B). Paths come in the map's
			// key order.
			if (position == 0 || folder.equals(fragment.folderNames.get(position))) {
				fragment.allPaths.addAll(fragment.folderPhotos.get(folder));
			}
		}
		fragment.photoAdapter.notifyDataSetChanged();
		// Closed only after the grid is refilled, so the popup never hides over a stale grid.
		fragment.tabPopup.dismiss();
	}
}
