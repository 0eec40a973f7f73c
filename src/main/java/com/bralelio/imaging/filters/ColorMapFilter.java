package com.bralelio.imaging.filters;

import com.bralelio.imaging.ColorUtils;

/**
 * Duotone: maps each pixel's brightness onto a gradient from a dark purple
 * to a light peach.
 */
public final class ColorMapFilter extends PixelFilter {

	private static final int DARK = 0x2A1650;
	private static final int LIGHT = 0xFFDC96;

	@Override
	protected final int filterRGB(final int argb) {
		int brightness = ColorUtils.average(argb);
		int color = 0;
		for (int shift = 16; shift >= 0; shift -= 8) {
			int dark = (DARK >> shift) & 0xFF;
			int light = (LIGHT >> shift) & 0xFF;
			// Brightness 0 gives DARK's channel and 255 gives LIGHT's. Every LIGHT channel is
			// above DARK's, so no clamp is needed.
			color |= (dark + (light - dark) * brightness / 255) << shift;
		}
		return color;
	}
}
