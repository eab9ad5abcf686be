/*
 * Shows toasts with custom inflated layouts attached to the given activity. showText centres the
 * custom_login_error layout, shows its image only for a non-zero resource id, and uses the
 * caller's duration. showLoginError inflates whatever layout id it receives and shows it briefly
 * near the bottom.
 */
package com.app.quraniq.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.quraniq.R;

public class CustomToast {

private LayoutInflater inflater;
private View view;
private Activity activity;
private ImageView iv;

public CustomToast(Activity activity) {
	this.activity = activity;
	
}

public void showText(int id,int length){
	
	inflater = activity.getLayoutInflater();
    view = inflater.inflate(R.layout.custom_login_error, null);
    iv = (ImageView) view.findViewById(R.id.iv_select_meaning_back);
    // An id of 0 means no image, so the icon is hidden rather than set.
    if(id!=0){
    iv.setVisibility(View.VISIBLE);
    iv.setImageResource(id);
    }else{
    iv.setVisibility(View.GONE);
    }
    Toast toast = new Toast(activity);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.setDuration(length);
    toast.setView(view);
    toast.show();
}

public void showLoginError(int id){
	
	inflater = activity.getLayoutInflater();
    view = inflater.inflate(id, null);
    Toast toast = new Toast(activity);
    // Placed 150 pixels above the bottom edge.
    toast.setGravity(Gravity.BOTTOM, 0, 150);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.setView(view);
    toast.show();
}
}
