package com.mirivia.pencilsketch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's page in the store.
 */
public final class StoreUtils {

	/** Opens the store app's page of the package, or the same page on the web without one. */
	public static final void openAppInStore(Activity activity, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		// No app handles the market: scheme, so the store's web page is opened instead.
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
		}
		activity.startActivity(intent);
	}
}
