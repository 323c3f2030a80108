/*
 * Shows one chat entry as a moving caption over the player. It reads the entry from the Bundle key
 * chatInfo and builds a styled TextView from it. The view is added to the overlay and then
 * animated at constant speed between points scaled to the player's size.
 */
package com.sytelin.zqzb.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.sytelin.zqzb.model.OddsDetail;

class SSXQChatMessageHandler extends Handler {

	final SSXQFragmentActivity activity;

	SSXQChatMessageHandler(SSXQFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The key must match the one the sender put into the Bundle; if the entry is missing,
		// tabInfo is null and the next lines throw.
		OddsDetail tabInfo = (OddsDetail) msg.getData().getSerializable("chatInfo");
		TextView textView = new TextView(activity);
		textView.setTextColor(tabInfo.getSort());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabInfo.getState());
		textView.setText(tabInfo.getStage());
		textView.setVisibility(View.INVISIBLE);
		textView.setShadowLayer(4, 1, 1, Color.BLACK);
		activity.playerOverlay.addView(textView);

		// start and end positions are fractions of the player size
		int start_x = (int) (activity.playerView.getWidth() * tabInfo
				.getHomeOdds());
		// Example: with a player width of 1000, homeOdds 1.0 and drawOdds -0.2, start_x is 1000
		// and end_x is -200.
		int end_x = (int) (activity.playerView.getWidth() * tabInfo
				.getDrawOdds());
		int start_y = (int) (activity.playerView.getHeight() * tabInfo
				.getAwayOdds());
		int end_y = (int) (activity.playerView.getHeight() * tabInfo
				.getHandicap());

		TranslateAnimation translateAnimation = new TranslateAnimation(start_x,
				end_x, start_y, end_y);
		// The value of getType() is used as the animation duration in milliseconds.
		translateAnimation.setDuration(tabInfo.getType());
		translateAnimation.setInterpolator(new LinearInterpolator());
		translateAnimation.setAnimationListener(new DanmuAnimationListener(this, textView));

		textView.startAnimation(translateAnimation);
	}

}
