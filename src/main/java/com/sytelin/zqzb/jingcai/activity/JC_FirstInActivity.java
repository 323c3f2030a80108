/*
 * Shows one full-screen guide image chosen by the "action" intent extra and closes on the first
 * touch.
 */
package com.sytelin.zqzb.jingcai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.sytelin.zqzb.R;

public class JC_FirstInActivity extends Activity {

	private ImageView imageView;
	/**
	 * Values 1 to 4 pick an image; any other value, including the default 0, leaves the view
	 * empty.
	 */
	private int action = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		imageView = new ImageView(this);
		imageView.setScaleType(ScaleType.FIT_XY);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setContentView(imageView, params);

		action = getIntent().getIntExtra("action", 0);
		showImage(action);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch event of any kind finishes the activity and is consumed, so no child view
		// receives it.
		finish();
		return true;
	}

	private void showImage(int action) {
		switch (action) {
		case 1:
			imageView.setImageResource(R.drawable.jc_firstjingcai);
			break;
		case 2:
			imageView.setImageResource(R.drawable.jc_firstbifen);
			break;
		case 3:
			imageView.setImageResource(R.drawable.jc_firstnum);
			break;
		case 4:
			imageView.setImageResource(R.drawable.jc_firstcopy);
			break;
		}
	}
}
