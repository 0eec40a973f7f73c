package com.melvono.sticker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;

/**
 * An item of the sticker layer: its centre, scale and angle, and the bounds they give to its
 * width and height. Subclasses say how the item is drawn and how it is first placed.
 */
public abstract class SortItem {

	/**
	 * Axis-aligned: setPosition ignores the angle when it sets them.
	 */
	protected float minX, maxX, minY, maxY;
	protected float centerX, centerY, scaleX, scaleY, angle;
	protected float startMidX, startMidY;
	/**
	 * Unscaled size. It must be set before setPosition, or the bounds collapse onto the centre.
	 */
	protected int width, height;
	/** The display size that the item's first scale is taken from. */
	protected int displayWidth, displayHeight;
	protected boolean firstLoad = true;

	public abstract void draw(Canvas canvas);

	/** Places the item; _cx and _cy are the centre for its first placing. */
	public abstract void setup(Context context, float _cx, float _cy);

	/** Takes the display's size, which the item scales to on its first placing. */
	protected final void setupBitmap(Resources resources) {
		displayWidth = resources.getDisplayMetrics().widthPixels;
		displayHeight = resources.getDisplayMetrics().heightPixels;
	}

	/** Stores the position and sets the bounds to the width and height scaled about the centre. */
	public final void setPosition(float cx, float cy, float sx, float sy, float angle) {
		centerX = cx;
		centerY = cy;
		scaleX = sx;
		scaleY = sy;
		this.angle = angle;
		// E.g. width 100, sx 2 and cx 50 give minX -50 and maxX 150.
		minX = cx - width * sx / 2;
		maxX = cx + width * sx / 2;
		minY = cy - height * sy / 2;
		maxY = cy + height * sy / 2;
	}
}
