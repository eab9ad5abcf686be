/*
 * Shows one image from a URL in a dialog with no title bar, over a transparent background and with
 * the alertAnimations window animation. onCreate reads image_url and passes it to ImageLoader for
 * the layout's image view. setUrl only changes the field, so it affects what is shown only when
 * called before the dialog is first created.
 */
package com.app.quraniq.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.app.quraniq.R;
import com.app.quraniq.image.ImageLoader;

public class CustomImageDialog extends Dialog implements
android.view.View.OnClickListener {

public Activity  activity;
public ImageView imageView;
private ImageLoader imageLoader;
public String image_url;



public CustomImageDialog(Activity a,String url) {
    super(a);
    this.activity = a;
    this.image_url = url;
}

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature must be called before setContentView or the window rejects it.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getWindow().getAttributes().windowAnimations = R.style.alertAnimations;
    setContentView(R.layout.custom_image_dialog );
    imageLoader = new ImageLoader(activity);
    imageView = (ImageView) findViewById(R.id.iv_display_image);
    imageLoader.DisplayImage(image_url, imageView);
    
    
}

@Override
public void onClick(View v) {

}

public void setUrl(String image_url2) {
	image_url = image_url2;
	
}

}
