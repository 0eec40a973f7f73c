/*
 * Supplies twelve image previews to an adapter view. Position 0 shows the source bitmap unchanged,
 * and positions 1 to 11 each show one static SketchEffects filter applied to that same bitmap.
 * Every getView call builds a new ImageView and reruns its filter, so no view or filtered result
 * is kept between calls.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mirivia.pencilsketch.effects.SketchEffects;

public final class EffectAdapter extends BaseAdapter {
	private Context context;
	private Bitmap bitmap;
	private SketchEffects effects;
	
	public EffectAdapter(Context context, Bitmap bitmap) {
		this.context = context;
		this.bitmap = bitmap;
		this.effects = new SketchEffects();
	}

	@Override
	public final int getCount() {
		// Fixed at 12: the source image plus switch cases 1 to 11. Adding or removing a filter
		// means changing both this count and the switch.
		return 12;
	}

	@Override
	public final Object getItem(int position) {
		// Items carry no data, so a selection handler can only tell effects apart by position.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// The recycled view argument is ignored, so each bind allocates a view and recomputes the
		// filter on the full bitmap.
		ImageView imageView = new ImageView(context);

		if(position==0){			
			imageView.setImageBitmap(bitmap);
		}else{
			// Stays null only for a position outside 1 to 11, which would leave the view with no
			// image.
			Bitmap filterBitmap = null;
			switch (position) {
			case 1:
				filterBitmap = SketchEffects.pencilSketch(bitmap, false);
				break;

			case 2:
				filterBitmap = SketchEffects.pencilSketch(bitmap, true);
				break;

			case 3:
				filterBitmap = SketchEffects.colorSketch(bitmap);
				break;

			case 4:
				filterBitmap = SketchEffects.applyPresetTone(bitmap);
				break;

			case 5:
				filterBitmap = SketchEffects.applyColorMap(bitmap);
				break;

			case 6:
				filterBitmap = SketchEffects.applyLevels(bitmap);
				break;

			case 7:
				filterBitmap = SketchEffects.applyTint(bitmap);
				break;

			case 8:
				filterBitmap = SketchEffects.applyColorBalance(bitmap);
				break;

			case 9:
				filterBitmap = SketchEffects.applyShade(bitmap);
				break;
				
			case 10:
				filterBitmap = SketchEffects.applyFade(bitmap);
				break;

			case 11:
				filterBitmap = SketchEffects.applyIntensity(bitmap);
				break;
			}
			imageView.setImageBitmap(filterBitmap);
		}
		// CENTER_CROP fills the cell and cuts off whatever overflows, keeping the aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}
}
