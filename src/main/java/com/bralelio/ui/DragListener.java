/*
 * Lets the user drag a TextView by touch within the bounds of an ImageView container. enableDrag
 * installs a touch listener that forwards every event to handleTouch, along with one LayoutParams
 * object shared by all touches. A press records the view's starting position and touch point. Each
 * move then offsets that position by the finger's travel, separately per axis, and only while the
 * result stays in bounds.
 */
package com.bralelio.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class DragListener {
	final private TextView target;
	private final ImageView container;
	int topBound;
	int downX = 0;
	int downY = 0;
	int startLeft = 0;
	int deltaX;
	int deltaY;
	int startTop = 0;

	public DragListener(TextView target, int topBound, ImageView container) {
		this.target = target;
		this.topBound = topBound;
		this.container = container;
	}

	public final void enableDrag() {

		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(target.getLayoutParams());

		target.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				handleTouch(event, v, params);

				// Consuming the event is what keeps ACTION_MOVE events arriving after ACTION_DOWN.
				return true;

			}

		});
	}

	public final void handleTouch(MotionEvent event, View v, RelativeLayout.LayoutParams params) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN: {

			params.topMargin = target.getTop();
			params.leftMargin = target.getLeft();

			startLeft = params.leftMargin;
			startTop = params.topMargin;

			v.setLayoutParams(params);

			// Raw screen coordinates are used because view-relative ones would shift as the view
			// moves.
			downX = (int) event.getRawX();
			downY = (int) event.getRawY();
			break;

		}

		case MotionEvent.ACTION_MOVE:

			int moveX = (int) event.getRawX();
			int moveY = (int) event.getRawY();

			deltaX = moveX - downX;
			deltaY = moveY - downY;

			// keep the view inside the container horizontally
			if ((startLeft + deltaX) > 0
					&& ((startLeft + deltaX) + v.getWidth()) < container.getWidth()) {

				params.leftMargin = startLeft + deltaX;

				v.setLayoutParams(params);
			}

			// keep the view inside the container vertically, below topBound
			if (((startTop + deltaY) + v.getHeight()) < (container.getHeight() + topBound)

					&& (startTop + deltaY) > topBound) {

				params.topMargin = startTop + deltaY;

				v.setLayoutParams(params);

			}

			break;

		}
	}
}
