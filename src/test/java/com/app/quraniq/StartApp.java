/*
 * Runs as a single Robolectric test in native graphics mode, so drawing into a Bitmap produces
 * real pixels. Its output is console text and an image file rather than assertions. The backend is
 * started before launch, so the splash's routing runs against it.
 */
package com.app.quraniq;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): launches the app in Robolectric with the backend replacement,
 * lets the splash screen route, then prints the screen that shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.startBackend();
        Activity splash = AppHost.launch();
        // Prints the visible texts of both the splash and the screen it routes to.
        System.out.println("Launched " + splash.getClass().getSimpleName() + ": " + AppHost.texts(splash.getWindow().getDecorView()));
        Activity screen = AppHost.next();
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen " + screen.getClass().getSimpleName() + ": " + AppHost.texts(root));
        // Unlaid-out views have zero size, so the decor view is measured and laid out at exactly
        // 480 by 800 to fill the bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png.getAbsolutePath());
    }
}
