/*
 * A compound title bar that inflates jc_head into itself and keeps its back area, title and
 * right-hand text, so screens can wire them without looking up ids.
 */
package com.sytelin.jingcai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sytelin.zqzb.R;

/**
 * The title bar of the jingcai account screens, holding the shared jc_head bar: a back area
 * (id jc_head_back), the title and a text button on the right (id jc_head_tvRight) that a screen
 * shows when it needs one.
 */
public class HeadLayout extends FrameLayout {

	private final View backLayout;
	private final TextView title;
	private final TextView tvRight;

	public HeadLayout(Context context) {
		this(context, null);
	}

	public HeadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with attach set to true makes the jc_head views children of this FrameLayout,
		// so the lookups below only find them after this call.
		LayoutInflater.from(context).inflate(R.layout.jc_head, this, true);
		backLayout = findViewById(R.id.jc_head_back);
		title = (TextView) findViewById(R.id.jc_head_title);
		tvRight = (TextView) findViewById(R.id.jc_head_tvRight);
	}

	public View getBackLayout() {
		return backLayout;
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	/**
	 * Returns the view itself, so a caller sets its text, visibility and click listener directly.
	 */
	public TextView getTv_right() {
		return tvRight;
	}
}
