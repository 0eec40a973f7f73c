/*
 * Supplies frame thumbnails for a Gallery. There are 32 entries: a no-frame choice first, then 31
 * frame thumbnails, each drawn over a shared background image. A position maps straight to
 * frameResIds, and each call builds a new fixed-size ImageView.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.mirivia.pencilsketch.R;

public final class FrameAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Position 0 is the no-frame entry, so any code choosing a frame by position depends on this
	 * order.
	 */
	private final int[] frameResIds = { R.drawable.no_frame,
			R.drawable.thumb_frame_1, R.drawable.thumb_frame_2,
			R.drawable.thumb_frame_3, R.drawable.thumb_frame_4,
			R.drawable.thumb_frame_5, R.drawable.thumb_frame_6,
			R.drawable.thumb_frame_7, R.drawable.thumb_frame_8,
			R.drawable.thumb_frame_9, R.drawable.thumb_frame_10,
			R.drawable.thumb_frame_11, R.drawable.thumb_frame_12,
			R.drawable.thumb_frame_13, R.drawable.thumb_frame_14,
			R.drawable.thumb_frame_15, R.drawable.thumb_frame_16,
			R.drawable.thumb_frame_17, R.drawable.thumb_frame_18,
			R.drawable.thumb_frame_19, R.drawable.thumb_frame_20,
			R.drawable.thumb_frame_21, R.drawable.thumb_frame_22,
			R.drawable.thumb_frame_23, R.drawable.thumb_frame_24,
			R.drawable.thumb_frame_25, R.drawable.thumb_frame_26,
			R.drawable.thumb_frame_27, R.drawable.thumb_frame_28,
			R.drawable.thumb_frame_29, R.drawable.thumb_frame_30,
			R.drawable.thumb_frame_31 };

	public FrameAdapter(Context context) {
		this.context = context;
	}

	@Override
	public final int getCount() {
		return frameResIds.length;
	}

	@Override
	public final Object getItem(int position) {
		// No item data is exposed; the position is the only way to identify a frame.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewgroup) {
		// 90 by 90 are raw pixels, not dp, so thumbnails look smaller on denser screens.
		// Gallery.LayoutParams is used because the views are hosted in a Gallery.
		Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(90, 90);
		ImageView imageView = new ImageView(context);
		// The background shows through any transparent parts of the frame drawable set on the next
		// line.
		imageView.setBackgroundResource(R.drawable.photo);
		imageView.setImageResource(frameResIds[position]);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(layoutParams);

		return imageView;
	}

}
