/*
 * Builds a subject and body with prepare or share, then show sends them as a plain-text send
 * intent through the system chooser; the fields keep the last call's values, so show must follow
 * one of them.
 */
package com.sytelin.zqzb.jingcai.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Shares a plan or a video through the apps the device offers for text.
 */
public class ShareHelper {
	private String title = "";
	private String text = "";

	/** A plan (or expert) by its id, with its description as the text. */
	public ShareHelper prepare(String id, String description, Context context) {
		title = description;
		// The id follows the description after one space, so "Plan" and "42" give "Plan 42".
		text = description + " " + id;
		return this;
	}

	public ShareHelper share(String title, String content, String imageUrl, String url) {
		this.title = title;
		text = content + " " + url;
		return this;
	}

	public void show(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
