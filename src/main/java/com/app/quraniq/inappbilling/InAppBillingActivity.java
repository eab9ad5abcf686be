package com.app.quraniq.inappbilling;

import android.app.Activity;
import android.os.Bundle;

/**
 * The purchase screen.
 */
public class InAppBillingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
