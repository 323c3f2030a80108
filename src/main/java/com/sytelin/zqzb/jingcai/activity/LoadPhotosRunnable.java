/*
 * Scans the device's external media store for JPEG and PNG images and groups their paths into
 * albums keyed by the name of the containing folder. When done it posts PhotoLoadedRunnable on the
 * content view so the result is handled on the UI thread.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class LoadPhotosRunnable implements Runnable{

	final MyUpdataPhotoActivity.LookPhotos photos;
	
	LoadPhotosRunnable(MyUpdataPhotoActivity.LookPhotos photos) {
		this.photos = photos;
	}

	@Override
	public void run() {
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		ContentResolver mContentResolver = photos.getActivity().getContentResolver();

		// 只查询jpg和png的图片
		Cursor mCursor = mContentResolver.query(mImageUri, null,
				MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpg", "image/png", "image/jpeg" },
				MediaStore.Images.Media.DATE_MODIFIED);

		// A null cursor ends the run without posting, so no toast or grid update follows.
		if (mCursor == null) {
			return;
		}

		while (mCursor.moveToNext()) {
			// 获取图片的路径
			String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));

			File parentDir = new File(path).getParentFile();
			// Only the folder's short name is the key, so folders with the same name on different
			// paths merge into one album.
			String folderName = parentDir.getName();

			if (photos.albums.containsKey(folderName)) {
				List<String> images = photos.albums.get(folderName);
				images.add(path);
				continue;
			}

			List<String> images = new ArrayList<String>();
			images.add(path);

			photos.albums.put(folderName, images);
		}
		mCursor.close();

		// Posting to the view hands the result to the UI thread, since this runs on a worker.
		photos.contentView.post(new PhotoLoadedRunnable(this));
	}
}
