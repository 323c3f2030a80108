/*
 * Lets the user pick a square region of a bitmap and copy it out. setBitmap stores the image and
 * flags a fresh crop. onDraw paints the image at the origin, adopts its size as the bounds for all
 * clamping, builds a centred square on the first draw after setBitmap, then outlines the square
 * and dims the area around it. On touch-down the point decides between dragging (well inside the
 * square) and resizing (near an edge, via selectHandle). Each move passes the delta since the last
 * point to moveCropRect or resizeByHandle, which clamp cropRect and redraw; getImageBitmap copies
 * the selected square.
 */
package com.sytelin.zqzb.jingcai.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class YujCropView extends View {

	
	public YujCropView(Context context) {
		super(context);
		initPaints();
	}

	public YujCropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public YujCropView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// These are provisional bounds: once a bitmap is set, onDraw replaces them with the
		// bitmap's own size.
		viewWidth = getMeasuredWidth();
		viewHeight = getHeight();
		if (debugEnabled) {
			Log.e(getClass().getName(), ""+viewWidth+"---"+viewHeight);
		}
	}

	/**
	 * Drawn unscaled at (0,0), so view coordinates, crop coordinates and bitmap pixels share the
	 * same units.
	 */
	private Bitmap bitmap;
	private boolean debugEnabled = false;
	private Paint bitmapPaint;
	private Paint overlayPaint;
	private boolean dragging = false;
	/**
	 * While true, the next draw replaces cropRect with a centred square; setBitmap sets it again,
	 * so each new image gets its own starting square.
	 */
	private boolean initialCrop = true;
	private boolean resizing = false;
	// Handle ids for corners and edges of the crop rectangle
	private final int handleTopLeft = 0, handleBottomLeft = 1,
			handleTopRight = 2, handleBottomRight = 3;
	private final int handleLeft = 5, handleTop = 6, handleRight = 7,
			handleBottom = 8;

	/**
	 * activeHandle holds one of the handle ids above, or -1 before any handle is picked. scaleSize
	 * is the half-width in pixels of the touch band around each edge and the inset of the drag
	 * zone.
	 */
	private int activeHandle = -1, scaleSize = 30;
	private RectF cropRect = new RectF();
	private int viewWidth = 0, viewHeight = 0;
	/**
	 * lastX and lastY hold the previous touch point, so each move applies only the change since
	 * the last event.
	 */
	private float lastX = 0, lastY = 0, minHeight = 20, minWidth = 20;
	private int overlayColor = 0xA000000E;
	private int cropLineColor = 0xff0000ff;

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
			// Reassigned on every draw, so the clamps in the move and resize code follow the image
			// size.
			viewWidth = bitmap.getWidth();
			viewHeight = bitmap.getHeight();
			drawCropBorder(canvas);
			// Drawn after the border, it dims the four bands outside cropRect.
			drawOverlay(canvas);
		}
	}

	private void drawCropBorder(Canvas canvas) {
		Paint borderPaint = new Paint();
		borderPaint.setColor(cropLineColor);
		borderPaint.setStrokeWidth(2);
		borderPaint.setStyle(Paint.Style.STROKE);
		// Example: an 800x600 bitmap gives centre (400,300) and half-length 300, so the first
		// square is (100,0)-(700,600) and touches the top and bottom.
		float x = viewWidth / 2.0f;
		float y = viewHeight / 2.0f;
		float cropLength = 0;
		if (initialCrop) {
			// Initial crop is a centered square spanning the shorter side
			if (viewWidth < viewHeight)
				cropLength = viewWidth / 2.0f;
			else {
				cropLength = viewHeight / 2.0f;
			}
			// A new RectF replaces the old one here, so a rect obtained earlier from getRectF no
			// longer tracks the view.
			cropRect = new RectF(x - cropLength, y - cropLength, x + cropLength,
					y + cropLength);
			initialCrop = false;
		}
		canvas.drawRect(cropRect, borderPaint);
	}

	public Bitmap getImageBitmap() {
		Bitmap b = null;
		if (bitmap != null) {
			// Clamping writes back into cropRect itself, so the on-screen rectangle is trimmed as
			// well.
			if (cropRect.left < 0)
				cropRect.left = 0;
			if (cropRect.top< 0)
				cropRect.top= 0;
			if (cropRect.right > bitmap.getWidth())
				cropRect.right = bitmap.getWidth();
			if (cropRect.bottom > bitmap.getHeight())
				cropRect.bottom = bitmap.getHeight();
			// Truncating and then taking the smaller side forces a square: a 250.7 by 240.2 rect
			// becomes 250 and 240, and both sides end up 240.
			int width = (int) cropRect.width();
			int height = (int) cropRect.height();
			if (height > width)
				height = width;
			else {
				width = height;
			}

			// A zero side, as with an empty crop rect, makes createBitmap throw; the exception is
			// dropped and null is returned, as it is when no bitmap is set.
			try {

				b = Bitmap.createBitmap(bitmap, (int) cropRect.left,
						(int) cropRect.top, height, width);

			} catch (Exception e) {

			}

		}
		return b;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			// Example with scaleSize 30 and crop (100,0)-(700,600): a press with x in (130,670)
			// and y in (30,570) drags the square, a press within 30 px of an edge resizes it, and
			// any other press is ignored until the next one.
			if ((lastX > cropRect.left + scaleSize)
					&& (lastX < cropRect.right - scaleSize)
					&& (lastY > cropRect.top + scaleSize)
					&& (lastY < cropRect.bottom - scaleSize)) {
				dragging = true;
				resizing = false;

			} else if (selectHandle(lastX, lastY)) {				
				resizing = true;
				dragging = false;
			} else {
				dragging = false;
				resizing = false;
			}
			break;
		// ACTION_DOWN sets the two flags as a pair, so at most one is true; with neither set, a
		// move only updates the last point.
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				moveCropRect((event.getX() - lastX), (event.getY() - lastY));
			}
			if (resizing) {
				resizeByHandle(event.getX() - lastX, event.getY() - lastY);
			}
			
			// Updating after the delta is applied keeps the next delta incremental; without it the
			// rect would run ahead of the finger.
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
		}
		// Consuming every event keeps the later MOVE events of the gesture coming to this view.
		return true;
	}

	private void initPaints() {
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
		overlayPaint = new Paint();
		// setColor sets all four channels, so the overlay's transparency is the alpha byte of
		// overlayColor.
		overlayPaint.setAlpha(scaleSize);
		overlayPaint.setColor(overlayColor);
	}

	/**
	 * Renders at intrinsic size: opaque drawables get the 16-bit RGB_565 config, others get
	 * ARGB_8888 to keep alpha. A drawable with no intrinsic size reports -1, which createBitmap
	 * rejects with an exception.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap
				.createBitmap(
						width,
						height,
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	public void setDrawable(Drawable drawable) {

		invalidate();
	}

	/**
	 * The square is rebuilt on the next draw rather than here, because it depends on the bitmap
	 * size read in onDraw.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		initialCrop = true;
		invalidate();
	}

	private void moveCropRect(float x, float y) {
		cropRect.left += x;
		cropRect.top += y;
		cropRect.right += x;
		cropRect.bottom += y;

		// Each clamp rebuilds the opposite side from the other axis's extent. Example on 800x600
		// with (100,0)-(700,600) moved by (150,10): right 850 becomes 800 and left becomes
		// 800-600=200; bottom 610 becomes 600 and top becomes 0.
		if (cropRect.right >= viewWidth) {
			cropRect.right = viewWidth;
			cropRect.left = viewWidth - (cropRect.bottom - cropRect.top);
		}
		if (cropRect.bottom >= viewHeight) {
			cropRect.bottom = viewHeight;
			cropRect.top = viewHeight - (cropRect.right - cropRect.left);
		}
		if (cropRect.left <= 0) {
			cropRect.left = 0;
			cropRect.right = cropRect.bottom - cropRect.top;
		}
		if (cropRect.top <= 0) {
			cropRect.top = 0;
			cropRect.bottom = cropRect.right - cropRect.left;
		}
		// These final clamps catch a square larger than the bounds, where the rebuilt sides above
		// could still spill over.
		if (cropRect.right > viewWidth)
			cropRect.right = viewWidth;
		if (cropRect.bottom > viewHeight)
			cropRect.bottom = viewHeight;

		invalidate();
	}

	/**
	 * Returns the live rectangle, so a caller's edits move the on-screen crop.
	 */
	public RectF getRectF() {
		return cropRect;
	}

	/**
	 * The four bands don't overlap: full-width bands above and below the crop, then left and right
	 * strips level with it.
	 */
	private void drawOverlay(Canvas canvas) {

		canvas.drawRect(0, 0, viewWidth, cropRect.top, overlayPaint);
		canvas.drawRect(0, cropRect.bottom, viewWidth, viewHeight, overlayPaint);
		canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom,
				overlayPaint);
		canvas.drawRect(cropRect.right, cropRect.top, viewWidth,
				cropRect.bottom, overlayPaint);

	}

	// Picks the handle near the last touch point; returns false if none is near
	private boolean selectHandle(float x, float y) {
		// Reads lastX and lastY rather than its parameters; onTouchEvent sets them to the same
		// point just before calling.
		boolean near = true;

		// Each flag is true inside a band of scaleSize on either side of an edge, open at the
		// outer end: left-30 < x <= left+30.
		boolean l = lastX <= cropRect.left + scaleSize
				&& lastX > cropRect.left - scaleSize;
		boolean t = lastY <= cropRect.top + scaleSize
				&& lastY > cropRect.top - scaleSize;
		boolean r = lastX <= cropRect.right + scaleSize
				&& lastX > cropRect.right - scaleSize;
		boolean b = lastY <= cropRect.bottom + scaleSize
				&& lastY > cropRect.bottom - scaleSize;

		// Corners are tested before edges, left before right and top before bottom, so on a square
		// narrower than two bands a press inside both side bands picks the left one.
		if (l && t) {
			this.activeHandle = handleTopLeft;
		} else if (l && b) {
			this.activeHandle = handleBottomLeft;
		} else if (r && t) {
			this.activeHandle = handleTopRight;
		} else if (r && b) {
			this.activeHandle = handleBottomRight;
		} else if (l) {
			this.activeHandle = handleLeft;
		} else if (r) {
			this.activeHandle = handleRight;
		} else if (t) {
			this.activeHandle = handleTop;
		} else if (b) {
			this.activeHandle = handleBottom;
		} else {
			near = false;
		}
		return near;
	}

	private void resizeEdge(float x, float y, int edge) {
		if (edge == 0) {
			if ((cropRect.left != 0 && cropRect.top != 0)
					|| (x <= 0 && y <= 0))
			{
				if (Math.abs(x) > Math.abs(y)) {
					cropRect.left = (cropRect.left + x);
					cropRect.top = (cropRect.top + x);
				} else {

					cropRect.left = (cropRect.left + y);
					cropRect.top = (cropRect.top + y);

				}
			}

			if ((cropRect.right - cropRect.left) <= minWidth)
				cropRect.left = cropRect.right - minWidth;

			if ((cropRect.bottom - cropRect.top) <= minHeight)
				cropRect.top = cropRect.bottom - minHeight;
			if (cropRect.left <= 0)
				cropRect.left = 0;
			if (cropRect.top <= 0)
				cropRect.top = 0;

		} else {

			if ((cropRect.right != viewWidth) || (x <= 0 && y <= 0))
			{
				if (Math.abs(x) > Math.abs(y)) {
					cropRect.right = (cropRect.right + x);
					cropRect.bottom = (cropRect.bottom + x);
				} else {
					cropRect.right = (cropRect.right + y);
					cropRect.bottom = (cropRect.bottom + y);
				}
			}

			if ((cropRect.right - cropRect.left) <= scaleSize)
				cropRect.right = cropRect.left + scaleSize;

			if ((cropRect.bottom - cropRect.top) <= scaleSize)
				cropRect.bottom = cropRect.top + scaleSize;

			if (cropRect.right >= viewWidth)
				cropRect.right = viewWidth;

			if (cropRect.bottom >= viewHeight)
				cropRect.bottom = viewHeight;

		}
		invalidate();
	}

	/**
	 * Moves sides for the active handle, then enforces minimum size, bounds and squareness in that
	 * order. ct, cl, cr and cb keep the starting sides, so the later steps can tell which sides
	 * moved.
	 */
	private void resizeByHandle(float x, float y) {		
		float ct = cropRect.top;
		float cl = cropRect.left;
		float cr = cropRect.right;
		float cb = cropRect.bottom;

		// Use the dominant movement axis for corner handles
		float dyh = Math.abs(x) > Math.abs(y) ? x : y;
		// Example: a move of (5,-12) gives dyh -12, so the top-left corner moves up and left by 12
		// and grows the square.
		switch (activeHandle) {

		case handleTopLeft:

			// A corner already at a boundary may not grow further, but it may still shrink.
			if (!((cropRect.left == 0 || cropRect.top == 0) && dyh < 0)) {
				cropRect.left = (cropRect.left + dyh);
				cropRect.top = (dyh + cropRect.top);
			}
			break;
		case handleBottomLeft:

			if (!((cropRect.left == 0 || cropRect.bottom == viewHeight)
					&& (x < 0 || y > 0))) {
				// True when x dominates and also on a tie. Example: x -10 moves left by -10 and
				// bottom by +10; y 8 moves left by -8 and bottom by +8, so both grow the square.
				if (Math.abs(x) == Math.abs(dyh)) {
					cropRect.left = (cropRect.left + dyh);
					cropRect.bottom = cropRect.bottom - dyh;
				} else {
					cropRect.left = (cropRect.left - dyh);
					cropRect.bottom = (dyh + cropRect.bottom);
				}
			}

			break;

		case handleTopRight:

			if (!((cropRect.right == viewWidth || cropRect.top == 0) && (x > 0 || y < 0))) {
				if (Math.abs(x) == Math.abs(dyh)) {
					cropRect.right = (cropRect.right + dyh);
					cropRect.top = cropRect.top - dyh;
				} else {
					cropRect.right = (cropRect.right - dyh);
					cropRect.top = (dyh + cropRect.top);
				}
			}
			break;
		case handleBottomRight:

			if (!((cropRect.right == viewWidth || cropRect.bottom == viewHeight) && dyh > 0)) {
				cropRect.right = (cropRect.right + dyh);
				cropRect.bottom = (dyh + cropRect.bottom);
			}
			break;
		case handleLeft:
			// An edge handle moves the dragged side and splits the change between the two
			// neighbouring sides. Example: x -10 moves left by -10, top by -5 and bottom by +5,
			// keeping the square vertically centred. Growth is refused once a touched side sits on
			// the bounds.
			if (((cropRect.top == 0 || cropRect.bottom == viewHeight) && x < 0)
					|| (cropRect.left == 0 && x < 0))
				break;
			cropRect.left = (cropRect.left + x);
			cropRect.top = (cropRect.top + x / 2);
			cropRect.bottom = (cropRect.bottom - x / 2);
			break;
		case handleTop:
			if (((cropRect.left == 0 || cropRect.right == viewWidth) && y < 0)
					|| (cropRect.top == 0 && y < 0))
				break;
			cropRect.top = (cropRect.top + y);
			cropRect.left = (cropRect.left + y / 2);
			cropRect.right = (cropRect.right - y / 2);
			break;
		case handleRight:
			if (((cropRect.top == 0 || cropRect.bottom == viewHeight) && x > 0)
					|| (cropRect.right == viewWidth && x > 0))
				break;
			cropRect.right = (cropRect.right + x);
			cropRect.top = (cropRect.top - x / 2);
			cropRect.bottom = (cropRect.bottom + x / 2);
			break;
		case handleBottom:
			if (((cropRect.left == 0 || cropRect.right == viewWidth) && y > 0)
					|| (cropRect.bottom == viewHeight && y > 0))
				break;
			cropRect.bottom = (cropRect.bottom + y);
			cropRect.left = (cropRect.left - y / 2);
			cropRect.right = (cropRect.right + y / 2);

			break;
		}
		
		// This lowers the minimums for good, so a small bitmap leaves them reduced for later
		// images too.
		if (viewWidth < minWidth)
			minWidth = viewWidth;
		if (viewHeight < minHeight)
			minHeight = viewHeight;

		// If left did not move, the right side was dragged, so right is pushed out; otherwise left
		// is pulled back. The top and bottom check below works the same way.
		if ((cropRect.right - cropRect.left) <= minWidth) {
			if (cropRect.left - cl == 0) {
				cropRect.right = cropRect.left + minWidth;
			} else
				cropRect.left = cropRect.right - minWidth;
		}
		if ((cropRect.bottom - cropRect.top) <= minHeight) {
			if (cropRect.top - ct == 0) {
				cropRect.bottom = cropRect.top + minHeight;
			} else
				cropRect.top = cropRect.bottom - minHeight;
		}

		// If both sides on one axis are unchanged, the other axis is restored as well, so a
		// blocked change on one axis cancels the whole step.
		if (cropRect.left - cl == 0 && cropRect.right - cr == 0) {
			cropRect.top = ct;
			cropRect.bottom = cb;
		}
		if (cropRect.top - ct == 0 && cropRect.bottom - cb == 0) {
			cropRect.left = cl;
			cropRect.right = cr;
		}

		// Clamping can break squareness; the next step restores it by shrinking the longer side
		// from its right or bottom.
		if (cropRect.left <= 0)
			cropRect.left = 0;
		if (cropRect.top <= 0)
			cropRect.top = 0;
		if (cropRect.right >= viewWidth)
			cropRect.right = viewWidth;
		if (cropRect.bottom >= viewHeight)
			cropRect.bottom = viewHeight;
		
		// Keep the crop area square
		if ((cropRect.right - cropRect.left) < (cropRect.bottom - cropRect.top))
			cropRect.bottom = cropRect.top + (cropRect.right - cropRect.left);
		else {
			cropRect.right = cropRect.left + (cropRect.bottom - cropRect.top);
		}
		
		invalidate();

	}

	/**
	 * The minimum side that resizeByHandle enforces; resizeByHandle may lower it to fit the
	 * bounds.
	 */
	public void setMinHeight(float height) {
		minHeight = height;
	}

	public void setMinWidth(float width) {
		minWidth = width;
	}

	@Override
	public void setBackgroundColor(int color) {

		overlayColor = color;
	}

	public void setCropLineColor(int color) {
		cropLineColor = color;
	}

	/**
	 * Changes the handle band and the drag inset for later touches.
	 */
	public void setScaleSize(int scaleSize) {
		this.scaleSize = scaleSize;
	}

}
