/*
 * Unit tests of the filters' colour rules on a few pixels, each with worked values. The last test
 * runs every filter and checks three things: it returns a new array of the input's length, it
 * leaves the input unchanged, and it keeps each alpha. Filters with setup methods get them called
 * in the order init, prepare, finishSetup before filtering.
 */
package com.bralelio.imaging.filters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Checks the pixel rules of the image filters on small arrays.
 */
public final class FiltersTest {

	/**
	 * Lets the PixelFilter subclasses and the two standalone filters, which have this same
	 * signature, sit in one array as method references.
	 */
	private interface Filter {
		int[] filter(int[] pixels, int width, int height);
	}

	private static int grey(final int level) {
		// Multiplying by 0x010101 copies the level into each colour byte, so 0x20 gives
		// 0xFF202020; the level must stay in 0..255.
		return 0xFF000000 | level * 0x010101;
	}

	private static int ch(final int argb, final int shift) {
		return (argb >> shift) & 0xFF;
	}

	@Test
	public void greyAverageAndNegative() {
		int[] in = {0xFF102030, 0xFFFF0001};
		// The expected greys are integer means: (0x10 + 0x20 + 0x30) / 3 = 0x20 and (255 + 0 + 1)
		// / 3 = 85 = 0x55. The negative flips the colour bytes and keeps alpha, so 0xFF102030
		// gives 0xFFEFDFCF.
		assertArrayEquals(new int[] {grey(0x20), grey(0x55)}, new SketchInputFilter().filter(in, 2, 1));
		assertArrayEquals(new int[] {0xFFEFDFCF, 0xFF00FFFE}, new SketchFilter().filter(in, 2, 1));
	}

	@Test
	public void smoothingAveragesStepKeepsFlatAndClampsEdges() {
		NoiseReductionFilter f = new NoiseReductionFilter();
		f.setLevel(1f);
		int[] row = new int[8];
		for (int x = 0; x < 8; x++) {
			row[x] = grey(x < 4 ? 0 : 255);
		}
		// Radius 1 on a single row counts each column three times, since the clamped rows above
		// and below are the row itself, and the area is 9. At x = 3 the window 0, 0, 255 gives
		// (765 + 4) / 9 = 85.
		int[] expected = {0, 0, 0, 85, 170, 255, 255, 255};
		int[] out = f.filter(row, 8, 1);
		for (int x = 0; x < 8; x++) {
			assertEquals(grey(expected[x]), out[x]);
		}
		// A column: the edge pixel counts itself again in place of the missing neighbour.
		assertArrayEquals(new int[] {grey(50), grey(70), grey(90)},
				f.filter(new int[] {grey(30), grey(90), grey(90)}, 1, 3));
	}

	@Test
	public void levelsStretchAndClamp() {
		int[] out = new LevelsFilter().filter(new int[] {0xFF40C000, 0xFFFFFFFF}, 2, 1);
		// With levels 40..215, red 0x40 becomes 24 * 255 / 175 = 34 and green 0xC0 becomes 221.
		// Blue 0 falls below 40 and clamps to 0.
		assertTrue(ch(out[0], 16) < 0x40);
		assertTrue(ch(out[0], 8) > 0xC0);
		assertEquals(0, ch(out[0], 0));
		assertEquals(0xFFFFFFFF, out[1]);
	}

	@Test
	public void vignetteKeepsCentreAndDarkensCorners() {
		int[] in = new int[9];
		java.util.Arrays.fill(in, 0xFF80C040);
		int[] out = new ShadeFilter().filter(in, 3, 3);
		// On 3 x 3 the centre is (1, 1) and the farthest squared distance is 2. The centre keeps
		// scale 1, the edge midpoints get 0.7 and the corners 0.4.
		assertEquals(0xFF80C040, out[4]);
		for (int corner : new int[] {0, 2, 6, 8}) {
			assertTrue(ch(out[corner], 8) < ch(out[1], 8));
		}
		assertTrue(ch(out[1], 8) < 0xC0);
	}

	@Test
	public void toneMapsGreyLevelToSepia() {
		PresetToneFilter f = new PresetToneFilter();
		f.init();
		f.prepare();
		int[] out = f.filter(new int[] {0xFF102030, grey(0x20), grey(128), grey(0), grey(255)}, 5, 1);
		assertEquals(out[0], out[1]);
		assertTrue(ch(out[2], 16) > ch(out[2], 8) && ch(out[2], 8) > ch(out[2], 0));
		assertEquals(grey(0), out[3]);
		assertEquals(grey(255), out[4]);
	}

	@Test
	public void fadeLiftsBlacksAndTintCoversPartly() {
		FadeFilter fade = new FadeFilter();
		fade.init();
		int[] faded = fade.filter(new int[] {grey(0), grey(255)}, 2, 1);
		for (int shift = 0; shift <= 16; shift += 8) {
			assertTrue(ch(faded[0], shift) > 30);
			assertTrue(ch(faded[1], shift) > ch(faded[0], shift));
		}
		int[] tinted = new TintFilter().filter(new int[] {grey(0), grey(255)}, 2, 1);
		assertTrue(tinted[0] != grey(0) && tinted[1] != grey(255));
		assertTrue(ch(tinted[0], 16) < ch(tinted[1], 16));
		assertTrue(ch(tinted[0], 0) > ch(tinted[0], 16));
	}

	@Test
	public void intensityPushesChannelsFromGrey() {
		IntensityFilter f = new IntensityFilter();
		f.setIntensity(10f);
		int[] out = f.filter(new int[] {0xFF906070, grey(99), 0xFFFA0A0A}, 3, 1);
		// Intensity 10 gives factor 2. The pixel 0x906070 has mean 117, so red becomes 117 + 27 *
		// 2 = 0xAB. In 0xFA0A0A the channels overshoot and clamp to 255 and 0.
		assertArrayEquals(new int[] {0xFFAB4B6B, grey(99), 0xFFFF0000}, out);
	}

	@Test
	public void everyFilterReturnsNewArrayAndKeepsAlpha() {
		NoiseReductionFilter noise = new NoiseReductionFilter();
		noise.setLevel(3f);
		PresetToneFilter tone = new PresetToneFilter();
		tone.init();
		tone.prepare();
		ColorBalanceFilter balance = new ColorBalanceFilter();
		balance.init();
		balance.prepare();
		balance.finishSetup();
		FadeFilter fade = new FadeFilter();
		fade.init();
		IntensityFilter intensity = new IntensityFilter();
		intensity.setIntensity(8.5f);
		Filter[] filters = {new SketchInputFilter()::filter, new SketchFilter()::filter, noise::filter,
				tone::filter, new ColorMapFilter()::filter, new LevelsFilter()::filter,
				new TintFilter()::filter, balance::filter, new ShadeFilter()::filter, fade::filter,
				intensity::filter};
		int[] in = {0x80102030, 0x00FFFFFF, 0xFF000000, 0x7F5A3CF0, 0x01C08040, 0xFE204080};
		int[] copy = in.clone();
		for (Filter f : filters) {
			int[] out = f.filter(in, 3, 2);
			assertNotSame(in, out);
			assertEquals(in.length, out.length);
			assertArrayEquals(copy, in);
			for (int i = 0; i < in.length; i++) {
				assertEquals(in[i] >>> 24, out[i] >>> 24);
			}
		}
	}
}
