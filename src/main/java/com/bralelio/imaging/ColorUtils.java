package com.bralelio.imaging;

import java.util.Random;

/**
 * Contains number of static utility methods relevant
 * to image processing.
 */
public final class ColorUtils {


	

	 /**
	  * Shared across all callers without synchronization; two threads using the HSV buffers at
	  * once would overwrite each other's values.
	  */
	 private static Random random = new Random();
	 private static final float[] hsvBuffer1 = new float[3];
	 private static final float[] hsvBuffer2 = new float[3];

	/** Brings value into [0,255] range. */
    public static int clampChannel(int channelValue)
    {
        // Only the channel is clamped; callers still shift the result into place, so values
        // outside [0,255] would bleed into neighbouring channels.
        if(channelValue < 0)
            return 0;
        else
        if(channelValue > 255)
            return 255;

        return channelValue;
    }

    
    /** Returns average value of R, G and B channels from ARGB-model color value */
    public static int average(int argb)
    {
        // The 0xFF mask drops the sign bits an arithmetic shift copies in from a set alpha byte.
        int nRed = (argb >> 16) & 0xFF;
        int nGreen = (argb >> 8) & 0xFF;
        int nBlue = argb & 0xFF;

        // Integer division truncates: (255 + 0 + 1) / 3 gives 85, not 85.33.
        return (nRed + nGreen + nBlue) / 3;
    }
    


	/** Mixes two colors.
	 *
	 * Alpha component is essential.
	 *
	 * Color srcColor, with its alpha multiplied by modAlpha, is put "on top" of color dstColor. <br>
	 * With alpha values taken as fractions of 255:
	 * <pre>
	 * a1 = alphaSrc * modAlpha
	 * a2 = alphaDest * (1 - a1)
	 * new_R = R_src * a1 + R_dest * a2
	 * new_G = G_src * a1 + G_dest * a2
	 * new_B = B_src * a1 + B_dest * a2
	 * newAlpha = a1 + a2
	 * </pre>
	 *
	 * @param srcColor  0xAARRGGBB model color that is put on top.
	 * @param dstColor  0xAARRGGBB model color underneath.
	 * @param modAlpha  alpha multiplier to apply to srcColor color [0,255] range.
	 * @return  blended value of srcColor and dstColor colors in 0xAARRGGBB model.
	 */
	 public static int blendColors(int srcColor, int dstColor, int modAlpha)
	    {
	        int alpha2 = (srcColor >> 24) & 0xFF;
	        int red2   = (srcColor >> 16) & 0xFF;
	        int green2 = (srcColor >> 8)  & 0xFF;
	        int blue2  = srcColor & 0xFF;
	        int alpha1 = (dstColor >> 24) & 0xFF;
	        int red1   = (dstColor >> 16) & 0xFF;
	        int green1 = (dstColor >> 8)  & 0xFF;
	        int blue1  = dstColor & 0xFF;

	        // no blending needed when the source color is fully opaque and not modified
	        if(modAlpha == 255 && alpha2 == 255)
	        	return srcColor;

	        // Scales source alpha by modAlpha; 200 * 128 / 255 gives 100, truncated.
	        alpha2 = alpha2 * modAlpha / 0xFF;
	        // Destination contributes only what the source leaves uncovered; alpha1 255 with
	        // alpha2 100 gives 155.
	        int alpha1Mod = alpha1 * (0xFF - alpha2) / 0xFF;

	        // Channels are weighted by alphas, not by alpha fractions, so the sum is divided by
	        // 255 once; red 255 at alpha 100 over red 0 gives 100.
	        int resRed   = clampChannel( (red2   * alpha2 + red1   * alpha1Mod) / 0xFF );
	        int resGreen = clampChannel( (green2 * alpha2 + green1 * alpha1Mod) / 0xFF );
	        int resBlue  = clampChannel( (blue2  * alpha2 + blue1  * alpha1Mod) / 0xFF );
	        // alpha2 + alpha1Mod never exceeds 255, because alpha1Mod is at most 255 - alpha2.
	        int resAlpha = clampChannel( alpha2 + alpha1Mod );

	        return (resAlpha << 24) |
	               (resRed   << 16) |
	               (resGreen << 8 ) |
	               (resBlue       );
	    }

	 

	/** Copies rowPixels into specified target buffer row */
	 public static void copyRow(int[] buffer, int rowId, int width, int[] rowPixels)
	    {
	        // Row-major layout: row holds the index of the first pixel in row rowId. rowPixels
	        // needs at least width entries.
	        for(int i = 0, row = width * rowId; i < width; ++i)
	        {
	            buffer[row + i] = rowPixels[i];
	        }
	    }

}
