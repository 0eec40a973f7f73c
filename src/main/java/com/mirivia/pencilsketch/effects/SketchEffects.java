package com.mirivia.pencilsketch.effects;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bralelio.imaging.filters.ColorBalanceFilter;
import com.bralelio.imaging.filters.ColorMapFilter;
import com.bralelio.imaging.filters.FadeFilter;
import com.bralelio.imaging.filters.IntensityFilter;
import com.bralelio.imaging.filters.LevelsFilter;
import com.bralelio.imaging.filters.NoiseReductionFilter;
import com.bralelio.imaging.filters.PresetToneFilter;
import com.bralelio.imaging.filters.ShadeFilter;
import com.bralelio.imaging.filters.SketchFilter;
import com.bralelio.imaging.filters.SketchInputFilter;
import com.bralelio.imaging.filters.TintFilter;
import com.bralelio.imaging.filters.util.PixelUtils;

import java.nio.IntBuffer;

/**
 * Container for sketching effects.
 *
 */
public final class SketchEffects {
	
	/**
	 * Create a Pencil Sketch from the a Bitmap.
	 * @param bitmap the bitmap to convert.
	 * @param bwMode if B/W, then do it
	 * @return the converted bitmap.
	 */
	public static Bitmap pencilSketch(final Bitmap bitmap,
									  final boolean bwMode) {
		
		int[] pixels = PixelUtils.toPixels(bitmap);

		SketchInputFilter inFilter = new SketchInputFilter();
		inFilter.setSize(bitmap.getWidth(), bitmap.getHeight());

		Bitmap filteredBitmap = Bitmap.createBitmap(
				inFilter.filter(pixels,
						bitmap.getWidth(), bitmap.getHeight()),
				bitmap.getWidth(),
				bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);				

		// Works from a copy of filteredBitmap, which is needed again below as the blend layer of
		// the dodge.
		int[] inImagePixels = PixelUtils.toPixels(
				Bitmap.createBitmap(filteredBitmap));		

		SketchFilter sFilter = new SketchFilter();	
		
		Bitmap sBitmap = Bitmap.createBitmap(
				sFilter.filter(inImagePixels,
						bitmap.getWidth(), bitmap.getHeight()),
				bitmap.getWidth(),
				bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);


		NoiseReductionFilter nrFilter = new NoiseReductionFilter();
		nrFilter.setLevel(3.0f);

		int[] sImagePixels = PixelUtils.toPixels(
				Bitmap.createBitmap(sBitmap));			

		// The noise-reduced sketch is the base and filteredBitmap the blend layer; with bwMode
		// set, the result is cut to pure black and white.
		Bitmap retBitmap = Bitmap.createBitmap(blendDodge(
				Bitmap.createBitmap(
					nrFilter.filter(sImagePixels,
						bitmap.getWidth(), bitmap.getHeight()),
					bitmap.getWidth(),
					bitmap.getHeight(),
					Bitmap.Config.ARGB_8888), filteredBitmap, bwMode));
				
		return retBitmap;
	}
	
	/**
	 * Color Dodge Blend Mode.
	 * 
	 * @param baseColor Color of the base.
	 * @param blendColor Color of the blend.
	 * @return Color dodged Red, Green or Blue.
	 */
	private static int colorDodge(final int baseColor, final int blendColor) {
		float res = blendColor;		
		if (res != 0xFF) {				
			// Widening to long before the shift keeps base * 256 from overflowing.
			res = (int) Math.min(0xFF, (((long)baseColor) << 8) / (0xFF - res));
			return (int)res;
		}		

		return blendColor;
	}
	
