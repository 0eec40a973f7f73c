/*
 * Robolectric tests of the share screen, with installed apps declared through the shadow package
 * manager. The share buttons send the image. Two promotion slots show apps from ADS that are not
 * yet installed, and their install buttons open a store page.
 */
package com.mirivia.pencilsketch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
	/**
	 * A fresh folder for each test holds the empty file that is set as the shared image.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	static final String[] ADS = {"com.mindray.photo.effect.art", "com.mindray.heartcamera.photoeffects",
			"com.appstree.MirrorFotoCollage", "com.appstree.cooldude.tattomania", "com.appstree.photoframes3d",
			"com.appstree.BackgroundSceneChanger", "com.mindarray.fineselfiebooth"};
	static final String WEB = "https://play.google.com/store/apps/details?id=";
	ShadowPackageManager pm;

	@Before
	public void setUp() throws Exception {
		ShareActivity.sharedImage = tmp.newFile("sketch.jpg");
		pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
	}

	/**
	 * Registers an activity named pkg.Main with the filter; the checked exception from adding the
	 * filter is rethrown unchecked.
	 */
	void install(String pkg, IntentFilter f) {
		ComponentName c = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(c);
		try {
			pm.addIntentFilterForActivity(c, f);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Gives the first count packages of ADS a launcher activity, which these tests treat as those
	 * apps being installed.
	 */
	void installLauncher(int count) {
		for (int i = 0; i < count; i++) {
			IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
			f.addCategory(Intent.CATEGORY_LAUNCHER);
			install(ADS[i], f);
		}
	}

	Activity start() {
		return Robolectric.buildActivity(ShareActivity.class).setup().get();
	}

	Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	void assertIcon(Activity a, int view, int res) {
		// Compares the drawable resource that the view's background was created from.
		assertEquals(res, shadowOf(a.findViewById(view).getBackground()).getCreatedFromResId());
	}

	@Test
	public void shareButtonsSendImageToTheirApp() throws Exception {
		int[] ids = {R.id.btnFacebook, R.id.btnWhatsapp, R.id.btnInstagram, R.id.btnTwitter, R.id.btnOthers};
		String[] pkgs = {"com.facebook.katana", "com.whatsapp", "com.instagram.android", "com.twitter.android", null};
		Activity a = start();
		for (int round = 0; round < 2; round++) {
			for (int i = 0; i < ids.length; i++) {
				Intent sent = click(a, ids[i]);
				assertEquals(Intent.ACTION_SEND, sent.getAction());
				assertEquals("image/*", sent.getType());
				assertEquals(Uri.fromFile(ShareActivity.sharedImage), sent.getParcelableExtra(Intent.EXTRA_STREAM));
				assertEquals(round == 0 ? null : pkgs[i], sent.getPackage());
			}
			for (int i = 0; i < 4; i++) {
				install(pkgs[i], new IntentFilter(Intent.ACTION_SEND, "image/*"));
			}
		}
	}

	@Test
	public void noneInstalledPromotesFirstTwoAndOpensStore() {
		Activity a = start();
		assertIcon(a, R.id.ad1, R.drawable.ad_photo_art);
		assertIcon(a, R.id.ad2, R.drawable.ad_heart_camera);
		// With no app for market URIs, the install button falls back to the web page.
		assertEquals(Uri.parse(WEB + ADS[0]), click(a, R.id.btnInstall1).getData());
		IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
		// The default category is needed for an implicit intent to resolve to this activity.
		market.addCategory(Intent.CATEGORY_DEFAULT);
		market.addDataScheme("market");
		install("com.android.vending", market);
		Intent view = click(a, R.id.btnInstall1);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("market://details?id=" + ADS[0]), view.getData());
	}

	@Test
	public void installedAppsAreSkipped() {
		installLauncher(1);
		Activity a = start();
		// With ADS[0] installed, the slots move on to ADS[1] and ADS[2].
		assertIcon(a, R.id.ad1, R.drawable.ad_heart_camera);
		assertIcon(a, R.id.ad2, R.drawable.ad_mirror_collage);
		assertEquals(Uri.parse(WEB + ADS[2]), click(a, R.id.btnInstall2).getData());
		installLauncher(6);
		a = start();
		// With six apps installed only ADS[6] is left, so the second row hides and the first row
		// shows it. With all seven installed the first row hides too.
		assertEquals(View.GONE, a.findViewById(R.id.rl2).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl1).getVisibility());
		assertIcon(a, R.id.ad1, R.drawable.ad_fine_selfie_booth);
		installLauncher(7);
		assertEquals(View.GONE, start().findViewById(R.id.rl1).getVisibility());
	}
}
