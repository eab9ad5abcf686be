/*
 * Wraps an activity so another activity class can be started from it, optionally finishing the
 * current one.
 */
package com.app.quraniq.util;

import android.app.Activity;
import android.content.Intent;

public class OpenActivity {
    Activity activity;

    public OpenActivity(Activity activity)
    {
        this.activity = activity;
    }

    public void open(Class<? extends Activity> c,boolean finish)
    {
        // Finishing right after starting removes the caller from the back stack, so Back skips it.
        if(finish) {
            activity.startActivity(new Intent(activity, c));
            activity.finish();

            System.out.println("--if Called-");
        }
        else {
            activity.startActivity(new Intent(activity, c));
            System.out.println("--else Called-");
        }
    }
}
