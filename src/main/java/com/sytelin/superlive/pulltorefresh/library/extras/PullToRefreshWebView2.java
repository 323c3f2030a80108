/*
 * Extends the web view pull-to-refresh so the page's JavaScript decides when a pull may start. A
 * bridge object is registered under the name ptr when the web view is created. Each readiness
 * check asks the page to run isReadyForPullDown() or isReadyForPullUp(). The page answers by
 * calling back into the bridge, which stores the answer in an atomic flag that the check then
 * returns.
 */
package com.sytelin.superlive.pulltorefresh.library.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshBase;
import com.sytelin.zqzb.pulltorefresh.library.PullToRefreshWebView;

import java.util.concurrent.atomic.AtomicBoolean;

public class PullToRefreshWebView2 extends PullToRefreshWebView {

	static final String JS_INTERFACE_NAME = "ptr";
	static final String IS_READY_PULL_DOWN_JS = "javascript:isReadyForPullDown();";
	static final String IS_READY_PULL_UP_JS = "javascript:isReadyForPullUp();";

	/**
	 * Both flags start false, so no pull is allowed until the page has reported at least once;
	 * they are atomic because JavascriptInterface methods are called on a thread other than the UI
	 * thread.
	 */
	private final AtomicBoolean readyForPullDown = new AtomicBoolean(false);
	private final AtomicBoolean readyForPullUp = new AtomicBoolean(false);

	/** Called by the page's JavaScript to report whether it is ready for pulling down or up. */
	private RefreshReadyBridge bridge;

	public PullToRefreshWebView2(Context context) {
		super(context);
	}

	public PullToRefreshWebView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshWebView2(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		WebView wv = super.createRefreshableView(context, attrs);

		bridge = new RefreshReadyBridge();
		wv.addJavascriptInterface(bridge, JS_INTERFACE_NAME);
		return wv;
	}

	@Override
	protected boolean isReadyForPullDown() {
		final WebView wv = getRefreshableView();
		// loadUrl runs the script asynchronously, so the value returned is the page's latest
		// earlier answer, not its answer to this call.
		wv.loadUrl(IS_READY_PULL_DOWN_JS);
		return this.readyForPullDown.get();
	}

	@Override
	protected boolean isReadyForPullUp() {
		final WebView wv = getRefreshableView();
		wv.loadUrl(IS_READY_PULL_UP_JS);
		return this.readyForPullUp.get();
	}

	final class RefreshReadyBridge {
		@JavascriptInterface
		public void setReadyForPullUp(boolean ready) {
			readyForPullUp.set(ready);
		}

		@JavascriptInterface
		public void setReadyForPullDown(boolean ready) {
			readyForPullDown.set(ready);
		}
	}
}
