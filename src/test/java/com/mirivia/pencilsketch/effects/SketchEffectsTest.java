/*
 * Checks the two sketch effects on a 40 by 40 picture whose two flat halves meet at a vertical
 * edge. The grey pencil sketch should turn flat areas pure white and leave the edge mid-grey, and
 * its black-and-white mode should use only pure black and pure white. The colour sketch should
 * keep a flat area's order of red over green over blue.
 */
package com.mirivia.pencilsketch.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SketchEffectsTest {

	/** 40 × 40: a flat left half, a flat darker right half, and an edge where they meet at x = 20. */
	private static Bitmap halves(int left, int right) {
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(left);
		for (int y = 0; y < 40; y++) {
			for (int x = 20; x < 40; x++) {
				bitmap.setPixel(x, y, right);
			}
		}
		return bitmap;
	}

	@Test
	public void pencilSketchWhitensFlatAreasAndDarkensTheEdge() {
		Bitmap photo = halves(Color.rgb(200, 200, 200), Color.rgb(60, 60, 60));
		Bitmap sketch = SketchEffects.pencilSketch(photo, false);
		assertEquals(Color.WHITE, sketch.getPixel(5, 20));
		assertEquals(Color.WHITE, sketch.getPixel(35, 20));
		// Only the red channel is read; the edge is expected to lie strictly between 60 and 200,
		// darker than white but not black.
		int edge = Color.red(sketch.getPixel(20, 20));
		assertTrue("edge " + edge, edge > 60 && edge < 200);

		Bitmap bw = SketchEffects.pencilSketch(photo, true);
		for (int y = 0; y < 40; y++) {
			for (int x = 0; x < 40; x++) {
				int pixel = bw.getPixel(x, y);
				assertTrue(Integer.toHexString(pixel), pixel == Color.WHITE || pixel == Color.BLACK);
			}
		}
		assertEquals(Color.BLACK, bw.getPixel(20, 20));
		assertEquals(Color.WHITE, bw.getPixel(35, 20));
	}

	@Test
	public void colorSketchKeepsThePhotosColours() {
		// The left half is (200, 60, 40); at (5, 20) the result must keep red above green by more
		// than 50 and green above blue by more than 20.
		Bitmap sketch = SketchEffects.colorSketch(halves(Color.rgb(200, 60, 40), Color.rgb(60, 20, 10)));
		int flat = sketch.getPixel(5, 20);
		assertTrue(Integer.toHexString(flat), Color.red(flat) > Color.green(flat) + 50
				&& Color.green(flat) > Color.blue(flat) + 20);
	}
}
