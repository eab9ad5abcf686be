/*
 * Receives Google Cloud Messaging callbacks for the app's sender id and turns them into
 * notifications and screens. Registration keeps the id in AppData.gcmRegId, unregistration reports
 * to the server, and errors are passed to CommonUtilities.displayMessage. Each incoming message
 * goes through generateNotification and then opens either the friend request dialog or
 * MainActivity, chosen by its "notification_type" extra. generateNotification checks the "isLogin"
 * preference and, for a user who is not logged in, opens the login screen instead of notifying.
 */
package com.app.quraniq;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.app.quraniq.gcm.CommonUtilities;
import com.app.quraniq.gcm.ServerUtilities;
import com.app.quraniq.util.AppData;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	/**
	 * Reassigned from the context on every generateNotification call, so it carries no state
	 * between messages.
	 */
	private static SharedPreferences prefs;

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);

		System.out.println("--id " + registrationId);

		CommonUtilities.displayMessage(context,
				"Your device registred with GCM");
		// Kept only in memory here; nothing in this method sends it to the server.
		AppData.gcmRegId = registrationId;
		System.out.println("--id app " + AppData.gcmRegId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");

		ServerUtilities.unregister(context, registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		String message = intent.getExtras().getString("message");

		String tittle = intent.getExtras().getString("title");
		String subtitle = intent.getExtras().getString("subtitle");
		String data = intent.getExtras().getString("data");
		String notification_type = intent.getExtras().getString("notification_type");
		System.out.println("--gcm id message" + message + " : " + tittle
				+ " : " + subtitle + " : " + data + " : type "+notification_type);

		// Joined as "message : title : subtitle"; a missing extra appears as the text "null".
		AppData.gcmMessage = message + " : " + tittle + " : " + subtitle;
		CommonUtilities.displayMessage(context, message);

		System.out.println("--gcmintentservice msg msg " + message + " title "
				+ tittle + " sub " + subtitle + " : " + data);

		// The notification step runs before the screen is opened, so a friend request both
		// notifies a logged-in user and shows the dialog.
		generateNotification(context, message);
		if(notification_type.equalsIgnoreCase("friend_request")){
			Intent intent1 = new Intent(context, FriendNotificationDialogActivity.class);
			// Needed because a service context has no task of its own in which to start an
			// activity.
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Passed on as text for FriendNotificationDialogActivity, which parses it as a JSON
			// object.
			intent1.putExtra("data",""+data );
			context.startActivity(intent1);
			
		} else {
			Intent mainIntent = new Intent(context, MainActivity.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mainIntent);
			
		}
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		// total is the count of messages the server dropped, filled into the gcm_deleted string.
		String message = getString(R.string.gcm_deleted, total);
		CommonUtilities.displayMessage(context, message);

		// notifies user
		generateNotification(context, message);
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);

		AppData.gcmMessage = errorId;
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_recoverable_error, errorId));

		// The returned value keeps the base class's decision on whether to retry.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message,
	 * or opens the login screen when the user is not logged in.
	 */
	private static void generateNotification(Context context, String message) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = context.getString(R.string.app_name);

		prefs = context.getSharedPreferences("QuranIQ_pre",	Context.MODE_PRIVATE);
		boolean isLogin = prefs.getBoolean("isLogin", false);
		
		if (isLogin) {
			Bitmap b = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_launcher);

			Intent notificationIntent = new Intent(context, AddFriends.class);
			// Request code 0 and no flags, so every notification shares the same PendingIntent,
			// which opens AddFriends.
			PendingIntent intent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);

			Notification notification = null;

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					context).setTicker(message)
					.setSmallIcon(R.drawable.ic_launcher, 2)
					.setLargeIcon(b).setContentTitle(title)
					.setContentText(message).setContentIntent(intent)
					.setAutoCancel(true);

			notification = mBuilder.build();

			// Hide the small icon shown to the right of the large icon
			int smallIconViewId = context.getResources().getIdentifier(
					"right_icon", "id", android.R.class.getPackage()
							.getName());

			if (smallIconViewId != 0 && notification.contentView != null) {
				notification.contentView.setViewVisibility(
						smallIconViewId, android.view.View.INVISIBLE);
			}

			// Fixed id 0 makes each new notification replace the previous one instead of stacking.
			notificationManager.notify(0, notification);

		} else{
		// Not logged in: no notification is posted and the login screen opens directly, as a new
		// task since the caller is a service.
		Intent loginIntent = new Intent(context, AlreadyAMember.class);
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(loginIntent); }
	}

}
