/*
 * Shows a message in the custom_toast_1 layout near the bottom of the screen, using a font the
 * constructor loads once from assets for that instance.
 */
package com.app.quraniq.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.quraniq.R;

public class CustomToast1 {

LayoutInflater inflater;
View layout;
Activity activity;
Typeface mFont700;
TextView text;

public CustomToast1(Activity activity) {
	this.activity = activity;	
	// createFromAsset throws if MuseoSans_700.otf is not in the assets, so construction fails
	// then.
	mFont700 = Typeface.createFromAsset(activity.getAssets(),"MuseoSans_700.otf");
}

public void showToast(String message,int length){
	inflater = activity.getLayoutInflater();
    layout = inflater.inflate(R.layout.custom_toast_1, null);
    text = (TextView)layout.findViewById(R.id.tvCustomToast);
    text.setTypeface(mFont700);

     text.setText(message);

    Toast toast = new Toast(activity);
    // Placed 10 pixels above the bottom edge, for whatever duration the caller passes.
    toast.setGravity(Gravity.BOTTOM, 0, 10);
    toast.setDuration(length);
    toast.setView(layout);
    toast.show();
}
}
