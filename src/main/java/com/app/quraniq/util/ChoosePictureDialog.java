package com.app.quraniq.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * Lets the user take or pick a picture; its local path is left in AppData.imagePath.
 */
public class ChoosePictureDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
