package com.app.quraniq.gcm;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

/**
 * Keeps the app's server informed of the device's GCM registration.
 */
public final class ServerUtilities {

	/**
	 * The registration id reaches the server only with sign-up and login, and the server has no
	 * call to forget it. So this only clears the registered-on-server flag.
	 */
	public static void unregister(Context context, String regId) {
		GCMRegistrar.setRegisteredOnServer(context, false);
	}
}
