/*
 * Fills the canvas with black just before the menu is drawn, with the alpha scaled by the open
 * ratio, so the content under a moving menu darkens gradually while the menu itself stays clear.
 */
package com.sytelin.zqzb.menudrawer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A menu drawer whose menu slides over the content, dimming it as it opens.
 */
public class OverlayDrawer extends MenuDrawer {

	private boolean drawOverlay = true;
	private int overlayAlpha = 185;

	public OverlayDrawer(Context context) {
		super(context);
	}

	public OverlayDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawOverlay(boolean drawOverlay) {
		this.drawOverlay = drawOverlay;
		invalidate();
	}

	/** Alpha (0-255) of the black drawn over the content when the menu is fully open. */
	public void setOverLayAlpha(int alpha) {
		overlayAlpha = alpha;
		invalidate();
	}

	@Override
	protected void drawBehindMenu(Canvas canvas, View menu, float openRatio) {
		if (drawOverlay) {
			// At the default 185 and ratio 0.5 the alpha is 92; when closed it is 0.
			canvas.drawARGB((int) (overlayAlpha * openRatio), 0, 0, 0);
		}
	}
}
