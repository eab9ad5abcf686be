// Stand-in for Google Play services' ConnectionResult: the services cannot run here. A failed
// connection of the stand-in GoogleApiClient carries SIGN_IN_REQUIRED and, as its resolution,
// the choice of the one local account.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public final class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int SERVICE_INVALID = 9;

    private final int errorCode;
    private final Runnable resolution;

    public ConnectionResult(int errorCode, Runnable resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    // The stand-in's resolution opens no screen: it picks the local account for the client at
    // once, so the client's next (or pending) connect() succeeds. No activity result follows.
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (resolution != null) {
            resolution.run();
        }
    }
}
