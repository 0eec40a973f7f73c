/*
 * Snaps a horizontal scroll view to fixed-width pages. Each touch goes first to a gesture
 * detector. When the detector declines it, onTouch records where the drag started and, on release,
 * moves at most one page left or right before smooth-scrolling to that page's offset. The page
 * index stays within 0 to pageCount-1. The optional listener is told whenever a release leaves the
 * view on the last page. Fling paging uses the same index and offset math, but only while
 * flingBlocked is false.
 */
package com.mirivia.pencilsketch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view designed to show exactly one full page of content at a time.
 */
public final class PagedScrollView extends HorizontalScrollView implements GestureDetector.OnGestureListener, View.OnTouchListener {

	// Define the next page listener interface.
	public interface OnLastPageListener {
		void onLastPage();
	}

	private GestureDetector gestureDetector;
	private int targetScroll = 0;
	private int pageCount = 0;
	/**
	 * Zero-based page index; multiplied by pageWidth it gives the horizontal scroll offset.
	 */
	private int currentPage = 0;
	private float dragStartX = 0f;
	/**
	 * Stays true until the first move after a release, so a drag whose down event never reached
	 * the switch below still records a start position.
	 */
	private boolean awaitingDragStart = true;
	private int pageWidth = 0;
	private boolean flingBlocked = true;
	private float lastX;

	// Define the listener member variable.
	private OnLastPageListener listener = null;

	/**
	 * Makes the view fill its parent in both directions; the public constructor chains here before
	 * setting up paging.
	 */
	private PagedScrollView(Context context){
		super(context);
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public PagedScrollView(Context context, int actualWidth) {
		this(context);

		// The page count is fixed at four, and actualWidth is the pixel width of one page.
		pageCount = 4;
		pageWidth = actualWidth;

		gestureDetector = new GestureDetector(this);
		this.setOnTouchListener(this);
	}

	public void setOnLastPageListener(OnLastPageListener listener) {
		this.listener = listener;
	}



	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (gestureDetector.onTouchEvent(event)){
			return true;
		}
		else{
			boolean consumed = gestureDetector.onTouchEvent(event);
			// Uses raw screen coordinates, so the view's own scrolling does not shift the measured
			// drag distance.
			int currentX = (int)event.getRawX();

			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				dragStartX = currentX;
				break;
			case MotionEvent.ACTION_UP:

				// finger is no longer down so allow a
				// new drag to overwrite last start position
				awaitingDragStart = true;
				lastX = currentX;
				// The threshold is a tenth of a page, using integer division. With pageWidth 720
				// the increment is 72, so a release 100px left of the start moves from page 0 to
				// page 1, and targetScroll becomes 1 * 720 = 720.
				float increment = pageWidth / 10;
				if( (dragStartX-lastX) > increment){
					if(currentPage<pageCount-1){
						currentPage++;
					}
				}else if(lastX-dragStartX > increment){
					if(currentPage>0){
						currentPage--;
					}
				}
				System.out.println("horizontal : "+currentPage);
				// now determine where the next page should position
				targetScroll = currentPage*pageWidth;
				this.smoothScrollTo(targetScroll, 0);
				// Fires on every release that ends on the last page, including repeated releases
				// while already there.
				if(currentPage == pageCount-1 && listener != null) {
					listener.onLastPage();
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				// only set the value if this is a new drag
				if (awaitingDragStart){
					dragStartX = currentX;
					awaitingDragStart = false;
				}

				break;

			}
			return consumed;
		}

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if( !flingBlocked){
			if (e1!=null && e2 != null) {
				if (e1.getX() - e2.getX() > 480 && Math.abs(velocityX)>200){
					if(currentPage<pageCount-1){
						currentPage++;
					}
				}else if (e2.getX() - e1.getX() > 480 && Math.abs(velocityX)>200){
					if(currentPage>0){
						currentPage--;
					}
				}
				else {
					return false;
				}
				targetScroll = currentPage*pageWidth;
				this.smoothScrollTo(0, targetScroll);
				return true;
			}
		}
		return false;
	}

	/**
	 * These callbacks decline their events, so the detector reports most touches as unhandled and
	 * onTouch's own drag tracking runs instead.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}









}
