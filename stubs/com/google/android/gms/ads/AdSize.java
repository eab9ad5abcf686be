// Stand-in for Google Play services' AdSize: the ad service cannot run here; only the size the
// app asks for.
package com.google.android.gms.ads;

public final class AdSize {

    // -1 and -2 stand for "full width" and "height that suits the screen".
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
