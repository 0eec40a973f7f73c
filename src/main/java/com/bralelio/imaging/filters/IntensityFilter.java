package com.bralelio.imaging.filters;

import com.bralelio.imaging.ColorUtils;

/**
 * Strengthens colours: moves each channel away from the pixel's grey average
 * by the factor 1 + intensity / 10, clamped.
 */
public final class IntensityFilter extends PixelFilter {

	private float factor = 1f;

	public final void setIntensity(final float intensity) {
		// Intensity 0 keeps colours, 10 doubles each channel's distance from grey, and -10 makes
		// the pixel grey.
		factor = 1f + intensity / 10f;
	}

	@Override
	protected final int filterRGB(final int argb) {
		int grey = ColorUtils.average(argb);
		int color = 0;
		for (int shift = 16; shift >= 0; shift -= 8) {
			int c = (argb >> shift) & 0xFF;
			// E.g. factor 2, grey 117 and red 144 give 117 + 27 * 2 = 171.
			color |= ColorUtils.clampChannel(Math.round(grey + (c - grey) * factor)) << shift;
		}
		return color;
	}
}
