package com.app.quraniq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Test helper: runs the app in Robolectric as the device would, with the backend replacement. */
public final class AppHost {

    // AppData reads the server setting once, when the app first touches it: start the backend
    // before any test's app code runs.
    static {
        startBackend();
    }

    private AppHost() {
    }

    /** Starts the backend replacement once and points the app's setting at it. */
    public static void startBackend() {
        backend.BackendServer.start();
    }

    /** Launches the manifest's launcher activity. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, info.activityInfo.name);
        return start(main);
    }

    /** Builds and shows the activity that an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // An installed app is signed; Robolectric's package has no signature until given one.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.app.quraniq");
        if (info.signatures == null) {
            info.signatures = new Signature[] {new Signature("3082")};
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits (idling the main looper) until some activity is started, then starts it. */
    public static Activity next() throws Exception {
        return start(nextIntent());
    }

    /** Waits (idling the main looper) until some activity is started, and takes its intent. */
    public static Intent nextIntent() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Section 1 downloaded and unzipped into the app's databases folder as the app does it, with
     * the lessons imported, then the device offline. Returns that folder.
     */
    public static String downloadSection1AndGoOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new com.app.quraniq.database.QuranIQDatabase(app).createDatabase();
        new com.app.quraniq.downloading.ReadDataFromFolders(app);
        String databases = app.getDatabasePath("x").getParent();
        String zip = databases + "/section_1.zip";
        try (java.io.InputStream in = new java.net.URL(com.app.quraniq.util.AppData.RESOURCES_URL_QURAN_IQ + "/section_1.zip").openStream()) {
            java.nio.file.Files.copy(in, new java.io.File(zip).toPath());
        }
        new com.app.quraniq.downloading.ExtractZipFile(zip, databases, app).unZipIt(zip, databases);
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        return databases;
    }

    /** The "QuranIQ_pre" preferences that the app keeps its state in. */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("QuranIQ_pre", Context.MODE_PRIVATE);
    }

    /** Idles the main looper until the condition holds, for at most 60 seconds (the machine may be busy). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Runs the main looper's tasks one at a time, moving the clock on 1 ms after each and 10 ms
     * whenever none is due,
     * until the condition holds (at most 20 s real time). Endless animations and Gallery flings,
     * which hang idle(), run here as on a device, and delayed steps (postDelayed) come due.
     */
    public static void runUntil(Callable<Boolean> condition) throws Exception {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (next != 0 && next <= android.os.SystemClock.uptimeMillis()) {
                looper.runOneTask();
                // time passes while a task runs, so tasks that repost themselves at once end too
                org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(1));
            } else {
                org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(10));
                Thread.sleep(1);
            }
        }
    }

    /** The texts of the visible text views under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Whether a text view's text, drawn on its screen (GraphicsMode NATIVE), changes the picture:
     * its pixels stand in a colour other than the background behind them.
     */
    public static boolean textShows(TextView view) {
        int color = view.getCurrentTextColor();
        Bitmap with = picture(view.getRootView());
        view.setTextColor(Color.TRANSPARENT);
        Bitmap without = picture(view.getRootView());
        view.setTextColor(color);
        return !with.sameAs(without);
    }

    private static Bitmap picture(View root) {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The first text view under root whose text is exactly text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
