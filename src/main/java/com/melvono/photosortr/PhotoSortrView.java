package com.melvono.photosortr;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.melvono.sticker.SortItem;

import java.util.ArrayList;

/**
 * The sticker layer over the photo: draws its items in list order, the last on top.
 */
public final class PhotoSortrView extends View {

	/**
	 * Drawn in order: index 0 is at the bottom and the last item is on top.
	 */
	private ArrayList<SortItem> items = new ArrayList<SortItem>();

	public PhotoSortrView(Context context) {
		super(context);
	}

	public PhotoSortrView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Takes the list as this layer's items; they are placed about its centre once it has a size. */
	public final void syncItems(Context context, ArrayList<SortItem> sortItems) {
		// Kept, not copied, so handleCenterKey reorders the caller's list as well.
		items = sortItems;
		// Before layout the width is 0; onSizeChanged places the items then.
		if (getWidth() > 0) {
			setupItems();
		}
		invalidate();
	}

	private void setupItems() {
		for (SortItem item : items) {
			item.setup(getContext(), getWidth() / 2f, getHeight() / 2f);
		}
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Runs on every size change and calls setup on every item again with the new centre.
		setupItems();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (SortItem item : items) {
			item.draw(canvas);
		}
	}

	/** Brings the bottom item to the top. */
	public final void handleCenterKey() {
		if (!items.isEmpty()) {
			// remove(0) takes the bottom item; adding it at the end draws it last, on top.
			items.add(items.remove(0));
			invalidate();
		}
	}
}
