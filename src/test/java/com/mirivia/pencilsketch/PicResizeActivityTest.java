/*
 * Robolectric tests of the crop screen. Each test writes a 300 x 200 JPEG, half red and half blue,
 * and opens it by file URI or through a test content provider. The tests check the turning, the
 * fitted scale and the pan and pinch limits. They also check the square crop handed to
 * SketchActivity through the static savedBitmap, and the cancel and error paths.
 */
package com.mirivia.pencilsketch;

import static org.junit.Assert.*;
import static android.view.MotionEvent.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.*;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import java.io.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicResizeActivityTest {
	/**
	 * Static so that the provider, which Robolectric creates, can hand out the file the current
	 * test wrote.
	 */
	static File jpeg;

	/** The gallery app: hands out the JPEG, to be turned by 270 degrees. */
	public static class Gallery extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {"orientation"});
			// Returns one row whose orientation column says 270. The gallery test expects a blue
			// top, which shows that this value, not the file's EXIF 90, decides the turn.
			c.addRow(new Object[] {270});
			return c;
		}
		public ParcelFileDescriptor openFile(Uri u, String m) throws FileNotFoundException {
			return ParcelFileDescriptor.open(jpeg, ParcelFileDescriptor.MODE_READ_ONLY);
		}
		public String getType(Uri u) { return "image/jpeg"; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** A 300 x 200 photo, left half red, right half blue, its EXIF saying turn 90 degrees. */
	@Before
	public void photo() throws Exception {
		// Cleared so that a crop left by an earlier test cannot satisfy the next one.
		PicResizeActivity.savedBitmap = null;
		Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		Canvas c = new Canvas(b);
		// The clip limits drawColor to the left half, so red covers x 0..149 over the blue fill.
		c.clipRect(0, 0, 150, 200);
		c.drawColor(Color.RED);
		jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		try (OutputStream out = new FileOutputStream(jpeg)) {
			b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		ExifInterface exif = new ExifInterface(jpeg.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
		exif.saveAttributes();
	}

	static PicResizeActivity open(Uri uri) {
		return Robolectric.buildActivity(PicResizeActivity.class, new Intent().setData(uri)).setup().get();
	}

	static void assertColor(int c, int px) {
		int d = Math.abs(Color.red(c) - Color.red(px)) + Math.abs(Color.green(c) - Color.green(px))
				+ Math.abs(Color.blue(c) - Color.blue(px));
		// JPEG compression shifts colours a little, so a pixel passes when its red, green and blue
		// differences sum to under 60.
		assertTrue(Integer.toHexString(px), d < 60);
	}

	/** The photo comes in 200 x 300, top half of colour top, fitted in the crop view. */
	static ZoomImageView assertOpensTurned(PicResizeActivity a, int top, int bottom) {
		ZoomImageView v = a.canvasView;
		assertEquals(200, v.bitmap.getWidth());
		assertEquals(300, v.bitmap.getHeight());
		// y 60 and y 240 sit in the top and bottom halves of the 300-pixel height.
		assertColor(top, v.bitmap.getPixel(100, 60));
		assertColor(bottom, v.bitmap.getPixel(100, 240));
		float w = PicResizeActivity.screenWidth;
		// The smallest scale is the larger ratio, w / 200, so the image is at least w wide and 1.5
		// w tall and covers a w-wide square. The opening scale lies midway between the limits.
		assertEquals(Math.max(w / 200, w / 300), v.minScale, 1e-5);
		assertEquals((v.minScale + v.maxScale) / 2, v.scale, 1e-5);
		return v;
	}

	/** Sends one event with a pointer at each (x, y) pair; the view stays within its bounds. */
	static void touch(ZoomImageView v, long t, int action, float... xy) {
		int n = xy.length / 2;
		PointerProperties[] pp = new PointerProperties[n];
		PointerCoords[] pc = new PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new PointerProperties();
			pp[i].id = i;
			pp[i].toolType = TOOL_TYPE_FINGER;
			pc[i] = new PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
		}
		// The arguments after the coordinates are meta state, buttons, x and y precision (both 1),
		// device, edge flags, source and flags; all of them except the precisions are 0.
		v.dispatchTouchEvent(obtain(t, SystemClock.uptimeMillis(), action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
		assertTrue(v.minScale <= v.scale && v.scale <= v.maxScale);
		assertTrue(v.minOffsetX <= v.offsetX && v.offsetX <= v.maxOffsetX);
		assertTrue(v.minOffsetY <= v.offsetY && v.offsetY <= v.maxOffsetY);
	}

	/** Drags one finger d pixels right and down, in steps. */
	static void drag(ZoomImageView v, float d) {
		long t = SystemClock.uptimeMillis();
		touch(v, t, ACTION_DOWN, 160, 160);
		for (int i = 1; i <= 20; i++) {
			touch(v, t, ACTION_MOVE, 160 + d * i / 20, 160 + d * i / 20);
		}
		touch(v, t, ACTION_UP, 160 + d, 160 + d);
	}

	@Test
	public void cameraPhotoTurnedByExifOpensFittedAndDoneHandsItsCropToTheSketch() {
		PicResizeActivity a = open(Uri.fromFile(jpeg));
		ZoomImageView v = assertOpensTurned(a, Color.RED, Color.BLUE);
		a.findViewById(R.id.done_).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SketchActivity.class.getName(), next.getComponent().getClassName());
		Bitmap crop = PicResizeActivity.savedBitmap;
		// The crop is a square as wide as the view. At the opening scale and offset, all four
		// corners and the centre come from the red top half.
		assertEquals(v.getWidth(), crop.getWidth());
		assertEquals(v.getWidth(), crop.getHeight());
		int e = crop.getWidth() - 1;
		for (int[] p : new int[][] {{0, 0}, {e, 0}, {0, e}, {e, e}, {e / 2, e / 2}}) {
			assertColor(Color.RED, crop.getPixel(p[0], p[1]));
		}
		assertTrue(a.isFinishing());
	}

	@Test
	public void galleryPhotoIsTurnedByTheProvidersOrientation() {
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		assertOpensTurned(open(Uri.parse("content://gallery/images/1")), Color.BLUE, Color.RED);
	}

	@Test
	public void draggingPansToTheBoundsAndNoFurther() {
		PicResizeActivity a = open(Uri.fromFile(jpeg));
		ZoomImageView v = a.canvasView;
		drag(v, 400);
		// A 400 px drag goes past the limits, so the offsets must stop exactly at them. Dragging
		// back shows the blue bottom part at (160, 160) of the crop.
		assertEquals(v.maxOffsetX, v.offsetX, 0);
		assertEquals(v.maxOffsetY, v.offsetY, 0);
		drag(v, -400);
		assertEquals(v.minOffsetX, v.offsetX, 0);
		assertEquals(v.minOffsetY, v.offsetY, 0);
		a.findViewById(R.id.done_).performClick();
		assertColor(Color.BLUE, PicResizeActivity.savedBitmap.getPixel(160, 160));
	}

	@Test
	public void pinchZoomsUpToMaxScaleAndDownToMinScale() {
		ZoomImageView v = open(Uri.fromFile(jpeg)).canvasView;
		long t = SystemClock.uptimeMillis();
		touch(v, t, ACTION_DOWN, 10, 160);
		// The action carries pointer index 1 in its index bits. The fingers start 300 px apart,
		// and each move spreads them symmetrically about x 160 until they are 1600 px apart.
		touch(v, t, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 10, 160, 310, 160);
		for (int d = 150; d <= 800; d += 10) {
			touch(v, t, ACTION_MOVE, 160 - d, 160, 160 + d, 160);
		}
		assertEquals(v.maxScale, v.scale, 0);
		for (int d = 800; d >= 100; d -= 10) {
			touch(v, t, ACTION_MOVE, 160 - d, 160, 160 + d, 160);
		}
		// Narrowing back to 200 px apart must pin the scale exactly at minScale.
		assertEquals(v.minScale, v.scale, 0);
	}

	@Test
	public void cancelClosesTheScreen() {
		PicResizeActivity a = open(Uri.fromFile(jpeg));
		a.findViewById(R.id.cancel).performClick();
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void unreadablePhotoShowsTheErrorAndClosesTheScreen() {
		PicResizeActivity a = open(Uri.fromFile(new File(jpeg.getParent(), "none.jpg")));
		// A missing file must raise this exact toast and still close the screen.
		assertTrue(ShadowToast.showedToast("Some  Problem Occured!! Please try again"));
		assertTrue(a.isFinishing());
	}
}
