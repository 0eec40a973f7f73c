/*
 * Shows a bitmap in a square view whose side is the screen width, and lets the user pan it by
 * dragging or flinging and zoom it by pinching. Each touch event goes to the scale detector and,
 * unless a pinch is under way, to the gesture detector. The callbacks of both detectors change
 * scale, offsetX and offsetY. updateBounds keeps the offsets inside limits derived from scale and
 * the bitmap size, and onDraw scales the canvas and draws the bitmap at those offsets. resetZoom
 * sets the zoom range and the first bounds from the current bitmap.
 */
package com.mirivia.pencilsketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public final class ZoomImageView
		extends
			ImageView
		implements
			GestureDetector.OnGestureListener,
			ScaleGestureDetector.OnScaleGestureListener {

	private GestureDetector	gestureDetector;
	private ScaleGestureDetector scaleDetector;
	
	/**
	 * Initializes a zooming image view.
	 * @param context The specified context the view will run in.
	 */
	public ZoomImageView(final Context context) {
		super(context);
		
		gestureDetector = new GestureDetector(context, this);
		scaleDetector = new ScaleGestureDetector(context, this);
		scale = 1.0f;
		// Both dimensions come from the screen width, so onMeasure always reports a square.
		viewWidth = PicResizeActivity.screenWidth;
		viewHeight = PicResizeActivity.screenWidth;
	}
	
	float	viewWidth;
	float	viewHeight;
	float	scale;
	Bitmap	bitmap;
	
	/* (non-Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	public final void onMeasure(final int widthMeasureSpec,
								   final int heightMeasureSpec) {
		setMeasuredDimension((int) viewWidth, (int) viewHeight);
	}
	


	/* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	public final void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		
		if (bitmap != null) {
			// A recycled bitmap cannot be drawn, so the reference is dropped and later draws skip
			// it.
			if (bitmap.isRecycled()) {
				Log.w("ResizeView", "I got a recycled Bitmap to Draw");
				bitmap = null;
			} else {
				// Scaling comes before drawing, so the offsets are in bitmap pixels and land on
				// screen at offset times scale.
				canvas.scale(scale, scale);
				canvas.drawBitmap(bitmap, offsetX, offsetY, null);
			}
		}
	}

	float	minOffsetX;
	float	minOffsetY;
	float	maxOffsetX;
	float	maxOffsetY;
	float	offsetX;
	float	offsetY;
	float	minScale	= 0.25f;
	float	maxScale	= 1.0f;
	
	/**
	 * Expects a non-null bitmap. Offsets are kept between minOffset and maxOffset. maxOffset is
	 * the negative thumb size, and minOffset is set so that the far edge stays visible at the
	 * current scale.
	 */
	private void updateBounds() {
		
		maxOffsetX = -PicResizeActivity.thumbSize;
		maxOffsetY = -PicResizeActivity.thumbSize;
		
		// Example: viewWidth 720 and scale 0.5 give 1440 visible bitmap pixels. With a bitmap 2000
		// wide and thumbSize 100, max is -100 and min is 1440 - 2000 + 100 = -460.
		minOffsetX = (viewWidth / scale) - bitmap.getWidth() - maxOffsetX;
		minOffsetY = (viewHeight / scale) - bitmap.getHeight() - maxOffsetY;
		
		// When the bitmap is narrower than the visible area, min would exceed max, so both
		// collapse to max and the offset is pinned.
		if (minOffsetX > maxOffsetX) {
			minOffsetX = maxOffsetX;
		} 
		
		if (minOffsetY > maxOffsetY) { 
			minOffsetY = maxOffsetY;
		}
		
		offsetX = Math.min(Math.max(minOffsetX, offsetX), maxOffsetX);
		offsetY = Math.min(Math.max(offsetY, minOffsetY), maxOffsetY);
	}

	/* (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		    	
        super.onTouchEvent(event);

		// Declining the down event when there is no bitmap means the view gets no further events
		// of that gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN && bitmap == null) {
			return false;
		}
        
		scaleDetector.onTouchEvent(event);
        // Keeps a pinch from also panning the image.
        if (!scaling) {
        	gestureDetector.onTouchEvent(event);
        }
        
        if (event.getAction() == MotionEvent.ACTION_UP) {		
        	scaling = false;
        	scrolled = false;
        }
        
        return true;
	}
    
    boolean scaling = false;
    boolean scrolled = false;
    
    /**
     * Resets this Zoom to a fit state.
     */
	final synchronized void resetZoom() {
		if (bitmap != null && !bitmap.isRecycled()) {
			float imgWidth = bitmap.getWidth();
			float imgHeight = bitmap.getHeight();
			
			// This is the larger of the two ratios, so the shorter image side fills the screen
			// width. Example: a 1440x960 image on a 720 screen gives max(0.5, 0.75) = 0.75 and
			// maxScale 1.5, and the start scale is their midpoint, 1.125.
			minScale = Math.max(PicResizeActivity.screenWidth / imgWidth, PicResizeActivity.screenWidth / imgHeight);
			maxScale = minScale * 2.0f;
	
			scale = minScale + maxScale;
	
			scale /= 2f;
			
			invalidate();
			
			updateBounds();
			
			invalidate();
		} else {
			bitmap = null;
		}
		
	}
	

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
	 */
	@Override
	public final boolean onDown(final MotionEvent arg0) {
		// Returning true on down lets the gesture detector go on to report scroll and fling.
		return true;
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public final boolean onFling(final MotionEvent event0, final MotionEvent event1,
						 final float velocityX, final float velocityY) {
		
		scrolled = true;
		
		// Each factor is divided by 10 until it is at most 1. Example: event time 123456 becomes
		// 0.123456 and velocity -2500 becomes -0.25, so dx is about -0.031.
		float time = event1.getEventTime();		
		
		while (time > 1.0f) {
			time /= 10;
		}

		float factorX = velocityX;
		while (Math.abs(factorX) > 1.0f) {
			factorX /= 10;
		}

		float factorY = velocityY;
		while (Math.abs(factorY) > 1.0f) {
			factorY /= 10;
		}
		
		float dx = time * factorX;
		float dy = time * factorY; 

		
        if (dx < 0) {        	
        	offsetX = Math.max(minOffsetX, offsetX + dx);
        } else {
        	offsetX = Math.min(maxOffsetX, offsetX + dx);
        }
		
		if (dy < 0) {  
			offsetY = Math.max(minOffsetY, offsetY + dy);
		} else {			
			offsetY = Math.min(maxOffsetY, offsetY + dy);
		} 

		invalidate();
		
		return true;
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onLongPress(android.view.MotionEvent)
	 */
	@Override
	public final void onLongPress(final MotionEvent ev) {
		if (bitmap != null) {
			if (!scrolled) {
				if (scaling) {
					
					return;
				}
				
				
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public final boolean onScroll(final MotionEvent ev0, final MotionEvent ev1,
							final float diffX,
							final float diffY) {
		
		scrolled = true;

        // diffX is the previous position minus the current one, so subtracting it moves the image
        // with the finger. Only the bound in the direction of motion is checked.
        if (diffX > 0) {        	
        	offsetX = Math.max(minOffsetX, offsetX - diffX);
        } else {
        	offsetX = Math.min(maxOffsetX, offsetX - diffX);
        }
		
		if (diffY > 0) {  
			offsetY = Math.max(minOffsetY, offsetY  - diffY);
		} else {			
			offsetY = Math.min(maxOffsetY, offsetY - diffY);
		} 
		
		invalidate();
			
		return true;
	
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
	 */
	@Override
	public final void onShowPress(final MotionEvent ev) {
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
	 */
	@Override
	public final boolean onSingleTapUp(final MotionEvent ev) {
		return false;
	}

	/* (non-Javadoc)
	 * @see android.view.ScaleGestureDetector.OnScaleGestureListener#onScale(android.view.ScaleGestureDetector)
	 */
	@Override
	public final boolean onScale(final ScaleGestureDetector detector) {
		
		scale *= detector.getScaleFactor();
		
		scale = Math.max(minScale, Math.min(scale, maxScale));

		// Changing scale changes the visible area, so the offsets are clamped again.
		updateBounds();
		
		invalidate();

		return true;
	}

	/* (non-Javadoc)
	 * @see android.view.ScaleGestureDetector.OnScaleGestureListener#onScaleBegin(android.view.ScaleGestureDetector)
	 */
	@Override
	public final boolean onScaleBegin(final ScaleGestureDetector detector) {
		// Read by onTouchEvent to hold back the gesture detector until the pinch ends or the
		// finger lifts.
		scaling = true;
		return true;
	}

	/* (non-Javadoc)
	 * @see android.view.ScaleGestureDetector.OnScaleGestureListener#onScaleEnd(android.view.ScaleGestureDetector)
	 */
	@Override
	public final void onScaleEnd(final ScaleGestureDetector detector) {
		scaling = false;
	}
}
