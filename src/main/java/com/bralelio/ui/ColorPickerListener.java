/*
 * Applies the color chosen in an AmbilWarna color picker dialog as the text color of the given
 * TextView; cancelling changes nothing.
 */
package com.bralelio.ui;

import android.widget.TextView;

import yuku.ambilwarna.AmbilWarnaDialog;

public final class ColorPickerListener implements yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener {
    
	TextView text;

	public ColorPickerListener(TextView text) {
		this.text = text;

	}

	@Override
	public final void onCancel(AmbilWarnaDialog ambilwarnadialog) {
		// cancel was selected by the user
	}

	@Override
	public final void onOk(AmbilWarnaDialog dialog, int color) {

		text.setTextColor(color);
		// Requests a redraw so the new color shows right away.
		text.invalidate();

	}
};
