// Stand-in for the GCM client library's GCMRegistrar: the GCM service cannot run here. register()
// makes a registration id from the sender ids and the package name and hands it, as the service's
// REGISTRATION answer, to the app's <package>.GCMIntentService; that service (GCMBaseIntentService)
// stores it in SharedPreferences and calls onRegistered.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public final class GCMRegistrar {

    static final String PREFERENCES = "com.google.android.gcm";
    static final String PROPERTY_REG_ID = "regId";
    static final String PROPERTY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    // The stand-in service is on every device.
    public static void checkDevice(Context context) {
    }

    // The stand-in needs no manifest entry beyond the app's GCMIntentService.
    public static void checkManifest(Context context) {
    }

    public static void register(Context context, String... senderIds) {
        String regId = UUID.nameUUIDFromBytes(
                (TextUtils.join(",", senderIds) + "@" + context.getPackageName()).getBytes()).toString();
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, regId);
        GCMBroadcastReceiver.startAppService(context, intent);
    }

    public static void unregister(Context context) {
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        intent.putExtra(GCMBaseIntentService.EXTRA_UNREGISTERED, context.getPackageName());
        GCMBroadcastReceiver.startAppService(context, intent);
    }

    public static String getRegistrationId(Context context) {
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        preferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
    }

    public static boolean isRegisteredOnServer(Context context) {
        return preferences(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
