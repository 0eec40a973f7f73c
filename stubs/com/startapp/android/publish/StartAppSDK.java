/*
 * Stand-in for the StartApp ad service's SDK, which no registry here serves: it only notes the
 * call, and no ad is ever loaded or shown.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

public final class StartAppSDK {

	/**
	 * returnAds is ignored and appId is only logged.
	 */
	public static final void init(Activity activity, String appId, boolean returnAds) {
		Log.i("StartAppSDK", "init " + appId + " (stand-in: no ads)");
	}
}
