package com.bralelio.imaging.filters.util;

import android.graphics.Bitmap;

/**
 * Reads the pixels of a Bitmap into the int arrays the filters work on.
 */
public final class PixelUtils {

	/** Returns the bitmap's ARGB pixels, row after row. */
	public static int[] toPixels(final Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		// A stride equal to width packs rows without gaps, so pixel (x, y) sits at y * width + x,
		// as the filters index it.
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		return pixels;
	}
}
