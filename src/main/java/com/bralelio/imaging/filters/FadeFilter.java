package com.bralelio.imaging.filters;

import com.bralelio.imaging.ColorUtils;

/**
 * Faded look: lays a light cream over each pixel, which lifts the blacks and
 * softens contrast.
 */
public final class FadeFilter extends PixelFilter {

	private int fadeColor;
	private int amount;

	/** Sets the fade colour and how strongly (0..255) it covers the image. */
	public final void init() {
		fadeColor = 0xFFF2E8D5;
		// On the 0..255 strength scale of blendColors, as init's comment says.
		amount = 80;
	}

	@Override
	protected final int filterRGB(final int argb) {
		// The blend's alpha is dropped; PixelFilter keeps the pixel's own.
		return ColorUtils.blendColors(fadeColor, argb, amount);
	}
}
