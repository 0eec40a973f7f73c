package com.bralelio.imaging.filters;

import com.bralelio.imaging.ColorUtils;

/**
 * Adds contrast: stretches each channel from the input levels BLACK..WHITE
 * to 0..255, clamping what falls outside.
 */
public final class LevelsFilter extends PixelFilter {

	private static final int BLACK = 40;
	private static final int WHITE = 215;

	@Override
	protected final int filterRGB(final int argb) {
		int color = 0;
		for (int shift = 16; shift >= 0; shift -= 8) {
			int c = (argb >> shift) & 0xFF;
			// Level 40 maps to 0 and 215 to 255, e.g. 128 gives 88 * 255 / 175 = 128. Values
			// outside are clamped.
			color |= ColorUtils.clampChannel((c - BLACK) * 255 / (WHITE - BLACK)) << shift;
		}
		return color;
	}
}
