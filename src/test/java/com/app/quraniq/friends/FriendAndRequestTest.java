/*
 * Drives the FriendAndRequest screen with Robolectric against BackendServer, which is reset before
 * each test, so every scenario builds its own users through Members. open() signs in the acting
 * user and starts the screen. Tests then tap the friend or request tab and wait on AppHost until
 * the list rows or the server state match. Rows are compared as the joined texts Members.rows
 * reads, with initials in brackets first. Follow-up checks ask the server directly through
 * Members.post.
 */
package com.app.quraniq.friends;

import static com.app.quraniq.friends.Members.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.app.quraniq.AppHost;
import com.app.quraniq.FriendAndRequest;
import com.app.quraniq.R;
import com.app.quraniq.Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FriendAndRequestTest {

    /**
     * Id of the signed-in user, set by open(); tests need it as the friend_id of requests sent to
     * that user.
     */
    private String me;

    @Before
    public void users() throws Exception {
        AppHost.startBackend();
        // Clears users, friendships and scores, so counts such as one friend or two requests hold
        // whatever order the tests run in.
        BackendServer.reset();
    }

    private Activity open(String phone) throws Exception {
        // The phone decides the screen's first state: an empty phone brings up a dialog asking for
        // a number, while a stored one lets the lists load.
        me = Members.join("Amina", phone);
        Members.signIn(me);
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), FriendAndRequest.class));
    }

    @Test
    public void listsFriendsWithTheirXp() throws Exception {
        String bilal = Members.join("bilal", "5550100002");
        Members.score(bilal, 70, 3);
        // Both scores count, 70 from three days back and 5 from 300 days back, so the friends list
        // shows their sum of 75 with no date window.
        Members.score(bilal, 5, 300);
        final Activity a = open("5550100001");
        Members.befriend(bilal, me);
        Members.join("Stranger", "5550100003");
        a.findViewById(R.id.rb_friend).performClick();
        // Members.count skips null adapter items, so a footer does not add to the one friend
        // expected, and the stranger joined above must not be listed.
        AppHost.waitFor(() -> Members.count(list(a, R.id.lv_friends)) == 1);
        assertEquals(Arrays.asList("(B) bilal 75 XP"), Members.rows(list(a, R.id.lv_friends)));
        // With a phone number stored, no showing dialog carries a YES button.
        assertEquals(null, Members.onDialog("YES"));
    }

    @Test
    public void withoutPhoneNumberYesOpensSetting() throws Exception {
        // An empty phone makes the screen ask for one before anything else.
        Activity a = open("");
        assertTrue(Members.onDialog(a.getString(R.string.friend_request_message)) != null);
        // The YES view found on the showing dialog is clicked directly; it leads to Setting and
        // closes this screen.
        Members.onDialog("YES").performClick();
        assertEquals(Setting.class.getName(), AppHost.nextIntent().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /**
     * Runs with native graphics so the button's text is really drawn for AppHost.textShows to
     * check.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void acceptShowsItsText() throws Exception {
        final Activity a = open("5550100001");
        // The request goes straight to the server, from the new user to the signed-in one, before
        // the request tab is opened.
        Members.post("addFriend", "user_id", Members.join("bilal", "5550100002"), "friend_id", me);
        a.findViewById(R.id.rb_friendrequest).performClick();
        AppHost.waitFor(() -> a.findViewById(R.id.btn_accept) != null);
        assertTrue(AppHost.textShows(a.findViewById(R.id.btn_accept)));
    }

    @Test
    public void acceptingARequestMakesBothFriendsAndReloads() throws Exception {
        final Activity a = open("5550100001");
        String bilal = Members.join("bilal", "5550100002"), carim = Members.join("Carim", "5550100003");
        // Two requests to the signed-in user; the rows come in the order asserted below, with the
        // one sent first on top.
        Members.post("addFriend", "user_id", bilal, "friend_id", me);
        Members.post("addFriend", "user_id", carim, "friend_id", me);
        a.findViewById(R.id.rb_friendrequest).performClick();
        final ListView requests = list(a, R.id.lv_requests);
        AppHost.waitFor(() -> Members.count(requests) == 2);
        assertEquals(Arrays.asList("(B) bilal Accept", "(C) Carim Accept"), Members.rows(requests));

        // Builds the first row's view from the adapter and clicks its Accept button; the list must
        // then reload down to the remaining request.
        requests.getAdapter().getView(0, null, requests).findViewById(R.id.btn_accept).performClick();
        AppHost.waitFor(() -> Members.count(requests) == 1);
        assertEquals(Arrays.asList("(C) Carim Accept"), Members.rows(requests));
        // The friendship is stored on both sides: the accepted sender's own friend list holds the
        // signed-in user.
        assertEquals(me, Members.post("getFriends", "user_id", bilal).getJSONArray("data").getJSONObject(0).getString("_id"));

        a.findViewById(R.id.rb_friend).performClick();
        AppHost.waitFor(() -> Members.count(list(a, R.id.lv_friends)) == 1);
        // The new friend has saved no score, so the row shows 0 XP.
        assertEquals(Arrays.asList("(B) bilal 0 XP"), Members.rows(list(a, R.id.lv_friends)));
    }

    @Test
    public void acceptingARequestAnsweredElsewhereClosesTheSpinner() throws Exception {
        final Activity a = open("5550100001");
        String bilal = Members.join("bilal", "5550100002");
        Members.post("addFriend", "user_id", bilal, "friend_id", me);
        a.findViewById(R.id.rb_friendrequest).performClick();
        final ListView requests = list(a, R.id.lv_requests);
        AppHost.waitFor(() -> Members.count(requests) == 1);
        // accepted on another device meanwhile: the server no longer finds the request
        Members.post("friendrequestRespond", "user_id", me, "friend_id", bilal, "status", "accepted");

        // The request is gone on the server, so this accept fails; the progress dialog that the
        // click opens must still close, and an error toast must appear.
        requests.getAdapter().getView(0, null, requests).findViewById(R.id.btn_accept).performClick();
        // Taken right after the click, the latest dialog is the one the accept opened.
        final Dialog spinner = ShadowDialog.getLatestDialog();
        AppHost.runUntil(() -> !spinner.isShowing());
        assertEquals(a.getString(R.string.some_thing_went_wrong), ShadowToast.getTextOfLatestToast());
    }
}
