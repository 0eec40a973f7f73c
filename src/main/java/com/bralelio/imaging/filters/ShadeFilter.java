package com.bralelio.imaging.filters;

/**
 * Vignette: darkens each pixel by its squared distance from the image centre,
 * leaving the centre as it is and the corners darkest.
 */
public final class ShadeFilter {

	private static final float STRENGTH = 0.6f;

	public final int[] filter(final int[] pixels, final int width, final int height) {
		int[] out = new int[width * height];
		float cx = (width - 1) / 2f;
		float cy = (height - 1) / 2f;
		// The squared distance of a corner. The floor of 1 avoids dividing by zero for a 1 x 1
		// image.
		float farthest = Math.max(1f, cx * cx + cy * cy);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int i = y * width + x;
				float d = ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / farthest;
				// Scale runs from 1 at the centre to 0.4 at the corners, so channels need no
				// clamp.
				float scale = 1f - STRENGTH * d;
				int color = pixels[i] & 0xFF000000;
				for (int shift = 16; shift >= 0; shift -= 8) {
					// Truncates: in a 3 x 3 image an edge middle has scale 0.7, turning 192 into
					// 134.
					color |= (int) (((pixels[i] >> shift) & 0xFF) * scale) << shift;
				}
				out[i] = color;
			}
		}
		return out;
	}
}
