/*
 * Lets the user position and zoom a photo inside a square area before sketching. The image comes
 * either from the intent's URI, decoded at reduced size and rotated by its stored orientation, or
 * from SplashActivity.sketchBitmap, which is scaled and then released. Either way it is placed in
 * a ZoomImageView inside a square layout. Done renders that view into an RGB_565 bitmap held in
 * the static savedBitmap and starts SketchActivity, while Cancel just finishes.
 */
package com.mirivia.pencilsketch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PicResizeActivity extends Activity implements View.OnClickListener{

	ZoomImageView canvasView;
	/**
	 * Static, so they keep the last screen size measured in onCreate beyond this instance.
	 */
	static int screenWidth,screenHeight,thumbSize;
	Bitmap scaledBitmap,photoBitmap;
	/**
	 * Static, so the rendered result outlives this activity after finish(); nothing in this class
	 * clears it.
	 */
	static Bitmap savedBitmap = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picresize);
		
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		View doneButton = findViewById(R.id.done_);
		doneButton.setOnClickListener(this);
		
		View cancelButton = findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		
		// Example: for a screenWidth of 720, 1.2 × 980 / 180 = 6.53, which truncates to 6.
		thumbSize = (int) (1.2f * (screenWidth + 260) / 180);
		Uri currImageURI = this.getIntent().getData();
		if(currImageURI != null){
			
			try {
				canvasView = new ZoomImageView(getApplicationContext());

				float outputAngle = readOrientation(PicResizeActivity.this, currImageURI);

				// For Optimised Memory Usage

				Log.i("check", "URI:"+currImageURI);
				// Caps decoding at 1.5 times the screen width on both axes; for a 720-pixel
				// screen, that is 1080.
				photoBitmap = loadBitmap(currImageURI, screenWidth + screenWidth/2, screenWidth + screenWidth/2);
				Log.i("check", "tempBitmap:"+photoBitmap.getWidth()+":"+photoBitmap.getWidth());
				if (photoBitmap == null) {

					Toast.makeText(PicResizeActivity.this, "Camera could not take the picture.Please try again!!",
							Toast.LENGTH_LONG).show();
					System.gc();
					finish();
				}

				
				
				RelativeLayout canvasLayout = (RelativeLayout) findViewById(R.id.resize_View);
				canvasLayout.removeAllViews();
				
				// A square whose side is the screen width minus 10dp, with a 5dp top margin.
				RelativeLayout.LayoutParams paramsCanvas = new RelativeLayout.LayoutParams(screenWidth - dpToPx(10),
						screenWidth - dpToPx(10));
				paramsCanvas.topMargin = dpToPx(5);
				paramsCanvas.addRule(RelativeLayout.CENTER_HORIZONTAL);
				canvasLayout.setLayoutParams(paramsCanvas);
				canvasLayout.addView(canvasView);

				// The rotated copy replaces photoBitmap, which is recycled and nulled so the Done
				// handler does not recycle it again.
				if (outputAngle != 0) {
					// rotate bitmap to match the stored orientation
					Bitmap tempBitmap = rotateBitmap(photoBitmap, (int) outputAngle);
					photoBitmap.recycle();
					photoBitmap = null;
					canvasView.bitmap =tempBitmap;
					canvasView.resetZoom();

				} else {
					canvasView.bitmap = photoBitmap;
					canvasView.resetZoom();
					
				
				}
			} catch (Exception e) {
				
				Toast.makeText(PicResizeActivity.this, "Some  Problem Occured!! Please try again",Toast.LENGTH_LONG).show();
				PicResizeActivity.this.finish();
			}	
		} else if (SplashActivity.sketchBitmap != null) {
			
			// Stretches to a 1.5×screenWidth square whatever the source aspect ratio, without
			// filtering. The source is then recycled and the static cleared so it cannot be
			// reused.
			scaledBitmap = Bitmap.createScaledBitmap(SplashActivity.sketchBitmap, screenWidth + screenWidth/2, screenWidth + screenWidth/2, false);
			SplashActivity.sketchBitmap.recycle();
			SplashActivity.sketchBitmap = null;
			
			canvasView = new ZoomImageView(getApplicationContext());
			
			RelativeLayout canvasLayout = (RelativeLayout) findViewById(R.id.resize_View);
			canvasLayout.removeAllViews();
			
			RelativeLayout.LayoutParams paramsCanvas = new RelativeLayout.LayoutParams(screenWidth - dpToPx(10),
					screenWidth - dpToPx(10));
			paramsCanvas.topMargin = dpToPx(5);
			canvasLayout.setLayoutParams(paramsCanvas);
			canvasLayout.addView(canvasView);
			canvasView.bitmap =scaledBitmap;
			canvasView.resetZoom();
		}
		
		Toast.makeText(PicResizeActivity.this, "Use your finger to tap and zoom the image",Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.done_:
			if (canvasView != null) {
				// Measures with EXACTLY at the sizes in the view's LayoutParams, then lays it out
				// at the origin, so getWidth and getHeight below come from those params.
				canvasView.measure(View.MeasureSpec.makeMeasureSpec(canvasView.getLayoutParams().width, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(canvasView.getLayoutParams().height, View.MeasureSpec.EXACTLY));
				canvasView.layout(0, 0, canvasView.getMeasuredWidth(), canvasView.getMeasuredHeight());
				// RGB_565 drops alpha and uses 2 bytes per pixel; a 700×700 snapshot takes about
				// 980,000 bytes.
				Bitmap b = Bitmap.createBitmap(canvasView.getWidth(), canvasView.getHeight(), Bitmap.Config.RGB_565);
				Canvas c = new Canvas(b);
				canvasView.draw(c);
				savedBitmap = b;
				if (savedBitmap != null) {
					Intent i = new Intent(PicResizeActivity.this, SketchActivity.class);
					startActivity(i);
					finish();
				}
			}
			// The snapshot is already in savedBitmap, so the decoded sources are released.
			if (scaledBitmap != null) {
				scaledBitmap.recycle();
			}
			if (photoBitmap != null) {
				photoBitmap.recycle();
			}
			break;

		case R.id.cancel:
			finish();
			break;
			
		default:
			break;
		}
	}

	private int dpToPx(float dp) {
		// Converts dp to pixels using display density; at density 2.0, 10dp becomes 20px, and the
		// cast truncates any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Decodes in two passes: the first reads only the dimensions, and the second decodes pixels
	 * with a sample size. It returns null if the stream cannot be opened or read.
	 */
	private final Bitmap loadBitmap(Uri uri, int maxImageWidth, int maxImageHeight){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = null;
		try {
			InputStream bounds = this.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(bounds, null, options);
			bounds.close();
			int photoWidth = options.outWidth;
			int photoHeight = options.outHeight;
			options.inSampleSize = 1;
			// Sample size is based on the shorter side. For example, with a 4000×3000 photo and a
			// 1080 limit, 3000/1080 = 2.78, which rounds to 3. The decoder rounds down to a power
			// of two, so it uses 2 and produces 2000×1500. A result of 0 is treated as 1.
			if (photoHeight > maxImageHeight || photoWidth > maxImageWidth)
				if (photoWidth > photoHeight)
					options.inSampleSize = Math.round((float) photoHeight / (float) maxImageHeight);
				else
					options.inSampleSize = Math.round((float) photoWidth / (float) maxImageWidth);

			// A new stream is opened because the bounds pass consumed the first one.
			options.inJustDecodeBounds = false;
			InputStream pixels = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(pixels, null, options);
			pixels.close();

		} catch (FileNotFoundException e) {
			// Falls through to return null; the caller then needs to handle the missing bitmap.
			Log.e("check", "decodeBitmap: " + e.toString());
			Toast.makeText(this.getApplicationContext(),
					"The file doesnot exist on phone. Please download it and then try", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Log.e("check", "decodeBitmap: " + e.toString());
		}
		return bitmap;
	}

	/**
	 * Rotates about the centre. For 90 or 270 degrees, the new bitmap has width and height
	 * swapped. When a new bitmap is made, the input is recycled, so callers must use only the
	 * returned one.
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		if (degrees != 0 && bitmap != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
			Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			if (bitmap != b2) {
				bitmap.recycle();
				bitmap = b2;
			}
		}
		return bitmap;
	}

	/**
	 * For content URIs, reads the MediaStore orientation column in degrees; for file URIs, reads
	 * the EXIF tag. Any other scheme, or a failure, yields 0.
	 */
	private static float readOrientation(Context context, Uri currImageURI) {
		float result = 0;
		if (currImageURI.getScheme().equals("content")) {
			String[] projection = { "orientation" };
			Cursor orientationColumnCursor = context.getContentResolver().query(currImageURI, projection, null, null,
					null);
			// An empty result leaves the angle at 0.
			if (orientationColumnCursor.moveToFirst()) {
				result = orientationColumnCursor.getInt(0);
			}
			orientationColumnCursor.close();
		} else {
			if (currImageURI.getScheme().equals("file")) {

				try {
					ExifInterface exif = new ExifInterface(currImageURI.getPath());
					int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
					// Only the three pure rotations are mapped; flipped or transposed EXIF values
					// fall to the default and give 0.
					switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						result = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						result = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						result = 270;
						break;
					default:
						result = 0;
						break;
					}
				} catch (IOException e) {
					Log.e("Image", "Error checking exif", e);
				}
			}
		}
		return result;
	}
}
