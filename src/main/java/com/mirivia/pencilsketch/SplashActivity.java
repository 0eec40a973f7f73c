/*
 * Start screen that initialises the ad SDK, opens the help screen on first launch and lets the
 * user pick a photo from the camera or the gallery. Both choices go through
 * startActivityForResult. onActivityResult then passes the image Uri to PicResizeActivity as
 * intent data. A camera capture is written to the fixed file at filterPath, which the camera
 * branch deletes beforehand and the result handler reads back.
 */
package com.mirivia.pencilsketch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;

public class SplashActivity extends Activity {

	ImageButton cameraButton, galleryButton;
	/**
	 * These request codes tell the two results apart in onActivityResult; because they are final
	 * with constant values, they can serve as switch case labels.
	 */
	private final int cameraRequestCode = 100;
	private final int galleryRequestCode = 200;
	/**
	 * The same file the camera branch creates in the Pencil Sketch folder under the external
	 * storage root.
	 */
	final static String filterPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pencil Sketch/filter.jpg";
	private Uri imageUri;  
	static Bitmap sketchBitmap;
	Context context = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		StartAppSDK.init(this, getString(R.string.STARTAPP_ID), true);
		StartAppAd.showSplash(this, savedInstanceState);


		setContentView(R.layout.activity_splash); 
		cameraButton = (ImageButton)findViewById(R.id.camera_btn);
		galleryButton = (ImageButton)findViewById(R.id.gallery);
		// HelpScreen marks itself as shown, so it opens on the first start only.
		if (!getSharedPreferences("one_time", MODE_PRIVATE).getBoolean("icon_created", false)) {
			startActivity(new Intent(this, HelpScreen.class));
		}

	}

	@Override
	public void onBackPressed() {
		StartAppAd.onBackPressed(this); 
		super.onBackPressed();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.camera_btn:  
			try {
				boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

				// Without mounted storage the camera tap does nothing.
				if(isSDPresent)
				{	
					File fileDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pencil Sketch/");
					if(!fileDirectory.exists()){  
						// mkdirs also creates missing parent folders. Deleting any earlier
						// filter.jpg means the file exists afterward only if the camera writes a
						// new one.
						fileDirectory.mkdirs();  
					}
					File filterImage = new File(fileDirectory, "filter.jpg");
					if(filterImage.exists()){
						filterImage.delete();
					}
					imageUri = Uri.fromFile(filterImage);
					final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(intent, cameraRequestCode);  
				}
			} catch (Exception e) {
				e.printStackTrace();
			}  
			break;
		case R.id.gallery:
			final Intent intent = new Intent();
			intent.setType("image/*"); 
			intent.setAction(Intent.ACTION_GET_CONTENT);		
			startActivityForResult(intent, galleryRequestCode); 
			break; 
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Built for every result, but started only when the result is OK and the request code
		// matches one of the two codes.
		Intent i = new Intent(this, PicResizeActivity.class); 
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case cameraRequestCode:  
				// Rebuilds the Uri from the fixed path rather than the imageUri field, so it names
				// the file the camera was told to write.
				Uri capturedImage = Uri.fromFile(new File(filterPath)); 
				i.setData(capturedImage);
				startActivity(i);
				break;
			case galleryRequestCode:
				// A gallery pick returns its content Uri as the result intent's data.
				imageUri = intent.getData();
				i.setData(imageUri);
				startActivity(i);
				break;

			default:
				break;
			}
		}
	}
}
