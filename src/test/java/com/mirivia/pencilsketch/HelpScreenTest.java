/*
 * Robolectric tests of the first-start help. The splash screen starts the help screen only until
 * the help screen has been set up once. The help pager finishes its activity after three leftward
 * swipes, but not after one swipe followed by taps.
 */
package com.mirivia.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpScreenTest {

	@Test
	public void firstStartShowsHelpOnce() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(HelpScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		Robolectric.buildActivity(HelpScreen.class).setup();
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	private static void gesture(View pager, long t, int[] actions, float[] xs) {
		for (int i = 0; i < actions.length; i++) {
			// All events of one gesture share the down time t and come 50 ms apart, at y 100 with
			// no meta state.
			MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], xs[i], 100, 0);
			pager.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	@Test
	public void turningToLastPageCloses() {
		Activity help = Robolectric.buildActivity(HelpScreen.class).setup().get();
		View pager = ((ViewGroup) help.findViewById(R.id.layer)).getChildAt(0);
		for (int turn = 1; turn <= 3; turn++) {
			assertEquals(false, help.isFinishing());
			// Each swipe moves 10 px and then 90 more to the left; the third must finish the
			// activity, which is checked unfinished before each swipe.
			gesture(pager, turn * 1000, new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP},
					new float[] {300, 290, 200, 200});
		}
		assertEquals(true, help.isFinishing());
	}

	@Test
	public void tapsAfterADragTurnNoPage() {
		Activity help = Robolectric.buildActivity(HelpScreen.class).setup().get();
		View pager = ((ViewGroup) help.findViewById(R.id.layer)).getChildAt(0);
		gesture(pager, 1000, new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}, new float[] {300, 290, 200});
		for (int tap = 2; tap <= 3; tap++) {
			gesture(pager, tap * 1000, new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}, new float[] {200, 200});
		}
		// One swipe plus two taps would make three turns if taps turned pages, so an unfinished
		// activity shows the taps turned none.
		assertEquals(false, help.isFinishing());
	}
}
