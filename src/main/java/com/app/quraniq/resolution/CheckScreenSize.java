/*
 * Both getters go through getMetrics, which asks the kept activity's window manager for its
 * default display on each call.
 */
package com.app.quraniq.resolution;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels of the display the activity shows on.
 */
public class CheckScreenSize {
	private Activity activity;

	public CheckScreenSize(Activity activity) {
		this.activity = activity;
	}

	public int getScreenWidth() {
		return getMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getMetrics().heightPixels;
	}

	/**
	 * A new metrics object is filled on every call, so width and height asked for separately come
	 * from two reads of the display.
	 */
	private DisplayMetrics getMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
}
