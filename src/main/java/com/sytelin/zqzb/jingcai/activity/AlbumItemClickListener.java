/*
 * Switches the photo grid to the album tapped in the album popup, then closes the popup and
 * retitles the screen. Row 0 stands for all photos; each other row is looked up by its name.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.view.View;
import android.widget.AdapterView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener{

	final MyUpdataPhotoActivity.LookPhotos photos;
	
	AlbumItemClickListener(MyUpdataPhotoActivity.LookPhotos photos) {
		this.photos = photos;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the album that is already shown does nothing, so the grid is not rebuilt.
		if (photos.selectedIndex != position) {
			if (position == 0) {
				photos.showAllPhotos();
			} else {
				// The grid keeps an empty entry at index 0, so it is added before the album's
				// paths. The albumNames position matches the popup row.
				photos.imagePaths.clear();
				photos.imagePaths.add("");
				photos.imagePaths.addAll(photos.albums.get(photos.albumNames.get(position)));
				photos.adapter.notifyDataSetChanged();
			}
			photos.popup.dismiss();
			photos.titleBar.setTitle(photos.albumNames.get(position));
			photos.selectedIndex = position;
		}
	}
		
}
