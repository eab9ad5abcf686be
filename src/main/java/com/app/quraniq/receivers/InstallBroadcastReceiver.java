/*
 * Logs this app's own package name whenever it receives a broadcast, with different log text for
 * package-added or package-install actions than for any other action; it does nothing else.
 */
package com.app.quraniq.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // context.getPackageName() is the receiving app's own name, not the package named in the
        // intent.
        if (action.equals("android.intent.action.PACKAGE_ADDED") || action.equals("android.intent.action.PACKAGE_INSTALL")) {

         System.out.println("--get package name "+context.getPackageName());
        } else {
            System.out.println("--get package name else "+context.getPackageName());
        }
        System.out.println("--get package on Receive "+context.getPackageName());
    }
}
