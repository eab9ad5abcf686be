package com.app.quraniq.sharing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Invites friends to the app through Facebook, SMS, email or WhatsApp. The constructor keeps the
 * activity that the static methods start their intents from, so it must run first.
 */
public class SharingOnSocialApps {
	private static final String APP_URL = "https://play.google.com/store/apps/details?id=com.app.quraniq&hl=en";
	private static final String INVITE_TEXT = "I'm using Quran IQ to increase my Quranic knowledge. You can try Quran IQ for FREE at "
			+ APP_URL;

	private static Activity activity;

	public SharingOnSocialApps(Activity activity) {
		SharingOnSocialApps.activity = activity;
	}

	/**
	 * Shares the invite through the Facebook app, or through Facebook's share page in a browser
	 * when the app is not installed.
	 */
	public static void inviteOnFacebook() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, APP_URL);
		intent.setPackage("com.facebook.katana");
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(APP_URL))));
		}
	}

	/**
	 * Opens a text message to number ("" lets the user pick) with the invite as its body.
	 */
	public static void shareThroughSMS(String number) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", INVITE_TEXT);
		activity.startActivity(Intent.createChooser(intent, "Invite through SMS"));
	}

	/**
	 * Opens an email to address ("" lets the user fill it in) with the invite as its text.
	 */
	public static void shareThroughEmail(String address) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Try Quran IQ");
		intent.putExtra(Intent.EXTRA_TEXT, INVITE_TEXT);
		activity.startActivity(Intent.createChooser(intent, "Invite through Email"));
	}

	/**
	 * Sends the invite through WhatsApp. Without WhatsApp only a toast is shown.
	 */
	public static void shareOnWhatsApp() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, INVITE_TEXT);
		intent.setPackage("com.whatsapp");
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
		}
	}
}
