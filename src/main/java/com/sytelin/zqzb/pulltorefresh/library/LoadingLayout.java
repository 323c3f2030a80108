/*
 * Shows one label that follows the pull state, plus a last-updated line that appears only when
 * given text; the header flag picks between the pull-down and pull-up wordings. PullToRefreshBase
 * creates one of each and calls setState as a pull moves through its states.
 */
package com.sytelin.zqzb.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytelin.zqzb.R;

/**
 * The header or footer that opens while pulling and tells what releasing will do.
 */
public class LoadingLayout extends LinearLayout {

	private final boolean header;
	private final TextView label;
	private final TextView lastUpdated;

	/**
	 * Package-private, so only code in this package builds these; the label starts with the RESET
	 * wording.
	 */
	LoadingLayout(Context context, boolean header) {
		super(context);
		this.header = header;
		setOrientation(VERTICAL);
		// The header opens downwards from the top, so its text sits on its lower edge.
		setGravity((header ? Gravity.BOTTOM : Gravity.TOP) | Gravity.CENTER_HORIZONTAL);
		// 8 dp of vertical padding, which is 16 px at density 2.0.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		setPadding(0, pad, 0, pad);
		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		lastUpdated = new TextView(context);
		lastUpdated.setGravity(Gravity.CENTER);
		lastUpdated.setVisibility(View.GONE);
		addView(label);
		addView(lastUpdated);
		setState(PullToRefreshBase.State.RESET);
	}

	public void setLastUpdatedLabel(CharSequence text) {
		lastUpdated.setText(text);
		// Null or empty text hides the line again rather than leaving a blank row.
		lastUpdated.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	public CharSequence getLabel() {
		return label.getText();
	}

	void setState(PullToRefreshBase.State state) {
		// RESET and PULL_TO_REFRESH share the default branch, so both show the pull wording.
		switch (state) {
		case RELEASE_TO_REFRESH:
			label.setText(header ? R.string.ptr_release_label : R.string.ptr_release_more_label);
			break;
		case REFRESHING:
			label.setText(header ? R.string.ptr_refreshing_label : R.string.ptr_loading_more_label);
			break;
		default:
			label.setText(header ? R.string.ptr_pull_label : R.string.ptr_pull_more_label);
			break;
		}
	}
}
