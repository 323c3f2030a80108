/*
 * Wraps a WebView in the pull-to-refresh frame, allowing a pull down at scroll offset 0 and a pull
 * up at the end of the page.
 */
package com.sytelin.zqzb.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context) {
		super(context);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshWebView(Context context, Mode mode) {
		super(context, mode);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		return new WebView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		WebView wv = getRefreshableView();
		// The content height is scaled by the display density so it can be compared with pixel
		// offsets: at density 2, a height of 900 becomes 1800.
		float contentHeight = wv.getContentHeight() * wv.getResources().getDisplayMetrics().density;
		return wv.getScrollY() >= Math.floor(contentHeight) - wv.getHeight();
	}
}
