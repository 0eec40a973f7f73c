package com.bralelio.imaging.filters;

import com.bralelio.imaging.ColorUtils;

import java.util.Arrays;

/**
 * Smooths an image: each pixel becomes the per-channel mean of the square of
 * neighbours within the level as radius, with coordinates clamped at the edges.
 */
public final class NoiseReductionFilter {

	private int radius;

	public final void setLevel(final float level) {
		// Fractions are truncated, and a negative level gives radius 0, which leaves colours as
		// they are.
		radius = Math.max(0, (int) level);
	}

	public final int[] filter(final int[] pixels, final int width, final int height) {
		int[] out = new int[width * height];
		int[] row = new int[width];
		int[][] columns = new int[3][width];
		int side = 2 * radius + 1;
		int area = side * side;
		for (int y = 0; y < height; y++) {
			// Per-column sums over the clamped rows y - radius .. y + radius.
			for (int c = 0; c < 3; c++) {
				Arrays.fill(columns[c], 0);
			}
			for (int dy = -radius; dy <= radius; dy++) {
				// Out-of-range rows are clamped, so edge rows count more than once and every
				// window holds side rows.
				int start = clamp(y + dy, height) * width;
				for (int x = 0; x < width; x++) {
					int p = pixels[start + x];
					columns[0][x] += (p >> 16) & 0xFF;
					columns[1][x] += (p >> 8) & 0xFF;
					columns[2][x] += p & 0xFF;
				}
			}
			for (int x = 0; x < width; x++) {
				// Only the colour is averaged; the pixel's own alpha is kept.
				int mean = pixels[y * width + x] & 0xFF000000;
				for (int c = 0; c < 3; c++) {
					int sum = 0;
					for (int dx = -radius; dx <= radius; dx++) {
						// Horizontal pass over the column sums, clamped the same way at the left
						// and right edges.
						sum += columns[c][clamp(x + dx, width)];
					}
					// Rounds half up: radius 1 and a sum of 765 give (765 + 4) / 9 = 85.
					mean |= ((sum + area / 2) / area) << (16 - 8 * c);
				}
				row[x] = mean;
			}
			ColorUtils.copyRow(out, y, width, row);
		}
		return out;
	}

	private static int clamp(final int value, final int size) {
		return Math.min(size - 1, Math.max(0, value));
	}
}
