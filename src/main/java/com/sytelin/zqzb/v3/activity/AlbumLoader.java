/*
 * Queries MediaStore for every image path, newest first, and files each existing one under its
 * folder name in the fragment's folderPhotos map. It then posts buildPhotoList to the fragment's
 * handler, so the grid is built on that handler's thread.
 */
package com.sytelin.zqzb.v3.activity;

import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the photos of the device's albums, grouped by folder name, then builds the grid on the
 * main thread.
 */
class AlbumLoader implements Runnable {

	final V3_UpdataPhotoActivity.V3_LookPhotos fragment;

	AlbumLoader(V3_UpdataPhotoActivity.V3_LookPhotos fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Cursor cursor = fragment.getActivity().getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows whose file no longer exists are skipped, so the grid lists no missing
				// files.
				if (path == null || !new File(path).exists()) {
					continue;
				}
				// Folders are keyed by name alone, so two folders with the same name share one
				// list.
				String folder = new File(path).getParentFile().getName();
				List<String> photos = fragment.folderPhotos.get(folder);
				if (photos == null) {
					photos = new ArrayList<String>();
					fragment.folderPhotos.put(folder, photos);
				}
				photos.add(path);
			}
			cursor.close();
		}
		fragment.handler.post(new Runnable() {
			@Override
			public void run() {
				// The view may be gone if the screen closed while scanning.
				if (fragment.getView() != null) {
					fragment.buildPhotoList();
				}
			}
		});
	}
}
