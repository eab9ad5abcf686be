/*
 * Keeps one static wake lock that holds the screen on but dimmed. awakeScreen releases any lock
 * still held before it acquires a new one, so repeated calls never stack locks. destroyAwakeScreen
 * needs an earlier awakeScreen call, because mWakeLock starts as null.
 */
package com.app.quraniq.util;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

/**
 * Keeps the screen on (dimmed) through a wake lock.
 */
public class AwakeScreen {
	private static WakeLock mWakeLock;
	private static AwakeScreen awakeScreen = null;

	public static void awakeScreen(Activity activityContext){
		final PowerManager pm = (PowerManager) activityContext.getSystemService(Context.POWER_SERVICE);
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		    mWakeLock.acquire();	
	}
	public static void destroyAwakeScreen(){		
           mWakeLock.release();	
	}
}
