package com.app.quraniq.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * Helpers shared by the GCM code.
 */
public final class CommonUtilities {

	/**
	 * Action of the broadcast that carries a GCM status or message text.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "com.app.quraniq.DISPLAY_MESSAGE";

	/**
	 * Extra of that broadcast holding the text.
	 */
	public static final String EXTRA_MESSAGE = "message";

	/**
	 * Broadcasts message to whatever receiver in the app listens for DISPLAY_MESSAGE_ACTION.
	 */
	public static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
