/*
 * Drives SketchActivity under Robolectric with native graphics and checks what the user sees after
 * each control: captions that are typed, dragged, restyled and recoloured, the effect and frame
 * galleries, stickers, saving and the exit prompt. Each test calls open(), which hands a 320 by
 * 320 photo to the activity through PicResizeActivity.savedBitmap before building it. Tests then
 * tap views with click() or touch(), and both idle the main looper so posted work has run before
 * the assertions. SketchActivity.sortItems is static and shared by every test, so tests that need
 * stickers drawn add them before open(), and emptyStickers clears the list after each test.
 */
package com.mirivia.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melvono.sticker.StickerImage;
import com.mirivia.pencilsketch.effects.SketchEffects;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SketchActivityTest {

	/**
	 * Opaque blue that fills the photo; the save test expects it to survive JPEG encoding at (160,
	 * 50), which lies above the disc.
	 */
	private static final int SKY = Color.rgb(60, 140, 220);

	private final Bitmap photo = solid(SKY, 320, 320);

	{
		// Runs for each test instance after the photo field is set. It draws a dark red disc
		// centred at (160, 180) with radius 90, so in column 160 the disc spans y 90 to 270 and
		// the photo has edges that make the effect tiles differ.
		Paint paint = new Paint();
		paint.setColor(Color.rgb(120, 30, 20));
		new Canvas(photo).drawCircle(160, 180, 90, paint);
	}
	private ActivityController<SketchActivity> controller;
	private SketchActivity sketch;

	/**
	 * Fills a new ARGB_8888 bitmap with one colour; stickers built this way let a single pixel
	 * show which sticker lies on top.
	 */
	private static Bitmap solid(int color, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/**
	 * The static savedBitmap is set before the activity is built because setup() runs onCreate
	 * through onResume, and the activity is expected to show that bitmap. The final idle lets
	 * anything posted during start-up run.
	 */
	private void open() {
		PicResizeActivity.savedBitmap = photo;
		controller = Robolectric.buildActivity(SketchActivity.class).setup();
		sketch = controller.get();
		idle();
	}

	/**
	 * Robolectric holds back tasks queued on the main looper; this runs them all, so the results
	 * of clicks and background work are visible to the assertions.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		sketch.findViewById(id).performClick();
		idle();
	}

	/**
	 * Renders the view at its laid-out size into a new bitmap, so the test reads the pixels the
	 * view actually draws.
	 */
	private static Bitmap shot(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Sends one touch straight to the view, with down time and event time 0 and no meta state,
	 * then idles.
	 */
	private static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		idle();
	}

	/** Opens the frame gallery and taps the cell at position, as the gallery hands it on. */
	private ImageView tapFrame(int position) {
		click(R.id.frame);
		MyGallery frames = sketch.findViewById(R.id.frame_gallery);
		// getView builds a new cell for the position. Passing that same cell to performItemClick
		// lets the caller compare its drawable with what the activity then shows.
		ImageView cell = (ImageView) frames.getAdapter().getView(position, null, frames);
		frames.performItemClick(cell, position, 0);
		idle();
		return cell;
	}

	@After
	public void emptyStickers() {
		// sortItems is static, so without this the stickers added by one test would appear in the
		// next.
		SketchActivity.sortItems.clear();
	}

	@Test
	public void captionIsCommittedAndDraggedInsideThePhoto() {
		open();
		click(R.id.text);
		((EditText) sketch.findViewById(R.id.edit_text)).setText("Hello");
		click(R.id.text_done_btn);
		TextView caption = sketch.findViewById(R.id.text_view);
		assertEquals("Hello", caption.getText().toString());
		assertEquals(View.VISIBLE, caption.getVisibility());
		assertEquals(View.VISIBLE, sketch.findViewById(R.id.user_layout).getVisibility());

		// The drag is measured from the down point: moving from (100, 100) to (120, 130) is
		// expected to give margins of 20 and 30.
		touch(caption, MotionEvent.ACTION_DOWN, 100, 100);
		touch(caption, MotionEvent.ACTION_MOVE, 120, 130);
		// A second drag that would move the caption far outside the photo is expected to leave
		// those margins unchanged.
		touch(caption, MotionEvent.ACTION_DOWN, 100, 100);
		touch(caption, MotionEvent.ACTION_MOVE, 5000, 5000);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) caption.getLayoutParams();
		assertEquals(20, params.leftMargin);
		assertEquals(30, params.topMargin);
	}

	@Test
	public void fontAndSizeApplyToTheCaption() {
		open();
		TextView caption = sketch.findViewById(R.id.text_view);
		click(R.id.font);
		Dialog fonts = ShadowDialog.getLatestDialog();
		ListView list = fonts.findViewById(R.id.id_list_view);
		// The font dialog is expected to list 22 fonts; row 16 must show its own name in a
		// typeface other than the default.
		assertEquals(22, list.getAdapter().getCount());
		View row = list.getAdapter().getView(16, null, list);
		TextView name = row.findViewById(R.id.fontTextType);
		assertEquals("korean calligraphy", name.getText().toString());
		assertNotEquals(Typeface.DEFAULT, name.getTypeface());
		Typeface before = caption.getTypeface();
		// Picking that row should change the caption's typeface and close the dialog.
		list.performItemClick(row, 16, 16);
		assertNotEquals(before, caption.getTypeface());
		assertFalse(fonts.isShowing());

		click(R.id.size);
		// The size dialog's view is the slider itself. It starts at progress 10, and progress 25
		// is expected to give a 45 sp caption, converted to pixels with scaledDensity.
		SeekBar slider = (SeekBar) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals(10, slider.getProgress());
		slider.setProgress(25);
		assertEquals(45f * sketch.getResources().getDisplayMetrics().scaledDensity, caption.getTextSize(), 0.01f);
	}

	@Test
	public void colourPickerSetsTheCaptionColourOnOkOnly() {
		open();
		TextView caption = sketch.findViewById(R.id.text_view);
		click(R.id.color);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
		View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		// A touch near the left of the hue bar at half its height is expected to pick hue 180. A
		// touch on the square at half its width and a quarter of the way down is expected to pick
		// saturation 0.5 and value 0.75, as read back through HSV below.
		touch(hue, MotionEvent.ACTION_DOWN, 2, hue.getHeight() / 2f);
		touch(square, MotionEvent.ACTION_DOWN, square.getWidth() / 2f, square.getHeight() / 4f);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		float[] hsv = new float[3];
		Color.colorToHSV(caption.getCurrentTextColor(), hsv);
		assertEquals(180f, hsv[0], 5f);
		assertEquals(0.5f, hsv[1], 0.05f);
		assertEquals(0.75f, hsv[2], 0.05f);

		int chosen = caption.getCurrentTextColor();
		// A second pick that is cancelled with the negative button must leave the colour chosen by
		// the first pick.
		click(R.id.color);
		picker = ShadowAlertDialog.getLatestAlertDialog();
		touch(picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue), MotionEvent.ACTION_DOWN, 2, 3);
		picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(chosen, caption.getCurrentTextColor());
	}

	@Test
	public void effectTileShowsThatEffectAndTileZeroTheOriginal() throws Exception {
		open();
		click(R.id.effect);
		MyGallery gallery = sketch.findViewById(R.id.filter_gallary);
		ImageView picture = sketch.findViewById(R.id.user_img);
		// Tile 1 is applied in the background while a progress dialog shows. The loop polls up to
		// 500 times at 20 ms, about 10 seconds, and idles each time so the result posted to the
		// main thread is delivered.
		gallery.performItemClick(null, 1, 1);
		Dialog progress = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 500 && progress.isShowing(); i++) {
			Thread.sleep(20);
			idle();
		}
		Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
		// The shown bitmap must match the pencil effect computed directly and must be the same
		// object the activity keeps in currentBitmap.
		assertTrue(shown.sameAs(SketchEffects.pencilSketch(photo, false)));
		assertSame(shown, SketchActivity.currentBitmap);
		// Tile 0 is expected to put back the untouched photo object, and the check right after the
		// tap expects it at once, without polling.
		gallery.performItemClick(null, 0, 0);
		assertSame(photo, ((BitmapDrawable) picture.getDrawable()).getBitmap());

		// Each of the first 12 gallery previews is compared with every earlier one, so no two
		// tiles may render the same picture.
		Bitmap[] previews = new Bitmap[12];
		for (int i = 0; i < 12; i++) {
			previews[i] = ((BitmapDrawable) ((ImageView) gallery.getAdapter().getView(i, null, gallery)).getDrawable()).getBitmap();
			for (int j = 0; j < i; j++) {
				assertFalse("previews " + j + " and " + i, previews[i].sameAs(previews[j]));
			}
		}
	}

	@Test
	public void frameShowsOverThePhotoAndNoneTakesItOff() {
		open();
		ImageView frame = sketch.findViewById(R.id.frame_img);
		// The frame view should get its own drawable that wraps the same bitmap as the tapped
		// cell.
		ImageView cell = tapFrame(5);
		assertNotEquals(cell.getDrawable(), frame.getDrawable());
		assertSame(((BitmapDrawable) cell.getDrawable()).getBitmap(), ((BitmapDrawable) frame.getDrawable()).getBitmap());
		// Tile 0 is expected to clear the frame view.
		tapFrame(0);
		assertNull(frame.getDrawable());
	}

	@Test
	public void stickersShowCentredAndTheCentreKeyReorders() {
		// Both stickers are added before open() so that the activity draws them; the blue one,
		// added last, is expected on top.
		SketchActivity.sortItems.add(new StickerImage(solid(Color.RED, 40, 20)));
		SketchActivity.sortItems.add(new StickerImage(solid(Color.BLUE, 40, 20)));
		open();
		View layer = sketch.findViewById(R.id.photoSorter);
		// half is a quarter of the longer screen side. The 40 by 20 sticker is expected to be
		// drawn centred, 2 × half wide and therefore half tall, so samples 2 px inside and outside
		// cx ± half and just above cy − half/2 mark its bounds.
		int half = Math.max(sketch.getResources().getDisplayMetrics().widthPixels,
				sketch.getResources().getDisplayMetrics().heightPixels) / 4;
		int cx = layer.getWidth() / 2;
		int cy = layer.getHeight() / 2;
		Bitmap drawn = shot(layer);
		assertEquals(Color.BLUE, drawn.getPixel(cx, cy));
		assertEquals(Color.BLUE, drawn.getPixel(cx - half + 2, cy));
		assertEquals(Color.BLUE, drawn.getPixel(cx + half - 2, cy));
		assertEquals(Color.TRANSPARENT, drawn.getPixel(cx - half - 2, cy));
		assertEquals(Color.TRANSPARENT, drawn.getPixel(cx, cy - half / 2 - 2));

		// After a pause and resume, the centre key is expected to bring the red sticker to the
		// front at the same size.
		controller.pause().resume();
		sketch.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		drawn = shot(layer);
		assertEquals(Color.RED, drawn.getPixel(cx, cy));
		assertEquals(Color.TRANSPARENT, drawn.getPixel(cx - half - 2, cy));
	}

	@Test
	public void saveWritesThePictureAndOpensSharing() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SketchActivity.sortItems.add(new StickerImage(solid(Color.RED, 40, 20)));
		open();
		// Reads a pixel near the left border of the tapped frame cell's bitmap; the saved picture
		// is expected to show that colour at (3, 160).
		int border = ((BitmapDrawable) tapFrame(5).getDrawable()).getBitmap().getPixel(2, 50);
		click(R.id.done_save);

		// The activity leaves the saved file in ShareActivity.sharedImage. The checks expect the
		// file in a Pencil Sketch folder on external storage, a toast naming that folder, a media
		// scan of exactly that path, the share screen started, an ad call logged and the activity
		// finishing.
		File saved = ShareActivity.sharedImage;
		File folder = new File(Environment.getExternalStorageDirectory(), "Pencil Sketch");
		assertEquals(folder, saved.getParentFile());
		assertTrue(ShadowToast.showedToast("saved to:" + folder));
		assertEquals(Set.of(saved.getPath()), ShadowMediaScannerConnection.getSavedPaths());
		assertEquals(ShareActivity.class.getName(), shadowOf(sketch).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ShadowLog.getLogsForTag("StartAppAd").stream().anyMatch(log -> log.msg.equals("showAd")));
		assertTrue(sketch.isFinishing());
		// JPEG is lossy, so colours are compared with assertClose. The width stays 320 like the
		// photo, and (160, 160) lies under the red sticker drawn at the centre.
		Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(320, jpeg.getWidth());
		assertClose(border, jpeg.getPixel(3, 160));
		assertClose(SKY, jpeg.getPixel(160, 50));
		assertClose(Color.RED, jpeg.getPixel(160, 160));
	}

	/**
	 * Sums the absolute red, green and blue differences and ignores alpha; for example 0x3c8cdc
	 * against 0x3a8ee0 gives 2 + 2 + 4 = 8, which is under the limit of 30.
	 */
	private static void assertClose(int expected, int actual) {
		int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
				+ Math.abs(Color.blue(expected) - Color.blue(actual));
		assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), diff < 30);
	}

	@Test
	public void failedSaveStaysAndSaysWhy() throws Exception {
		// With no card mounted, the save is expected to stop at a toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		open();
		click(R.id.done_save);
		assertTrue(ShadowToast.showedToast("You Dont have SD card!!"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A plain file named Pencil Sketch sits where the folder would go, so the folder cannot be
		// made. The save is then expected to fail, start nothing and keep the activity open.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Pencil Sketch").createNewFile());
		click(R.id.done_save);
		assertTrue(ShadowToast.showedToast("Could not save the picture"));
		assertNull(shadowOf(sketch).getNextStartedActivity());
		assertFalse(sketch.isFinishing());
	}

	@Test
	public void editSwitchesBetweenTypingAndThePhoto() {
		open();
		View photo = sketch.findViewById(R.id.user_layout);
		View typing = sketch.findViewById(R.id.text_layout);
		// Typing is opened first. The edit button is then expected to go back to the photo and
		// hide the typing panel with GONE, and a second press to return to typing, with the photo
		// INVISIBLE rather than GONE.
		click(R.id.text);
		click(R.id.edit);
		assertEquals(View.VISIBLE, photo.getVisibility());
		assertEquals(View.GONE, typing.getVisibility());
		click(R.id.edit);
		assertEquals(View.INVISIBLE, photo.getVisibility());
		assertEquals(View.VISIBLE, typing.getVisibility());
	}

	@Test
	public void backAsksBeforeExiting() {
		open();
		// The sticker is added after open() so the test can check whether confirming the exit
		// empties sortItems.
		SketchActivity.sortItems.add(new StickerImage(solid(Color.RED, 4, 4)));
		sketch.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(ask).getMessage().toString());
		// The negative answer keeps the activity open; only the positive one finishes it.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(sketch.isFinishing());
		sketch.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(sketch.isFinishing());
		assertTrue(SketchActivity.sortItems.isEmpty());
	}
}
