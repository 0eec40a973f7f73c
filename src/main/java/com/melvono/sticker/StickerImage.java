/*
 * Draws a bitmap-backed sticker rotated about the center of its bounds. setup creates the drawable
 * that draw uses, so it must run first.
 */
package com.melvono.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 
 * Represents an image on the view, drawn rotated around its center.
 *
 */
public final class StickerImage extends SortItem {

	private transient Drawable drawable;
	private Bitmap bitmap;

	public StickerImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public final void draw(Canvas canvas) {
		canvas.save();

		float cx = (maxX + minX) / 2.0f;
		float cy = (maxY + minY) / 2.0f;

		drawable.setBounds((int) minX, (int) minY, (int) maxX, (int) maxY);
		canvas.translate(cx, cy);
		// Translating to the center, rotating, then translating back makes the rotation pivot on
		// the center; angle is converted from radians to degrees.
		canvas.rotate(angle * 180.0f / (float) Math.PI);
		canvas.translate(-cx, -cy);
		drawable.draw(canvas);
		canvas.restore();
	}

	@Override
	public final void setup(Context context, float _cx, float _cy) {
		setupBitmap(context.getResources());

		startMidX = _cx;
		startMidY = _cy;

		drawable = new BitmapDrawable(bitmap);
		width = drawable.getIntrinsicWidth();
		height = drawable.getIntrinsicHeight();
		float _sx;
		float _sy;
		// For example, a 1080x1920 display and an 800x600 image give a scale of 1920 / 800 * 0.5 =
		// 1.2; later setups ignore the passed center and keep the stored center and scale.
		if (firstLoad) {
			// fit the larger side of the image to half of the larger display side
			_sy = (float) ((float) Math.max(displayWidth, displayHeight) / Math.max(width, height) * 0.5);
			firstLoad = false;
			_sx = _sy;
		} else {
			_cx = centerX;
			_cy = centerY;
			_sx = scaleX;
			_sy = scaleY;
		}
		setPosition(_cx, _cy, _sx, _sy, angle);
	}
}
