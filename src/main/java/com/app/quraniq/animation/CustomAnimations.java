package com.app.quraniq.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.widget.EditText;

/**
 * Small attention animations for form fields.
 */
public class CustomAnimations {

	/**
	 * Grows view by a tenth and back once over duration milliseconds, and moves the focus to
	 * editText so the empty field can be filled in.
	 */
	public void pulseAnimate(View view, int duration, EditText editText) {
		ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(view,
				PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1f),
				PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1f));
		pulse.setDuration(duration);
		pulse.start();
		editText.requestFocus();
	}
}
