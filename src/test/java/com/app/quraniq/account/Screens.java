package com.app.quraniq.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.app.quraniq.AppHost;
import com.app.quraniq.GetStarted;
import com.app.quraniq.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Helpers for the account screens' tests. */
final class Screens {

    private Screens() {
    }

    static Activity open(Class<? extends Activity> screen) throws Exception {
        return AppHost.start(new Intent().setClassName("com.app.quraniq", screen.getName()));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks and waits until the click has shown a dialog or started a screen. */
    static void clickAndWait(Activity a, int id) throws Exception {
        final Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(id).performClick();
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return (d != before && d.findViewById(R.id.tv_dialog_title) != null && d.isShowing())
                        || shadowOf(a.getApplication()).peekNextStartedActivity() != null;
            }
        });
    }

    /** Title and message of the last MyDialog shown. */
    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.tv_dialog_title)).getText() + ": " + ((TextView) d.findViewById(R.id.tv_dialog_message)).getText();
    }

    /** Clicks and tells whether the view grew in a pulse, running the main looper's tasks one by one. */
    static boolean pulses(Activity a, int click, int id) {
        a.findViewById(click).performClick();
        for (int i = 0; i < 100 && a.findViewById(id).getScaleX() <= 1.01f; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return a.findViewById(id).getScaleX() > 1.01f;
    }

    /** Makes an account through GetStarted's email sign-up, then signs out (clears the preferences). */
    static void account(String name, String email, String password) throws Exception {
        Activity a = open(GetStarted.class);
        type(a, R.id.et_username, name);
        type(a, R.id.et_email, email);
        type(a, R.id.et_password, password);
        clickAndWait(a, R.id.btn_createAccount);
        next();
        AppHost.prefs().edit().clear().commit();
    }

    static String next() throws Exception {
        return AppHost.nextIntent().getComponent().getClassName();
    }
}
