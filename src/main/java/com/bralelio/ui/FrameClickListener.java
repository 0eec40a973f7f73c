package com.bralelio.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Shows the tapped frame over the photo; position 0, the "no frame" cell, takes it off.
 */
public final class FrameClickListener implements AdapterView.OnItemClickListener {

	private final ImageView frameView;

	public FrameClickListener(ImageView frameView) {
		this.frameView = frameView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null drawable clears the frame. Every other cell is taken to be an ImageView that
		// holds a drawable.
		if (position == 0) {
			frameView.setImageDrawable(null);
		} else {
			// A drawable of its own, so the frame view and the gallery cell don't share one.
			frameView.setImageDrawable(((ImageView) view).getDrawable().getConstantState().newDrawable());
		}
	}
}
