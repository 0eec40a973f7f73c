package com.bralelio.imaging.filters;

/**
 * Base of the filters that change each pixel on its own: maps every colour
 * through {@link #filterRGB(int)} into a new array and keeps each pixel's alpha.
 */
public abstract class PixelFilter {

	public final int[] filter(final int[] pixels, final int width, final int height) {
		int[] out = new int[width * height];
		// Reads width * height entries of pixels and never writes to them.
		for (int i = 0; i < out.length; i++) {
			// Alpha comes from the input and only the low 24 bits come from filterRGB, so
			// subclasses may return any alpha byte.
			out[i] = (pixels[i] & 0xFF000000) | (filterRGB(pixels[i]) & 0x00FFFFFF);
		}
		return out;
	}

	/** Returns the new colour of one pixel; its alpha byte is ignored. */
	protected abstract int filterRGB(int argb);
}
