package com.app.quraniq.util;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Applies one typeface to every TextView (buttons and edit texts included) under a root view.
 */
public class SetFont {

	/**
	 * Walks the whole tree under root. Widgets that should differ must be set after this call.
	 */
	public void setFont(ViewGroup root, Typeface typeface) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTypeface(typeface);
			} else if (child instanceof ViewGroup) {
				setFont((ViewGroup) child, typeface);
			}
		}
	}
}
