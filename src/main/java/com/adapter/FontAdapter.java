/*
 * Lists font previews: each row shows a display name drawn in its own typeface, which is loaded
 * from an asset file. fontFiles and fontNames are parallel arrays matched by index, and the row
 * count comes from fontNames. Rows are recycled through a ViewHolder tag, so the TextView lookup
 * happens once per inflated row. The typeface is loaded again on every bind.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirivia.pencilsketch.R;

public final class FontAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Index-aligned with fontNames (22 entries each). For example, index 3 loads "calphi.ttf" and
	 * labels it "calphi", so insert and remove entries in both arrays together.
	 */
	private final String[] fontFiles = { "babybloc.ttf", "batmfa.ttf",
			"brannbollfet.ttf", "calphi.ttf", "caviardreams.ttf", "cheri.ttf",
			"chinrg.ttf", "floralie.ttf", "gisele.ttf", "goodfoot.ttf",
			"halohandletter.ttf", "hand_writing_mutlu.ttf", "handsean.ttf",
			"ihatcs.ttf", "jester.ttf", "josheoriginal.ttf", "korean_calligraphy.ttf",
			"myluckypenny.ttf", "otttrial.ttf", "simplelife.ttf", "tabitha.ttf",
			"wildflowers_and_wings.ttf" };
	private final String[] fontNames = { "baby blocks", "batman", "brannbollfet",
			"calphi", "caviar dreams", "cheri", "chinrg", "floralie",
			"gisele", "good foot", "hand letter", "hand writing", "hand sean", "i hate cs",
			"jester", "joshe", "korean calligraphy", "lucky penny",
			"ott trial", "simple life", "tabitha", "wildflowers n wings" };
	
	public FontAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		// Count comes from fontNames, so if it grows longer than fontFiles, getView throws
		// ArrayIndexOutOfBoundsException on the extra rows.
		return fontNames.length;
	}

	@Override
	public final Object getItem(int position) {
		// Item and id are both the position, so a click handler can index fontFiles with the value
		// it receives.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when no row is offered for reuse; a reused row already carries its holder
		// in the tag set below.
		if (view == null) {
			// With a null parent, the layout_ attributes on the row's root element are not
			// applied.
			view = inflater.inflate(R.layout.list_item_icon_text, null);
			holder = new ViewHolder();

			holder.label = (TextView) view.findViewById(R.id.fontTextType);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Runs on every bind, including recycled rows, so scrolling reloads the asset each time a
		// row appears.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),fontFiles[position]);
		holder.label.setTypeface(typeface);
		holder.label.setText(fontNames[position]);

		return view;
	}
	
}
