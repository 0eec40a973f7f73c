package com.bralelio.imaging.filters;

import com.bralelio.imaging.ColorUtils;

/**
 * Turns an image grey: each pixel's red, green and blue become their average.
 */
public final class SketchInputFilter extends PixelFilter {

	/** Kept for callers; the grey conversion works pixel by pixel and needs no size. */
	public final void setSize(final int width, final int height) {
	}

	@Override
	protected final int filterRGB(final int argb) {
		int grey = ColorUtils.average(argb);
		// A plain mean, not weighted: 0x10, 0x20, 0x30 give 0x20. Alpha is restored by
		// PixelFilter.
		return (grey << 16) | (grey << 8) | grey;
	}
}
