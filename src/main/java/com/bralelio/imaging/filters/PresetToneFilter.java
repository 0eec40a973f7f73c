package com.bralelio.imaging.filters;

import com.bralelio.imaging.ColorUtils;

/**
 * Sepia tone: maps each pixel's grey level through a table running from black
 * through the tone colour (at mid grey) to white.
 */
public final class PresetToneFilter extends PixelFilter {

	private int tone;
	private int[] table;

	/** Sets the sepia tone colour. */
	public final void init() {
		tone = 0xFFA57A4E;
	}

	/** Builds the table from grey level to toned colour. */
	public final void prepare() {
		// Reads tone, so init() must run first.
		table = new int[256];
		for (int level = 0; level < 256; level++) {
			int color = 0;
			for (int shift = 16; shift >= 0; shift -= 8) {
				int t = (tone >> shift) & 0xFF;
				// Two straight segments: level 0 gives 0, 128 gives the tone channel, 255 gives
				// 255. E.g. red 0xA5 at level 64 gives 82.
				int c = level < 128 ? t * level / 128 : t + (255 - t) * (level - 128) / 127;
				color |= c << shift;
			}
			table[level] = color;
		}
	}

	@Override
	protected final int filterRGB(final int argb) {
		// Needs prepare() first; the grey average indexes the 256-entry table.
		return table[ColorUtils.average(argb)];
	}
}
