package com.app.quraniq;

/**
 * Permission name constant, built on the app package name.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.app.quraniq.permission.C2D_MESSAGE";
    }
}
