// Stand-in for the GCM client library's GCMBroadcastReceiver (the receiver the manifest names):
// hands each GCM intent it receives (com.google.android.c2dm.intent.RECEIVE, .REGISTRATION) to the
// app's service <package>.GCMIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startAppService(context, intent);
    }

    static void startAppService(Context context, Intent intent) {
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        context.startService(intent);
    }
}
