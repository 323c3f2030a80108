/*
 * Builds the timeline row in code, with no layout file: the constructor creates three child
 * layouts and keeps the text and image views in final fields, which the setters then fill. The
 * left and right columns each take weight 1 with zero width, so they share the space left after
 * the centre column and the minute stays centred whatever the lengths of the names.
 */
package com.sytelin.zqzb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the match event timeline: the home side's player and icon on the left, the minute on
 * the line in the middle, the away side's icon and player on the right.
 */
public class MatchEventView extends LinearLayout {

	private final TextView textL;
	private final TextView textR;
	private final ImageView imageL;
	private final ImageView imageR;
	private final TextView time;
	private final View line;

	public MatchEventView(Context context) {
		this(context, null);
	}

	public MatchEventView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Four dp converted to pixels and truncated toward zero.
		int pad = (int) (4 * getResources().getDisplayMetrics().density);

		// Right gravity pushes the home player and icon against the centre column.
		LinearLayout left = side(context, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		textL = text(context);
		imageL = new ImageView(context);
		left.addView(textL);
		left.addView(imageL);

		LinearLayout center = new LinearLayout(context);
		center.setOrientation(VERTICAL);
		center.setGravity(Gravity.CENTER_HORIZONTAL);
		center.setPadding(pad, 0, pad, 0);
		time = text(context);
		line = new View(context);
		line.setBackgroundColor(0xffcccccc);
		center.addView(time);
		// At density 2, pad is 8, so the line is 4 px wide and 40 px tall; Math.max keeps it at
		// least 1 px wide when pad is below 2.
		center.addView(line, new LayoutParams(Math.max(1, pad / 2), pad * 5));

		// Left gravity keeps the away icon and player against the centre column.
		LinearLayout right = side(context, Gravity.LEFT | Gravity.CENTER_VERTICAL);
		imageR = new ImageView(context);
		textR = text(context);
		right.addView(imageR);
		right.addView(textR);

		addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		addView(center, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(right, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
	}

	private static LinearLayout side(Context context, int gravity) {
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(gravity);
		return layout;
	}

	private static TextView text(Context context) {
		TextView tv = new TextView(context);
		tv.setTextColor(0xff333333);
		int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, 0, pad, 0);
		return tv;
	}

	public void setTime(String text) {
		time.setText(text);
	}

	public void setTextL(String text) {
		textL.setText(text);
	}

	public void setTextR(String text) {
		textR.setText(text);
	}

	public void setImageL(int resId) {
		imageL.setImageResource(resId);
	}

	public void setImageR(int resId) {
		imageR.setImageResource(resId);
	}

	/** Ends the timeline at this row: the last event has no line below its minute. */
	public void setLastItem() {
		// GONE rather than INVISIBLE, so the row also gives up the height of the line.
		line.setVisibility(View.GONE);
	}
}
