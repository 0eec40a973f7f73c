package com.bralelio.imaging.filters;

/**
 * Makes the negative of an image: each colour channel c becomes 255 - c.
 */
public final class SketchFilter extends PixelFilter {

	@Override
	protected final int filterRGB(final int argb) {
		// Flips the alpha too; PixelFilter puts the input's alpha back.
		return ~argb;
	}
}
