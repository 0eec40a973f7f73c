/*
 * Checks the start screen's two ways into cropping, and its back button, under Robolectric. The
 * camera button is expected to ask for a capture written to Pencil Sketch/filter.jpg on external
 * storage and, on success, to open PicResizeActivity with that file's URI. The gallery button asks
 * for any image and opens the crop screen with the returned URI only on RESULT_OK. Back is
 * expected to finish the activity and go through the ad library, which shows up as a log line
 * under StartAppAd.
 */
package com.mirivia.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void cameraAndGalleryOpenTheCropScreenWithThePicture() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		ShadowActivity shadow = shadowOf(splash);
		shadow.getNextStartedActivity(); // the first start's help

		splash.findViewById(R.id.camera_btn).performClick();
		ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri photo = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Pencil Sketch/filter.jpg"));
		assertEquals(photo, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The camera result carries no data intent, so the crop screen's URI has to come from the
		// saved path.
		shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The result is read back from filterPath, fixed when the class loads: the same file on a device.
		assertTrue(SplashActivity.filterPath.endsWith("/Pencil Sketch/filter.jpg"));
		assertOpensCrop(shadow.getNextStartedActivity(), Uri.fromFile(new File(SplashActivity.filterPath)));

		splash.findViewById(R.id.gallery).performClick();
		ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		assertEquals("image/*", gallery.intent.getType());
		// Drops the intents queued so far, so the null check after the cancelled result sees only
		// what that result started.
		shadow.clearNextStartedActivities();
		shadow.receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());
		// The picked content URI must reach the crop screen unchanged as the intent's data.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertOpensCrop(shadow.getNextStartedActivity(), picked);
	}

	/**
	 * Checks the started screen by class name and the image by the intent's data.
	 */
	private static void assertOpensCrop(Intent intent, Uri image) {
		assertEquals(PicResizeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(image, intent.getData());
	}

	@Test
	public void backClosesTheAppThroughTheAdService() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		splash.onBackPressed();
		assertTrue(splash.isFinishing());
		assertTrue(ShadowLog.getLogsForTag("StartAppAd").stream().anyMatch(log -> log.msg.equals("onBackPressed")));
	}
}
