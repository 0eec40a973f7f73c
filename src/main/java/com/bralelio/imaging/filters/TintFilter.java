package com.bralelio.imaging.filters;

import com.bralelio.imaging.ColorUtils;

/**
 * Lays a cool blue tint over each pixel at partial alpha.
 */
public final class TintFilter extends PixelFilter {

	private static final int TINT = 0xFF1E78C8;
	private static final int ALPHA = 90;

	@Override
	protected final int filterRGB(final int argb) {
		// Only the colour bytes count; output alpha is always the input's, not TINT's.
		return ColorUtils.blendColors(TINT, argb, ALPHA);
	}
}
