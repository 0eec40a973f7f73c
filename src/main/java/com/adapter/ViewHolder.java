package com.adapter;

import android.widget.TextView;

/**
 * Caches the label found in an inflated row so recycled rows skip findViewById.
 */
final class ViewHolder {
	/**
	 * Simple class used as a view holder to optimize the view enumeration
	 * process.
	 */
	TextView label;
}
