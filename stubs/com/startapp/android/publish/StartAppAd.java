/*
 * Stand-in for the StartApp ad service's ad object, which no registry here serves: each call is
 * only logged under the tag "StartAppAd", and no ad is ever shown.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class StartAppAd {

	private static final String TAG = "StartAppAd";

	/**
	 * The context is ignored here and nothing is prepared.
	 */
	public StartAppAd(Context context) {
	}

	public static final void showSplash(Activity activity, Bundle savedInstanceState) {
		Log.i(TAG, "showSplash");
	}

	public static final void onBackPressed(Activity activity) {
		Log.i(TAG, "onBackPressed");
	}

	/** Returns whether an ad was shown: never, here. */
	public final boolean showAd() {
		Log.i(TAG, "showAd");
		return false;
	}
}
