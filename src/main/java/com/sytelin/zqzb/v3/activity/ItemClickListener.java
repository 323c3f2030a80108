/*
 * An item click handler for the message list: it turns the tapped Message2 into an intent
 * according to its jump type and starts that intent.
 */
package com.sytelin.zqzb.v3.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sytelin.zqzb.v3.model.Message2;

/**
 * Opens what a message is about: the commented news article or the replied post.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	final V3_MyMessageActivity activity;

	ItemClickListener(V3_MyMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh header is a row too; getItemAtPosition skips it.
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof Message2)) {
			return;
		}
		Message2 message = (Message2) item;
		Intent intent = null;
		// "news" opens the article by its news id, and "post" opens the post screen with its jump
		// id and an empty title. Any other jump type leaves the intent null, so nothing opens.
		if ("news".equals(message.getJumpType())) {
			intent = new Intent(activity, V3_NewsActivity.class);
			intent.putExtra("id", message.getNewsId());
		} else if ("post".equals(message.getJumpType())) {
			intent = new Intent(activity, CircleContentActivity.class);
			intent.putExtra("title", "");
			intent.putExtra("postId", message.getJumpId());
		}
		if (intent != null) {
			activity.startActivity(intent);
		}
	}
}