	/**
	 * Blend two bitmaps using Color Dodge.
	 * @param base base Bitmap.
	 * @param blend blending Bitmap.
	 * @param bwMode Whether in Grayscale or not.
	 * @return A Bitmap with both base and blend blended together.
	 */
	private static Bitmap blendDodge(final Bitmap base,
			final Bitmap blend, final boolean bwMode) {			

		Bitmap base1 = base.copy(Bitmap.Config.ARGB_8888, true);
		Bitmap blend1 = blend.copy(Bitmap.Config.ARGB_8888, false);

		IntBuffer buffBase = IntBuffer.allocate(base1.getWidth() * base1.getHeight());
		base1.copyPixelsToBuffer(buffBase);
		buffBase.rewind();

		IntBuffer buffBlend = IntBuffer.allocate(blend1.getWidth() * blend1.getHeight());
		blend1.copyPixelsToBuffer(buffBlend);
		buffBlend.rewind();

		IntBuffer buffOut = IntBuffer.allocate(base1.getWidth() * base1.getHeight());
		buffOut.rewind();			
			
		while (buffOut.position() < buffOut.limit()) {					
			int a = buffBlend.get();	
			int b = buffBase.get();
			
			// blend pixel
			int aRed = Color.red(a);
			int aGreen = Color.green(a);
			int aBlue = Color.blue(a);
		
			// base pixel
			int bRed = Color.red(b);
			int bGreen = Color.green(b);
			int bBlue = Color.blue(b);
			
			// colorDodge receives the blend-layer channel as its base argument and the base-layer
			// channel as its blend argument.
			int red = colorDodge(aRed, bRed);
			int green = colorDodge(aGreen, bGreen);
			
			// Alpha is forced to opaque, so transparency in either input is lost.
			int finColor = Color.argb(255, red, green, colorDodge(aBlue, bBlue));
			
			if (bwMode) {
				float[] hsv = new float[3];

				Color.colorToHSV(finColor, hsv);
				hsv[1] = 0;

				// With saturation removed, any value above 0.87 becomes white and everything else
				// black. This gives a two-tone line drawing instead of grey shades.
				if (hsv[2] > 0.87f) {
					hsv[2] = 1;
				} else {
					hsv[2] = 0;
				}
				finColor = Color.HSVToColor(hsv);				
			}
							
			buffOut.put(finColor);
				
		}
		
		buffOut.rewind();
		// The pixels are written back in buffer order, so the layout must match the copy made
		// earlier from the same bitmap.
		base1.copyPixelsFromBuffer(buffOut);		
		// Only the blend copy is recycled here; base1 is the returned result. The caller's inputs
		// are left untouched.
		blend1.recycle();	
		
		return base1;
	}

	/**
	 * Create a Colored based Sketch from the a Bitmap.
	 * @param bitmap the bitmap to convert.
	 * @return the converted bitmap.
	 */
	public static Bitmap colorSketch(final Bitmap bitmap) {
		
		int[] pixels = PixelUtils.toPixels(bitmap);
		

		SketchInputFilter inFilter = new SketchInputFilter();
		inFilter.setSize(bitmap.getWidth(), bitmap.getHeight());

		
		Bitmap filteredBitmap = Bitmap.createBitmap(
				inFilter.filter(pixels,
						bitmap.getWidth(), bitmap.getHeight()),
				bitmap.getWidth(),
				bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);

		
		int[] inImagePixels = PixelUtils.toPixels(
				Bitmap.createBitmap(filteredBitmap));


		SketchFilter sFilter = new SketchFilter();
				
		Bitmap sBitmap = Bitmap.createBitmap(
				sFilter.filter(inImagePixels,
						bitmap.getWidth(), bitmap.getHeight()),
				bitmap.getWidth(),
				bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);


		NoiseReductionFilter nrFilter = new NoiseReductionFilter();
		nrFilter.setLevel(3.0f);				

		int[] sImagePixels = PixelUtils.toPixels(
				Bitmap.createBitmap(sBitmap));		

		// The blend layer here is the original colour bitmap, not the input-filter result, so
		// colours carry through. Grayscale mode is always off.
		Bitmap retBitmap = Bitmap.createBitmap(blendDodge(
				Bitmap.createBitmap(
					nrFilter.filter(sImagePixels,
						bitmap.getWidth(), bitmap.getHeight()),
					bitmap.getWidth(),
					bitmap.getHeight(),
					Bitmap.Config.ARGB_8888), bitmap, false));
				
		return retBitmap;
	}

