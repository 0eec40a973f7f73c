/*
 * Editing screen that shows the resized photo from PicResizeActivity and lets the user apply
 * effects, frames and a draggable caption, then saves the composed layout as a JPEG and opens the
 * share screen. onCreate wires the effect and frame galleries to click listeners and styles the
 * caption view. onClick dispatches on the tapped button's id: it switches which sliding panel and
 * which editing layout are visible and highlights the active button. Sticker items live in the
 * static sortItems list, which is synced with the photo sorter view on every resume and pause and
 * emptied only when the user confirms leaving.
 */
package com.mirivia.pencilsketch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.EffectAdapter;
import com.adapter.FontAdapter;
import com.adapter.FrameAdapter;
import com.bralelio.ui.ColorPickerListener;
import com.bralelio.ui.DragListener;
import com.bralelio.ui.FrameClickListener;
import com.bralelio.ui.SketchItemClickListener;
import com.melvono.photosortr.PhotoSortrView;
import com.melvono.sticker.SortItem;
import com.startapp.android.publish.StartAppAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

public class SketchActivity extends Activity {

	private PhotoSortrView photoSorter;
	/**
	 * Static and shared. onCreate seeds it from PicResizeActivity.savedBitmap, and the save step
	 * overwrites it with the drawing-cache snapshot of the edited layout.
	 */
	public static Bitmap currentBitmap;
	/**
	 * Static, so its items outlive this activity instance; only the exit confirmation clears it.
	 */
	public static ArrayList<SortItem> sortItems = new ArrayList<SortItem>();
	ImageView userImage;
	/**
	 * Caption size passed to TextView.setTextSize, which reads it as scaled pixels; the size
	 * dialog keeps it between 20 and 55.
	 */
	int textSize = 30;
	/**
	 * Ad object bound to this activity; it is shown only after a successful save.
	 */
	private StartAppAd startAppAd = new StartAppAd(this); 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sketch);
		// The image arrives through a static field of PicResizeActivity, so that activity must
		// have filled it before this one starts.
		currentBitmap = PicResizeActivity.savedBitmap;
		userImage = (ImageView) findViewById(R.id.user_img);
		userImage.setImageBitmap(currentBitmap);
		userImage.setScaleType(ImageView.ScaleType.CENTER);
		photoSorter = (PhotoSortrView) findViewById(R.id.photoSorter);
		MyGallery filterGallery = (MyGallery) findViewById(R.id.filter_gallary);
		// A 90 by 90 copy feeds the effect gallery's previews, while the click listener below
		// receives the full-size bitmap and the image view it works on.
		Bitmap thumbnail = Bitmap.createScaledBitmap(currentBitmap, 90, 90,
				false);
		filterGallery.setAdapter(new EffectAdapter(this, thumbnail));
		filterGallery.setOnItemClickListener(new SketchItemClickListener(
				currentBitmap, getResources(), userImage, this));

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = getWindowManager().getDefaultDisplay().getWidth();
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) filterGallery.getLayoutParams();
		// A negative left margin shifts the gallery left by half the display width plus a sixth of
		// it. On a 1080px-wide display that is -(540 + 180) = -720. The top, right and bottom
		// margins are kept as they were.
		param.setMargins(-(dm.widthPixels / 2 + width / 6), param.topMargin,
				param.rightMargin, param.bottomMargin);

		MyGallery frameGallery = (MyGallery) findViewById(R.id.frame_gallery);
		frameGallery.setAdapter(new FrameAdapter(this));
		frameGallery
				.setOnItemClickListener(new FrameClickListener(
						(ImageView) findViewById(R.id.frame_img)));
		// The frame gallery gets the same left shift; param is reused for its own layout params.
		param = (ViewGroup.MarginLayoutParams) frameGallery.getLayoutParams();
		param.setMargins(-(dm.widthPixels / 2 + width / 6), param.topMargin,
				param.rightMargin, param.bottomMargin);
		TextView textView = (TextView) findViewById(R.id.text_view);
		textView.setTextSize(textSize);
		textView.setTextColor(Color.WHITE);
		// Drop shadow offset 3px right and 3px down, in black at alpha 100 of 255, with a
		// near-zero blur radius.
		textView.setShadowLayer(0.01f, 3, 3, Color.argb(100, 0, 0, 0));
		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		int top = header.getHeight();
		// DragListener receives the caption view, the header height read during onCreate and the
		// image view, then enableDrag is called on it.
		DragListener dl = new DragListener(textView,top,userImage);
		dl.enableDrag();
	}

	/**
	 * Shared click handler for the toolbar buttons. It looks up every panel and button on each
	 * call, then branches on the tapped view's id. The effect, frame and text branches each hide
	 * the other two sliding panels and toggle their own, so at most one of shutter, shutter_frame
	 * and shutter_text is open afterward. Each branch gives the tapped button its hover drawable
	 * and resets the others to their plain drawable.
	 */
	public void onClick(View view) {
		RelativeLayout shutter = (RelativeLayout) findViewById(R.id.shutter);
		RelativeLayout shutterText = (RelativeLayout) findViewById(R.id.shutter_text);
		RelativeLayout shutterFrame = (RelativeLayout) findViewById(R.id.shutter_frame);
		RelativeLayout userLayout = (RelativeLayout) findViewById(R.id.user_layout);
		RelativeLayout textLayout = (RelativeLayout) findViewById(R.id.text_layout);
		ImageButton effect = (ImageButton) findViewById(R.id.effect);
		ImageButton frame = (ImageButton) findViewById(R.id.frame);
		ImageButton text = (ImageButton) findViewById(R.id.text);
		ImageButton done_save = (ImageButton) findViewById(R.id.done_save);
		ImageButton edit = (ImageButton) findViewById(R.id.edit);
		ImageButton font = (ImageButton) findViewById(R.id.font);
		ImageButton size = (ImageButton) findViewById(R.id.size);
		ImageButton color = (ImageButton) findViewById(R.id.color); 
		switch (view.getId()) {
		case R.id.effect:
			textLayout.setVisibility(View.GONE);
			userLayout.setVisibility(View.VISIBLE);
			effect.setBackgroundResource(R.drawable.btn_effect_hover);
			frame.setBackgroundResource(R.drawable.btn_frame);
			text.setBackgroundResource(R.drawable.btn_text);
			done_save.setBackgroundResource(R.drawable.btn_done_save);
			edit.setBackgroundResource(R.drawable.btn_edit);
			font.setBackgroundResource(R.drawable.btn_font);
			size.setBackgroundResource(R.drawable.btn_size);
			color.setBackgroundResource(R.drawable.btn_color);
			shutterText.setVisibility(View.GONE);
			shutterFrame.setVisibility(View.GONE);
			// isShown is false if this panel or any ancestor is hidden, so the toggle follows what
			// is actually on screen.
			if (shutter.isShown()) {
				shutter.setVisibility(View.GONE);
			} else {
				shutter.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.frame:
			textLayout.setVisibility(View.GONE);
			userLayout.setVisibility(View.VISIBLE);
			effect.setBackgroundResource(R.drawable.btn_effect);
			frame.setBackgroundResource(R.drawable.btn_frame_hover);
			text.setBackgroundResource(R.drawable.btn_text);
			done_save.setBackgroundResource(R.drawable.btn_done_save);
			edit.setBackgroundResource(R.drawable.btn_edit);
			font.setBackgroundResource(R.drawable.btn_font);
			size.setBackgroundResource(R.drawable.btn_size);
			color.setBackgroundResource(R.drawable.btn_color);
			shutter.setVisibility(View.GONE);
			shutterText.setVisibility(View.GONE);

			if (shutterFrame.isShown()) {
				shutterFrame.setVisibility(View.GONE);
			} else {
				shutterFrame.setVisibility(View.VISIBLE);
			}
			break;
		// Unlike the other tabs, this branch resets the edit, font, size and color highlights only
		// when it closes the text panel.
		case R.id.text:
			effect.setBackgroundResource(R.drawable.btn_effect);
			frame.setBackgroundResource(R.drawable.btn_frame);
			text.setBackgroundResource(R.drawable.btn_text_hover);
			done_save.setBackgroundResource(R.drawable.btn_done_save);

			shutter.setVisibility(View.GONE);
			shutterFrame.setVisibility(View.GONE);

			if (shutterText.isShown()) {
				edit.setBackgroundResource(R.drawable.btn_edit);
				font.setBackgroundResource(R.drawable.btn_font);
				size.setBackgroundResource(R.drawable.btn_size);
				color.setBackgroundResource(R.drawable.btn_color);
				shutterText.setVisibility(View.GONE);
				textLayout.setVisibility(View.GONE);
				userLayout.setVisibility(View.VISIBLE);
			} else {
				shutterText.setVisibility(View.VISIBLE);
				textLayout.setVisibility(View.VISIBLE);
				// INVISIBLE hides the image layout but keeps its space in the parent, unlike GONE.
				userLayout.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.done_save:
			textLayout.setVisibility(View.GONE);
			userLayout.setVisibility(View.VISIBLE); 
			effect.setBackgroundResource(R.drawable.btn_effect);
			frame.setBackgroundResource(R.drawable.btn_frame);
			text.setBackgroundResource(R.drawable.btn_text);
			done_save.setBackgroundResource(R.drawable.btn_done_save_hover);
			edit.setBackgroundResource(R.drawable.btn_edit);
			font.setBackgroundResource(R.drawable.btn_font);
			size.setBackgroundResource(R.drawable.btn_size);
			color.setBackgroundResource(R.drawable.btn_color);
			shutter.setVisibility(View.GONE);
			shutterText.setVisibility(View.GONE);
			shutterFrame.setVisibility(View.GONE);
			// Captures user_layout as drawn after the visibility changes above, and replaces the
			// static currentBitmap with that snapshot.
			userLayout.setDrawingCacheEnabled(true);
			userLayout.buildDrawingCache();
			currentBitmap = userLayout.getDrawingCache(); 
			FileOutputStream fo;
			try {
				// Saving happens only when external storage is mounted; otherwise a toast is shown
				// and the activity stays open.
				boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

				if(isSDPresent)
				{  
					File folder = new File(Environment.getExternalStorageDirectory()
							+ File.separator + getString(R.string.app_name)); //creating a folder with app name
					if (!folder.exists()) {
						// mkdir creates only the final folder and its result is not checked; if
						// the folder is still missing, the FileOutputStream below throws and the
						// catch shows its toast.
						folder.mkdir();
						
					} 
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					// Compresses to JPEG at quality 100 in memory first, then writes the bytes to
					// the file in one call.
					currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

					String file_path = folder.toString();
					// The name is a millisecond timestamp, so saves made at different milliseconds
					// never overwrite each other.
					String file_name = System.currentTimeMillis() + ".jpg";

					//Writing the bitmap to the sdcard as jpeg
					File sharedImage = new File(file_path, file_name);
					// Sets the static field on ShareActivity before that activity is started
					// below.
					ShareActivity.sharedImage = sharedImage;
					fo = new FileOutputStream(sharedImage);
					fo.write(bytes.toByteArray());

					fo.flush();
					fo.close();
					Toast.makeText(this, "saved to:"+folder, Toast.LENGTH_LONG).show();
					// The media scanner picks up the new file so it appears in the gallery.
					MediaScannerConnection.scanFile(this, new String[] { sharedImage.getPath() }, null, null);
					// The share screen is started and an ad is shown, then this activity finishes,
					// so going back from sharing does not return here.
					startActivity(new Intent(this, ShareActivity.class));
					startAppAd.showAd();
					finish();

				}else
				{
					Toast.makeText(this, "You Dont have SD card!!", Toast.LENGTH_SHORT).show();

				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
			} 
			userLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.edit:
			edit.setBackgroundResource(R.drawable.btn_edit_hover);
			font.setBackgroundResource(R.drawable.btn_font);
			size.setBackgroundResource(R.drawable.btn_size);
			color.setBackgroundResource(R.drawable.btn_color);
			// Toggles between the text editor and the image layout based on whether the editor is
			// currently on screen.
			if(textLayout.isShown()){
				userLayout.setVisibility(View.VISIBLE);
				textLayout.setVisibility(View.GONE);
			}else{
				textLayout.setVisibility(View.VISIBLE);
				userLayout.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.font: 
			textLayout.setVisibility(View.GONE);
			userLayout.setVisibility(View.VISIBLE);
			edit.setBackgroundResource(R.drawable.btn_edit);
			font.setBackgroundResource(R.drawable.btn_font_hover);
			size.setBackgroundResource(R.drawable.btn_size);
			color.setBackgroundResource(R.drawable.btn_color);
			// The tapped row's position in the dialog is used as an index into this array of 22
			// asset font file names.
			final TextView textView = (TextView)findViewById(R.id.text_view);
			final String []fonts = {
					"babybloc.ttf",
					"batmfa.ttf",
					"brannbollfet.ttf",
					"calphi.ttf",
					"caviardreams.ttf",
					"cheri.ttf",
					"chinrg.ttf",
					"floralie.ttf",
					"gisele.ttf",
					"goodfoot.ttf",
					"halohandletter.ttf",
					"hand_writing_mutlu.ttf",
					"handsean.ttf",
					"ihatcs.ttf",
					"jester.ttf",
					"josheoriginal.ttf",
					"korean_calligraphy.ttf",
					"myluckypenny.ttf",
					"otttrial.ttf",
					"simplelife.ttf",
					"tabitha.ttf",
					"wildflowers_and_wings.ttf"};
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View fontView = inflater.inflate(R.layout.font_list, null, false);
			ListView fontList = (ListView)fontView.findViewById(R.id.id_list_view);
			final FontAdapter fontAdapter = new FontAdapter(this);
			fontList.setAdapter(fontAdapter);
			fontList.setTextFilterEnabled(true);
			fontList.setCacheColorHint(0);
			fontList.requestFocus(0);
			// Translucent full-screen dialog without a title bar, anchored at the top-left through
			// the window's gravity.
			final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialog.setTitle("Select Font");
			dialog.setContentView(fontView);
			dialog.setCancelable(true);
			WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
			wmlp.gravity = Gravity.LEFT | Gravity.TOP;
			dialog.show();

			// The listener is attached after show(); it is set before any row can be tapped,
			// because taps arrive through the main thread.
			fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int which,
						long id) {
					// Loads the font from the app assets on each tap, applies it to the caption
					// and closes the dialog.
					Typeface typeface = Typeface.createFromAsset(getAssets(), fonts[which]) ;
					textView.setTypeface(typeface);
					textView.invalidate();
					dialog.dismiss();
				}
			});
			break;
		case R.id.size:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Adjust Text Size"); 
			SeekBar seekBar = new SeekBar(this);
			// Progress 0 to 35 maps to text size 20 to 55; with the starting size of 30 the bar
			// opens at 10.
			seekBar.setMax(35);
			seekBar.setProgress(textSize-20); 
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					final TextView textView = (TextView)findViewById(R.id.text_view);
					// The new size is applied live while the bar moves, so the Ok button only has
					// to close the dialog.
					textSize = 20+progress;
					textView.setTextSize(textSize);
					textView.invalidate();
				}
			});

			builder.setView(seekBar);
			builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create();
			builder.show();
			// After the dialog opens, the text editor is closed and the size button takes the
			// hover drawable.
			textLayout.setVisibility(View.GONE);
			userLayout.setVisibility(View.VISIBLE);
			edit.setBackgroundResource(R.drawable.btn_edit);
			font.setBackgroundResource(R.drawable.btn_font);
			size.setBackgroundResource(R.drawable.btn_size_hover);
			color.setBackgroundResource(R.drawable.btn_color);

			break;
		case R.id.color:
			textLayout.setVisibility(View.GONE);
			userLayout.setVisibility(View.VISIBLE);
			edit.setBackgroundResource(R.drawable.btn_edit);
			font.setBackgroundResource(R.drawable.btn_font);
			size.setBackgroundResource(R.drawable.btn_size);
			color.setBackgroundResource(R.drawable.btn_color_hover);
			final TextView textViewColor = (TextView)findViewById(R.id.text_view);
			// The color dialog always starts at red, whatever the caption's current color; the
			// listener is given the caption view.
			final ColorPickerListener listener = new ColorPickerListener(textViewColor);
			final int defaultColor = Color.RED;	
			AmbilWarnaDialog dialogColor = new AmbilWarnaDialog(this, defaultColor, listener);
			dialogColor.show();
			break;
		}
	}

	/**
	 * Handles the text editor's buttons. The text_text_btn id only raises the keyboard for the
	 * edit field. Any other id commits the typed text to the caption, makes the caption visible,
	 * hides the keyboard and returns to the image layout.
	 */
	public void textLayoutClick(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		EditText editText = (EditText) findViewById(R.id.edit_text);
		TextView textView = (TextView) findViewById(R.id.text_view);
		if (view.getId() == R.id.text_text_btn) {
			imm.showSoftInput(editText, 0);
		} else {
			findViewById(R.id.user_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.text_layout).setVisibility(View.GONE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			// Copies the field's current text; an empty field leaves the caption visible but
			// blank.
			textView.setText(editText.getText());
			textView.setVisibility(View.VISIBLE);
			textView.invalidate();
		}

	}

	@Override
	public void onBackPressed() {
		// Back never leaves directly; a dialog that cannot be dismissed by tapping outside asks
		// for confirmation first.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to exit?")
		.setCancelable(false)
		.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Clearing the static sticker list before finishing keeps those items out of the
				// sorter the next time this activity resumes.
				sortItems.clear();
				SketchActivity.this.finish();
			}
		})
		.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
			public void onClick( DialogInterface dialog, final int id) {
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	} 

	@Override
	protected void onResume() {
		super.onResume(); 
		// The sorter view is synced with the static sticker list on both resume and pause.
		photoSorter.syncItems(this, sortItems); 
	}

	@Override
	protected void onPause() {
		super.onPause(); 
		photoSorter.syncItems(this, sortItems);
	}

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent evt) { 
		// The center key goes to the photo sorter and is reported as handled; every other key
		// falls through to the default handling.
		boolean handle = true; 
		switch(keyCode) 
		{ 
		case KeyEvent.KEYCODE_DPAD_CENTER: 
			//handle center button 
			photoSorter.handleCenterKey(); 
			break; 
		default: 
			handle = super.onKeyDown(keyCode, evt); 
			break; 
		} 
		return handle; 
	} 

}
