/*
 * Shows a bet option's state on a text view and plays a "fly to target" animation from one view to
 * another. setOddsText picks the text and background from three mutually exclusive states.
 * animateToTarget draws the source view into a bitmap and shows it in a new ImageView added to the
 * root layout. It then scales that image to half size while moving it from the source's screen
 * position toward the target's. The instance, with its snapshot and image fields, is handed to the
 * end listener and the handler.
 */
package com.sytelin.football.bet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MatchOddsView {
	Bitmap snapshot;
	RelativeLayout container;
	ImageView flyImage;
	Handler handler = new AnimationHandler(this);

	/**
	 * enabled wins over selected, so a state with both flags set shows detail and count.
	 */
	public static void setOddsText(TextView view, SelectionState state) {
		if (state.enabled) {
			view.setText(Html.fromHtml(state.detail));
			view.setBackgroundResource(state.count);
		} else if (state.selected) {
			view.setText(Html.fromHtml(state.title));
			view.setBackgroundResource(state.rowIndex);
		} else {
			view.setText(Html.fromHtml(state.subtitle));
			view.setBackgroundResource(state.columnIndex);
		}
	}

	public void animateToTarget(Context context, RelativeLayout rootView, View sourceView, View targetView, long duration) {
		int width = sourceView.getWidth();
		int height = sourceView.getHeight();

		// Bitmap.createBitmap throws if the source view has not been laid out and has zero width
		// or height.
		snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(snapshot);
		sourceView.draw(canvas);

		flyImage = new ImageView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		flyImage.setLayoutParams(params);
		flyImage.setImageBitmap(snapshot);
		rootView.addView(flyImage);

		int[] flyPos = new int[2];
		int[] sourcePos = new int[2];
		int[] targetPos = new int[2];

		// The new image has no position rules, so it sits at the root's top-left, and all offsets
		// below are measured from its screen position.
		flyImage.getLocationOnScreen(flyPos);
		sourceView.getLocationOnScreen(sourcePos);
		targetView.getLocationOnScreen(targetPos);

		ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f);
		// Starts over the source and ends 10 px below the target's top; the scale has no pivot, so
		// it shrinks toward the image's top-left corner.
		TranslateAnimation translateAnim = new TranslateAnimation(sourcePos[0] - flyPos[0], targetPos[0] - flyPos[0] - ((sourceView.getWidth() / 2) - targetView.getWidth()) / 2, sourcePos[1] - flyPos[1], targetPos[1] - flyPos[1] + 10);

		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(scaleAnim);
		animationSet.addAnimation(translateAnim);
		animationSet.setDuration(duration);
		animationSet.setAnimationListener(new AnimationEndListener(this));
		flyImage.startAnimation(animationSet);
	}
}
