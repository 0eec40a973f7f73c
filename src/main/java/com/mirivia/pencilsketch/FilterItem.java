/*
 * Mutable holder pairing a display name with an integer icon resource id; each value is set and
 * read on its own.
 */
package com.mirivia.pencilsketch;

public final class FilterItem {
	private String name;
	private int iconRes;

	public final String getName() {
		return name;
	}

	public final void setName(final String newName) {
		name = newName;
	}

	public final int getIconRes() {
		return iconRes;
	}

	public final void setIconRes(int i) {
		iconRes = i;
	}
}
