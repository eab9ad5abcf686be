/*
 * Exercises Google Cloud Messaging in the app under Robolectric: registration during sign-up and
 * sign-in, incoming pushes turned into a notification or a friend-request dialog, and the
 * package-added broadcast. A push is built as a RECEIVE intent and checked to resolve to
 * GCMBroadcastReceiver through the manifest. It is then handed to that receiver, and runService
 * runs the service intent the receiver queued. The activity the service starts is read back from
 * the shadow application. Friend requests are first stored on BackendServer, so accepting or
 * rejecting in the dialog has a request to act on.
 */
package com.app.quraniq.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quraniq.AddFriends;
import com.app.quraniq.AlreadyAMember;
import com.app.quraniq.AppHost;
import com.app.quraniq.FriendNotificationDialogActivity;
import com.app.quraniq.GCMIntentService;
import com.app.quraniq.GetStarted;
import com.app.quraniq.MainActivity;
import com.app.quraniq.R;
import com.app.quraniq.receivers.InstallBroadcastReceiver;
import com.google.android.gcm.GCMBroadcastReceiver;
import com.google.android.gcm.GCMRegistrar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The Robolectric application; its shadow holds the queued service and activity intents the
     * tests consume.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void backend() {
        AppHost.startBackend();
        // Resets users, friendships and requests for each test.
        BackendServer.reset();
    }

    /** Runs GCMIntentService on the intent that was last handed to it. */
    private void runService() {
        // Each call takes the next queued service intent and runs onHandleIntent on it
        // synchronously, so each delivery needs its own call.
        Robolectric.setupService(GCMIntentService.class).onHandleIntent(shadowOf(app).getNextStartedService());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Finds the server's user record by id with a linear scan, or null when the id is unknown.
     */
    private static JSONObject user(String id) throws Exception {
        for (JSONObject user : BackendServer.users()) {
            if (user.getString("_id").equals(id)) {
                return user;
            }
        }
        return null;
    }

    @Test
    public void signUpAndSignInSendTheRegistrationIdAsDeviceId() throws Exception {
        Activity signUp = AppHost.start(new Intent(app, GetStarted.class));
        // Opening the sign-up screen queues GCM registration as a service intent; handling it here
        // leaves the registrar holding an id.
        runService();
        String regId = GCMRegistrar.getRegistrationId(app);
        assertFalse(regId.isEmpty());
        type(signUp, R.id.et_username, "Amina");
        type(signUp, R.id.et_email, "amina@example.com");
        type(signUp, R.id.et_emailConfirm, "amina@example.com");
        type(signUp, R.id.et_password, "secret");
        // The account is created on the server with the registration id stored as its device_id.
        signUp.findViewById(R.id.btn_createAccount).performClick();
        AppHost.waitFor(() -> !BackendServer.users().isEmpty());
        assertEquals(regId, BackendServer.users().get(0).getString("device_id"));

        // This user exists only on the server and then signs in through the form, so the form's
        // sign-in must set the device_id.
        String bilal = Members.join("bilal", "5550100002");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("3082")};
        Activity signIn = AppHost.start(new Intent(app, AlreadyAMember.class));
        type(signIn, R.id.et_forgetPass, "bilal@example.com");
        type(signIn, R.id.et_pass, "secret");
        signIn.findViewById(R.id.btn_done).performClick();
        AppHost.waitFor(() -> user(bilal).getString("device_id").equals(regId));
    }

    private Intent push(String type, String data) {
        // The extras mirror a GCM payload: message, title, subtitle, a data string, and a
        // notification_type that decides what the service does.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "bilal sent you a friend request")
                .putExtra("title", "Friend request").putExtra("subtitle", "Quran IQ").putExtra("data", data).putExtra("notification_type", type);
        // Confirms the manifest routes the RECEIVE action to GCMBroadcastReceiver before the test
        // hands the message to it directly.
        assertEquals(GCMBroadcastReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(message, 0).get(0).activityInfo.name);
        new GCMBroadcastReceiver().onReceive(app, message);
        runService();
        // The activity intent the service started, or null if it started none.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushPostsANotificationThatOpensAddFriends() throws Exception {
        Members.signIn(Members.join("Amina", "5550100001"));
        // A type other than friend_request, with empty data, opens MainActivity and posts a
        // notification.
        Intent started = push("reminder", "");
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The message is posted as notification id 0; its title is the app name, not the title
        // extra.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("bilal sent you a friend request", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification leads to AddFriends.
        assertEquals(AddFriends.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private Activity friendRequest(String me, String from) throws Exception {
        // By default the sender's picture is an image served by BackendServer, so the dialog has a
        // real picture to load.
        return friendRequest(me, from, BackendServer.start() + "/media/tips_1.jpg");
    }

    private Activity friendRequest(String me, String from, String image) throws Exception {
        // Signs in as the recipient and stores the request on the server first, so the dialog's
        // accept and reject have a request to answer.
        Members.signIn(me);
        Members.post("addFriend", "user_id", from, "friend_id", me);
        JSONObject sender = user(from);
        // The data extra is a JSON object with the sender's id, first name and image, which the
        // dialog shows.
        Intent started = push("friend_request", new JSONObject().put("_id", from).put("first_name", sender.getString("first_name"))
                .put("image", image).toString());
        assertEquals(FriendNotificationDialogActivity.class.getName(), started.getComponent().getClassName());
        // The service only queues the intent, so it is started here as an activity.
        return AppHost.start(started);
    }

    @Test
    public void friendRequestDialogShowsTheSenderAndAcceptReachesTheServer() throws Exception {
        String me = Members.join("Amina", "5550100001"), bilal = Members.join("bilal", "5550100002");
        final Activity dialog = friendRequest(me, bilal);
        assertEquals("bilal", ((TextView) dialog.findViewById(R.id.tv_person_name)).getText().toString());
        final ImageView picture = (ImageView) dialog.findViewById(R.id.iv_person);
        AppHost.waitFor(() -> picture.getDrawable() != null);
        // The loaded picture must not be the placeholder drawable.
        assertTrue(shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.person_placeholder);
        dialog.findViewById(R.id.btn_accept).performClick();
        // Accepting closes the dialog; once it is finishing, the server lists the recipient as the
        // sender's friend.
        AppHost.waitFor(() -> dialog.isFinishing());
        assertEquals(me, Members.post("getFriends", "user_id", bilal).getJSONArray("data").getJSONObject(0).getString("_id"));
    }

    @Test
    public void friendRequestFromAUserWithoutAPhotoShowsThePlaceholderAndAcceptMakesFriends() throws Exception {
        String me = Members.join("Amina", "5550100001"), bilal = Members.join("bilal", "5550100002");
        // Passes the sender's stored image field unchanged; for a user who never set a photo, the
        // dialog keeps the placeholder.
        final Activity dialog = friendRequest(me, bilal, user(bilal).getString("image"));
        assertEquals("bilal", ((TextView) dialog.findViewById(R.id.tv_person_name)).getText().toString());
        assertEquals(R.drawable.person_placeholder, shadowOf(((ImageView) dialog.findViewById(R.id.iv_person)).getDrawable()).getCreatedFromResId());
        dialog.findViewById(R.id.btn_accept).performClick();
        AppHost.waitFor(() -> dialog.isFinishing());
        assertEquals(me, Members.post("getFriends", "user_id", bilal).getJSONArray("data").getJSONObject(0).getString("_id"));
    }

    @Test
    public void rejectReachesTheServerAndCloseCloses() throws Exception {
        String me = Members.join("Amina", "5550100001"), bilal = Members.join("bilal", "5550100002");
        final Activity dialog = friendRequest(me, bilal);
        // Rejecting removes the pending request without making friends; both server lists are
        // empty afterwards.
        dialog.findViewById(R.id.btn_reject).performClick();
        AppHost.waitFor(() -> dialog.isFinishing());
        assertEquals(0, Members.post("getFriendsRequest", "user_id", me).getJSONArray("data").length());
        assertEquals(0, Members.post("getFriends", "user_id", me).getJSONArray("data").length());

        // A second request from a new sender; the close icon finishes the dialog at once, so no
        // wait is needed.
        Activity again = friendRequest(me, Members.join("Carim", "5550100003"));
        again.findViewById(R.id.iv_close_dialog).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void packageAddedReachesInstallBroadcastReceiver() throws Exception {
        // As the system does: the receivers whose manifest filter matches get the broadcast.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other"));
        // Exactly one manifest receiver matches a package being added.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(added, 0);
        assertEquals(1, receivers.size());
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // stdout is captured to read what the receiver prints; the finally block restores
        // System.out even if onReceive throws.
        System.setOut(new PrintStream(printed, true));
        try {
            ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, added);
        } finally {
            System.setOut(out);
        }
        assertEquals(InstallBroadcastReceiver.class.getName(), receivers.get(0).activityInfo.name);
        // The printed line names the app's own package, not the one in the broadcast's data.
        assertTrue(printed.toString().contains("--get package name com.app.quraniq"));
    }
}
