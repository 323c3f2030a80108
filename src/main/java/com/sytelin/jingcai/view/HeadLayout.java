package com.sytelin.jingcai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytelin.zqzb.R;

/**
 * The title bar of the jingcai account screens: a back area on the left (id jc_head_back), the
 * title in the middle and an optional text button on the right (id jc_head_tvRight, hidden until
 * a screen shows it).
 */
public class HeadLayout extends RelativeLayout {

	private final View backLayout;
	private final TextView title;
	private final TextView tvRight;

	public HeadLayout(Context context) {
		this(context, null);
	}

	public HeadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ui_head_layout, this, true);
		if (getBackground() == null) {
			setBackgroundResource(R.color.ui_head_bg);
		}
		setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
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

	public TextView getTv_right() {
		return tvRight;
	}
}
