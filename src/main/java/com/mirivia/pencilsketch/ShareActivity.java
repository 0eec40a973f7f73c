/*
 * Shows a share screen for a saved image, plus up to two promoted apps that are not installed on
 * the device. Each share button builds an ACTION_SEND intent around one file Uri made from the
 * static sharedImage. Four of the buttons try to route that intent to one app's package. A fixed
 * list of seven package names is then scanned, and up to two missing apps are moved into
 * uninstalledAds. Their icons fill the ad slots, and their package names go to StoreUtils when an
 * install button is pressed. sharedImage must be assigned before this activity is created, because
 * onCreate reads it first.
 */
package com.mirivia.pencilsketch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends Activity {
	/**
	 * Candidate ads. Entries are removed as they are found to be uninstalled, so after the scan
	 * this list holds only the ads that were not picked.
	 */
	private ArrayList<FilterItem> availableAds = new ArrayList<FilterItem>();

	/**
	 * Static, so whoever starts this activity sets it directly rather than through the Intent. It
	 * is read once, in onCreate.
	 */
	static File sharedImage;

	final private String artAppPackage = "com.mindray.photo.effect.art";
	final private String heartCameraAppPackage = "com.mindray.heartcamera.photoeffects";
	final private String mirrorCollageAppPackage = "com.appstree.MirrorFotoCollage";
	final private String tattooManiaAppPackage = "com.appstree.cooldude.tattomania";
	final private String photoFrames3dAppPackage = "com.appstree.photoframes3d";
	final private String backgroundChangerAppPackage = "com.appstree.BackgroundSceneChanger";
	final private String selfieBoothAppPackage = "com.mindarray.fineselfiebooth";

	/**
	 * Filled in scan order. Index 0 feeds ad1 and btnInstall1, and index 1 feeds ad2 and
	 * btnInstall2.
	 */
	ArrayList<FilterItem> uninstalledAds = new ArrayList<FilterItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);

		// Built once and captured by all five share listeners, so every button sends the same
		// file.
		final Uri uri = Uri.fromFile(sharedImage);

		findViewById(R.id.btnFacebook).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent share = new Intent(Intent.ACTION_SEND);
				share.putExtra(Intent.EXTRA_STREAM, uri);
				share.setType("image/*");

				PackageManager packManager = getPackageManager();
				List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(share, 0);
				// The loop does not stop at the first hit, so if several package names contain the
				// text, the last match wins. If none match, the intent stays untargeted and the
				// system resolves it as a normal send.
				for (ResolveInfo resolveInfo : resolvedInfoList) {
					// This is a substring test on the lowercased package name, not an exact
					// comparison.
					if (resolveInfo.activityInfo.packageName.toLowerCase().contains("com.facebook.katana")) {
						share.setPackage(resolveInfo.activityInfo.packageName);
					}
				}

				startActivity(share);
			}
		});

		findViewById(R.id.btnWhatsapp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent share = new Intent(Intent.ACTION_SEND);
				share.putExtra(Intent.EXTRA_STREAM, uri);
				share.setType("image/*");

				PackageManager packManager = getPackageManager();
				List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(share, 0);
				for (ResolveInfo resolveInfo : resolvedInfoList) {
					if (resolveInfo.activityInfo.packageName.toLowerCase().contains("com.whatsapp")) {
						share.setPackage(resolveInfo.activityInfo.packageName);
					}
				}
				startActivity(share);
			}
		});

		findViewById(R.id.btnInstagram).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent share = new Intent(Intent.ACTION_SEND);
				share.putExtra(Intent.EXTRA_STREAM, uri);
				share.setType("image/*");

				PackageManager packManager = getPackageManager();
				List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(share, 0);
				for (ResolveInfo resolveInfo : resolvedInfoList) {
					if (resolveInfo.activityInfo.packageName.toLowerCase().contains("com.instagram.android")) {
						share.setPackage(resolveInfo.activityInfo.packageName);
					}
				}
				startActivity(share);
			}
		});

		findViewById(R.id.btnTwitter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent share = new Intent(Intent.ACTION_SEND);
				share.putExtra(Intent.EXTRA_STREAM, uri);
				share.setType("image/*");

				PackageManager packManager = getPackageManager();
				List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(share, 0);
				for (ResolveInfo resolveInfo : resolvedInfoList) {
					if (resolveInfo.activityInfo.packageName.toLowerCase().contains("com.twitter.android")) {
						share.setPackage(resolveInfo.activityInfo.packageName);
					}
				}
				startActivity(share);
			}
		});


		findViewById(R.id.btnOthers).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// No package is set here, so the system decides which app receives the image.
				Intent share = new Intent(Intent.ACTION_SEND);
				share.putExtra(Intent.EXTRA_STREAM, uri);
				share.setType("image/*");
				startActivity(share);
			}
		});

        // Add ads into array
		FilterItem art = new FilterItem();
		art.setName(artAppPackage);
		art.setIconRes(R.drawable.ad_photo_art);
		availableAds.add(art);

		FilterItem heart = new FilterItem();
		heart.setName(heartCameraAppPackage);
		heart.setIconRes(R.drawable.ad_heart_camera);
		availableAds.add(heart);

		FilterItem mirror = new FilterItem();
		mirror.setName(mirrorCollageAppPackage);
		mirror.setIconRes(R.drawable.ad_mirror_collage);
		availableAds.add(mirror);

		FilterItem tattooMania = new FilterItem();
		tattooMania.setName(tattooManiaAppPackage);
		tattooMania.setIconRes(R.drawable.ad_tatto_mania);
		availableAds.add(tattooMania);

		FilterItem photoFrames3d = new FilterItem();
		photoFrames3d.setName(photoFrames3dAppPackage);
		photoFrames3d.setIconRes(R.drawable.ad_three_d_frames);
		availableAds.add(photoFrames3d);

		FilterItem backgroundChanger = new FilterItem();
		backgroundChanger.setName(backgroundChangerAppPackage);
		backgroundChanger.setIconRes(R.drawable.ad_bg_changer);
		availableAds.add(backgroundChanger);

		FilterItem selfieBooth = new FilterItem();
		selfieBooth.setName(selfieBoothAppPackage);
		selfieBooth.setIconRes(R.drawable.ad_fine_selfie_booth);
		availableAds.add(selfieBooth);

		// Find two uninstalled ads
		for (int i = 0; i <= 1; i++) {
			// Keeps the scan from running on an empty list.
			if (availableAds.size() <= 0) break;
			for (int j = 0; j < availableAds.size(); j++) {

				String appName = availableAds.get(j).getName();

				PackageManager pManager = getPackageManager();
				// An app counts as installed only if it has a launch intent and that intent
				// resolves to at least one activity under MATCH_DEFAULT_ONLY.
				Intent go = pManager.getLaunchIntentForPackage(appName);
				boolean isInstalled;
				if (go == null) {
					isInstalled = false;
				} else {
					List<ResolveInfo> list = pManager.queryIntentActivities(go, PackageManager.MATCH_DEFAULT_ONLY);
					isInstalled = list.size() > 0;
				}

				if (!isInstalled) {
					// Removing shifts the later entries down one index. Breaking here ends the
					// pass, so no index is reused after the shift.
					uninstalledAds.add(availableAds.remove(j));
					break;
				}
			}
		}

		// With two ads, both slots are shown. With one, rl2 is hidden. With none, rl1 and rl2 are
		// both hidden.
		if (uninstalledAds.size() == 2) {
			findViewById(R.id.ad1).setBackgroundResource(uninstalledAds.get(0).getIconRes());
			findViewById(R.id.ad2).setBackgroundResource(uninstalledAds.get(1).getIconRes());
		} else if (uninstalledAds.size() == 1) {
			findViewById(R.id.ad1).setBackgroundResource(uninstalledAds.get(0).getIconRes());
			findViewById(R.id.rl2).setVisibility(View.GONE);
		} else {
			findViewById(R.id.rl2).setVisibility(View.GONE);
			findViewById(R.id.rl1).setVisibility(View.GONE);
		}


		findViewById(R.id.btnInstall1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the package name stored as the ad's name, so the store lookup uses that
				// exact package string.
				StoreUtils.openAppInStore(ShareActivity.this, uninstalledAds.get(0).getName());
			}
		});

		findViewById(R.id.btnInstall2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StoreUtils.openAppInStore(ShareActivity.this, uninstalledAds.get(1).getName());
			}
		});


	}
}
