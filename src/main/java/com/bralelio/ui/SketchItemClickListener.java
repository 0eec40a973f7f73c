/*
 * Responds to taps on a grid of effects by rendering the chosen sketch effect of a fixed source
 * bitmap off the UI thread and showing it in an ImageView. Position 0 restores the source bitmap
 * directly. Any other position starts a new SketchTask, which shows a progress dialog and maps the
 * position to a SketchEffects call in the background. It then closes the dialog, stores the result
 * in SketchActivity.currentBitmap and displays it. Each effect is applied to the untouched source,
 * not to the image currently shown.
 */
package com.bralelio.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.mirivia.pencilsketch.SketchActivity;
import com.mirivia.pencilsketch.effects.SketchEffects;

/*******************************************************************************
 * Applies a selected sketching effect when user selects a grid item for that effect.
 * 
 *******************************************************************************/
public final class SketchItemClickListener implements AdapterView.OnItemClickListener {

	private Bitmap sourceBitmap = null;
	private SketchEffects filters;
	private final Resources resources;
	private Context context;
	private ImageView imageView;

	public SketchItemClickListener(Bitmap sourceBitmap, Resources resources, ImageView imageView, Context context) {
		this.sourceBitmap = sourceBitmap;
		this.resources = resources;
		this.imageView = imageView;
		this.context = context;
		this.filters = new SketchEffects();
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (position != 0)//Position 0 is the reset option.
		{
			// A fresh task is needed per click, since an AsyncTask instance can run only once; the
			// position travels as its single parameter.
			new SketchTask().execute(new Integer[]{position});

		} else
		// Reset to original image
		{
			imageView.setImageBitmap(this.sourceBitmap);
			imageView.invalidate();

		}
	}

	/*******************************************************************************
	 * Execute the image processing using an asynchronous task, set a progress dialog.
	 * After the effect is applied, set the result image to the image view.
	 ******************************************************************************/
	final class SketchTask extends AsyncTask {

		/**
		 * Created in onPreExecute on the UI thread and closed in onPostExecute, so it spans the
		 * background work.
		 */
		ProgressDialog progressDialog;

		@Override
		protected final Object doInBackground(Object[] params) {
			Integer[] integers = (Integer[]) params;
			Bitmap tempBitmap = null;

			// Positions 1 and 2 both call pencilSketch, differing only in the flag; a position
			// outside 1 to 11 leaves tempBitmap null.
			switch (integers[0]) {

			case 1:
				tempBitmap = SketchEffects.pencilSketch(sourceBitmap, false);

				break;

			case 2:

				tempBitmap = SketchEffects.pencilSketch(sourceBitmap, true);

				break;

			case 3:

				tempBitmap = SketchEffects.colorSketch(sourceBitmap);

				break;

			case 4:

				tempBitmap = SketchEffects.applyPresetTone(sourceBitmap);

				break;

			case 5:

				tempBitmap = SketchEffects.applyColorMap(sourceBitmap);

				break;

			case 6:

				tempBitmap = SketchEffects.applyLevels(sourceBitmap);

				break;

			case 7:

				tempBitmap = SketchEffects.applyTint(sourceBitmap);

				break;

			case 8:

				tempBitmap = SketchEffects.applyColorBalance(sourceBitmap);

				break;

			case 9:

				tempBitmap = SketchEffects.applyShade(sourceBitmap);

				break;

			case 10:

				tempBitmap = SketchEffects.applyFade(sourceBitmap);

				break;

			case 11:

				tempBitmap = SketchEffects.applyIntensity(sourceBitmap);

				break;

			default:
				// Do nothing
			}

			return tempBitmap;
		}

		@Override
		protected final void onPostExecute(Object param) {
			Bitmap filteredBitmap = (Bitmap) param;
			super.onPostExecute(filteredBitmap);

			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}

			// Static state shared with other code; the reset branch in onItemClick does not change
			// it.
			SketchActivity.currentBitmap = filteredBitmap;

			imageView.setImageBitmap(SketchActivity.currentBitmap);
			imageView.invalidate();

		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(context, "", "Sketching...");
		}

	}
}
