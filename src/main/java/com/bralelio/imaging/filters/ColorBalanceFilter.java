package com.bralelio.imaging.filters;

import com.bralelio.imaging.ColorUtils;

/**
 * Shifts the colour balance: shadows towards teal, highlights towards orange,
 * through one lookup table per channel.
 */
public final class ColorBalanceFilter extends PixelFilter {

	/**
	 * Indexed [range][channel]: rows are shadows, midtones, highlights; columns are red, green,
	 * blue.
	 */
	private int[][] shifts;
	private float[][] weights;
	private int[][] tables;

	/** Sets the red, green and blue shifts of shadows, midtones and highlights. */
	public final void init() {
		shifts = new int[][] {{-30, 10, 40}, {10, 0, -15}, {35, 15, -30}};
	}

	/** Weighs each level's share of shadows, midtones and highlights (summing to 1). */
	public final void prepare() {
		weights = new float[3][256];
		for (int level = 0; level < 256; level++) {
			float t = level / 255f;
			// The three weights always sum to 1: level 0 is all shadow, 255 all highlight, and 128
			// is about 0.25, 0.50, 0.25.
			weights[0][level] = (1 - t) * (1 - t);
			weights[1][level] = 2 * t * (1 - t);
			weights[2][level] = t * t;
		}
	}

	/** Combines shifts and weights into the red, green and blue tables. */
	public final void finishSetup() {
		// Needs init() and prepare() first, and must itself run before any filtering.
		tables = new int[3][256];
		for (int channel = 0; channel < 3; channel++) {
			for (int level = 0; level < 256; level++) {
				float shift = 0;
				for (int range = 0; range < 3; range++) {
					shift += shifts[range][channel] * weights[range][level];
				}
				// Clamped because shadow red at level 0 would give -30.
				tables[channel][level] = ColorUtils.clampChannel(level + Math.round(shift));
			}
		}
	}

	@Override
	protected final int filterRGB(final int argb) {
		// No alpha is set here; PixelFilter puts the input's alpha back.
		return (tables[0][(argb >> 16) & 0xFF] << 16)
				| (tables[1][(argb >> 8) & 0xFF] << 8)
				| tables[2][argb & 0xFF];
	}
}