	/**
	 * Applies a single filter to the bitmap.
	 * @param bitmap the original bitmap.
	 * @return a modified bitmap.
	 */
	public static Bitmap applyPresetTone(final Bitmap bitmap) {
		
		int[] pixels = PixelUtils.toPixels(bitmap);
		PresetToneFilter filter = new PresetToneFilter();
		// This filter needs init and prepare before filter is called, unlike the filters used with
		// no setup further down.
		filter.init();
		filter.prepare();		

		Bitmap filteredBitmap = Bitmap.createBitmap(
				filter.filter(pixels,
						bitmap.getWidth(), bitmap.getHeight()), 
				bitmap.getWidth(),
				bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);		
				
		return filteredBitmap;
	}

	
	/**
	 * Applies a single filter to the bitmap.
	 * @param bitmap the original bitmap.
	 * @return a modified bitmap.
	 */
	public static Bitmap applyColorMap(final Bitmap bitmap) {
		
		int[] pixels = PixelUtils.toPixels(bitmap);

		ColorMapFilter filter = new ColorMapFilter();
		Bitmap filteredBitmap = Bitmap.createBitmap(
				filter.filter(pixels,
						bitmap.getWidth(), bitmap.getHeight()), 
				bitmap.getWidth(),
				bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);		
				
		return filteredBitmap;
	}	

	/**
	 * Applies a single filter to the bitmap.
	 * @param bitmap the original bitmap.
	 * @return a modified bitmap.
	 */
	public static Bitmap applyLevels(final Bitmap bitmap) {
		
		int[] pixels = PixelUtils.toPixels(bitmap);

		LevelsFilter filter = new LevelsFilter();
		Bitmap filteredBitmap = Bitmap.createBitmap(
				filter.filter(pixels,
						bitmap.getWidth(), bitmap.getHeight()), 
				bitmap.getWidth(),
				bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);		
				
		return filteredBitmap;
	}
	
	/**
	 * Applies a single filter to the bitmap.
	 * @param bitmap the original bitmap.
	 * @return a modified bitmap.
	 */
	public static Bitmap applyTint(final Bitmap bitmap) {
		
		int[] pixels = PixelUtils.toPixels(bitmap);

		TintFilter filter = new TintFilter();
		Bitmap filteredBitmap = Bitmap.createBitmap(
				filter.filter(pixels,
						bitmap.getWidth(), bitmap.getHeight()), 
				bitmap.getWidth(),
				bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);		
				
		return filteredBitmap;
	}	
	
	/**
	 * Applies a single filter to the bitmap.
	 * @param bitmap the original bitmap.
	 * @return a modified bitmap.
	 */
	public static Bitmap applyColorBalance(final Bitmap bitmap) {
		
		int[] pixels = PixelUtils.toPixels(bitmap);
		ColorBalanceFilter filter = new ColorBalanceFilter();
		filter.init();
		filter.prepare();
		filter.finishSetup();

		Bitmap filteredBitmap = Bitmap.createBitmap(
				filter.filter(pixels,
						bitmap.getWidth(), bitmap.getHeight()), 
				bitmap.getWidth(),
				bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);		
				
		return filteredBitmap;
	}	

	/**
	 * Applies a single filter to the bitmap.
	 * @param bitmap the original bitmap.
	 * @return a modified bitmap.
	 */
	public static Bitmap applyShade(final Bitmap bitmap) {
		
		int[] pixels = PixelUtils.toPixels(bitmap);

		ShadeFilter filter = new ShadeFilter();
		Bitmap filteredBitmap = Bitmap.createBitmap(
				filter.filter(pixels,
						bitmap.getWidth(), bitmap.getHeight()), 
				bitmap.getWidth(),
				bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);		
				
		return filteredBitmap;
	}	

	/**
	 * Applies a single filter to the bitmap.
	 * @param bitmap the original bitmap.
	 * @return a modified bitmap.
	 */
	public static Bitmap applyFade(final Bitmap bitmap) {
		
		int[] pixels = PixelUtils.toPixels(bitmap);

		FadeFilter filter = new FadeFilter();
		filter.init();

		Bitmap filteredBitmap = Bitmap.createBitmap(
				filter.filter(pixels,
						bitmap.getWidth(), bitmap.getHeight()), 
				bitmap.getWidth(),
				bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);		
				
		return filteredBitmap;
	}	
	
	/**
	 * Applies a single filter to the bitmap.
	 * @param bitmap the original bitmap.
	 * @return a modified bitmap.
	 */
	public static Bitmap applyIntensity(final Bitmap bitmap) {
		
		int[] pixels = PixelUtils.toPixels(bitmap);

		IntensityFilter filter = new IntensityFilter();
		filter.setIntensity(8.5f);
		Bitmap filteredBitmap = Bitmap.createBitmap(
				filter.filter(pixels,
						bitmap.getWidth(), bitmap.getHeight()), 
				bitmap.getWidth(),
				bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);		
				
		return filteredBitmap;
	}	
}
