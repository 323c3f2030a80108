/*
 * One listener per post holds that post's photo list. Each thumbnail's tag gives the start index,
 * which is passed to the enlarge screen with a copy of the list.
 */
package com.sytelin.zqzb.v3.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the post's full-size photos at the tapped thumbnail, whose index is in its tag.
 */
class PhotoClickListener implements View.OnClickListener {

	final CircleContentActivity activity;
	private final List<String> photos;

	PhotoClickListener(CircleContentActivity activity, List<String> photos) {
		this.activity = activity;
		this.photos = photos;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, V3_EnlargePhotoActivity.class);
		intent.putStringArrayListExtra("list", new ArrayList<String>(photos));
		// The tag must be an Integer set by whoever builds the thumbnails; the cast fails on any
		// other tag.
		intent.putExtra("index", (Integer) v.getTag());
		activity.startActivity(intent);
	}
}
