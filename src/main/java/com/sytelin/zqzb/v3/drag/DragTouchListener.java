/*
 * Lets a view be dragged by finger inside a RelativeLayout by rewriting its left and top margins,
 * and reports taps that never become a drag. On ACTION_DOWN onTouch records the press point and
 * where the finger sits inside the view. On MOVE or UP it compares the raw screen position against
 * the last anchor, and once the gap passes the slop it moves the anchor and calls moveView. The
 * dragged view must carry RelativeLayout.LayoutParams.
 */
package com.sytelin.zqzb.v3.drag;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class DragTouchListener implements View.OnTouchListener {
    private boolean moved = false;
    private float touchSlop;
    /**
     * downRawX/downRawY hold the last anchor point, which moves during a drag; offsetX/offsetY
     * keep the grab point inside the view for the whole gesture.
     */
    private float downRawX, downRawY, offsetX, offsetY , rawX , rawY;
    private RelativeLayout container;
    private PositionListener positionListener;
    
    public DragTouchListener(RelativeLayout c,DisplayMetrics metrics){
    	container = c;
    	// Slop is 4dp in pixels, for example 8 px at density 2.0.
    	touchSlop=4*metrics.density;
    }

    @Override
    public boolean onTouch(View v, MotionEvent evt) {
    	boolean handle = true;
        switch (evt.getAction()) {
        case MotionEvent.ACTION_DOWN:
            moved = false;
            downRawX = evt.getRawX();
            downRawY = evt.getRawY();
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            offsetX = downRawX - location[0];
            offsetY = downRawY - location[1];
            break;

        case MotionEvent.ACTION_MOVE:
            rawX = evt.getRawX();
            rawY = evt.getRawY();
            // Each step past the slop moves the anchor, so the next move is measured from the new
            // point. With 8 px slop, a 3 px wobble leaves the view still.
            if (Math.abs(rawX - downRawX) > touchSlop || Math.abs(rawY - downRawY) > touchSlop) {
                downRawX = rawX;
                downRawY = rawY;
                moved = true;
                moveView(v);
            }
            break;
            
        case MotionEvent.ACTION_UP:
            rawX = evt.getRawX();
            rawY = evt.getRawY();
            // The release runs the same step so a last movement past the slop is still applied
            // before the gesture ends.
            if (Math.abs(rawX - downRawX) > touchSlop || Math.abs(rawY - downRawY) > touchSlop) {
                downRawX = rawX;
                downRawY = rawY;
                moved = true;
                moveView(v);
            }
            break;
            
            
        }
        // Without a drag the touch is not consumed; a release is reported to the listener.
        if(!moved){
        	// Returning false lets the view's own touch handling, such as clicks, see the event.
        	handle=false;
        	if(evt.getAction()==MotionEvent.ACTION_UP){
        		if(positionListener!=null){
        			// getX/getY are relative to the touched view, not to the screen.
        			positionListener.onPositionChanged(evt.getX(), evt.getY());
        		}
        	}
        }
        
        return handle;
    }

    // Moves the view to the touch position, kept inside the container.
    private void moveView(View v) {
        int[] location = new int[2];
        container.getLocationOnScreen(location);

        // The cast fails with ClassCastException unless the view's parent gives it
        // RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // Anchor minus grab offset minus the container's screen x gives the margin. For example,
        // anchor 300, offset 20 and container at 100 give left 180, which is then clamped to the
        // range 0 to (container width minus view width).
        int left = (int) (downRawX - offsetX - location[0]);
        if (left < 0) {
            left = 0;
        } else if (left > container.getWidth() - v.getWidth()) {
            left = (container.getWidth() - v.getWidth());
        }

        int top = (int) (downRawY - offsetY - location[1]);
        if (top < 0) {
            top = 0;
        } else if (top > container.getHeight() - v.getHeight()) {
            top = (container.getHeight() - v.getHeight());
        }

        params.leftMargin = left;
        params.topMargin = top;
        v.setLayoutParams(params);
    }
    
    public void setPositionListener(PositionListener positionListener){
    	this.positionListener = positionListener;
    }
    
    /**
     * Receives the view-relative point of a release that did not drag.
     */
    public interface PositionListener{
    	public void onPositionChanged(float x , float y);
    }
    
}
