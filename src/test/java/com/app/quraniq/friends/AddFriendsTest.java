/*
 * Robolectric tests for the add-friends screen. They cover the paged community list and its
 * search, and the contacts tab that matches phone numbers to members with a Friend, Requested or
 * Add state. They also check the dialog shown when no contact is a member, the spinner closing
 * after a failed lookup and the intents behind the invite buttons. Each test starts the backend,
 * resets it and signs in a new member, Amina. contacts() grants the contacts permission and
 * installs a fake contacts provider before the screen opens.
 */
package com.app.quraniq.friends;

import static com.app.quraniq.friends.Members.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.app.quraniq.AddFriends;
import com.app.quraniq.AppHost;
import com.app.quraniq.R;
import com.app.quraniq.bean.CommunityUserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AddFriendsTest {

    /**
     * The backend id of the signed-in member, set before each test.
     */
    private String me;

    @Before
    public void users() throws Exception {
        AppHost.startBackend();
        // Resetting removes members from earlier tests, so page sizes and rows depend on this test
        // alone.
        BackendServer.reset();
        me = Members.join("Amina", "5550100001");
        Members.signIn(me);
    }

    private Activity open() throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), AddFriends.class));
    }

    /** The device's contacts: one phone number per row. */
    private static void contacts(final String... numbers) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            // Returns one row per number under the requested projection and ignores the selection.
            // MatrixCursor rejects rows whose length differs from the column count, so the app
            // must query exactly one column.
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                for (String number : numbers) {
                    cursor.addRow(new Object[] {number});
                }
                return cursor;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    private static String status(ListView list, int row) {
        return ((CommunityUserBean) list.getAdapter().getItem(row)).getStatus();
    }

    private static void clickRow(ListView list, int row) {
        // Builds a fresh row view for the position and clicks its request button, which acts on
        // that row's member.
        list.getAdapter().getView(row, null, list).findViewById(R.id.btn_send_request).performClick();
    }

    @Test
    public void communityPagesSearchesAndAddTurnsRequested() throws Exception {
        // The friend Zed and the signed-in user never appear: the two pages hold exactly User01 to
        // User11.
        Members.befriend(me, Members.join("Zed", "5550100002"));
        for (int i = 1; i <= 11; i++) {
            Members.join(String.format("User%02d", i), "");
        }
        final Activity a = open();
        final ListView community = list(a, R.id.lv_comunity);
        // The first page holds 9 rows.
        AppHost.waitFor(() -> Members.count(community) == 9);
        assertEquals("(U) User01 Add", Members.rows(community).get(0));

        clickRow(community, 0);
        // Sending a request turns the row pending without removing it.
        AppHost.waitFor(() -> status(community, 0).equals("pending"));
        assertEquals(9, Members.rows(community).size());

        // Scrolls so the test can check that loading more keeps the scroll position.
        community.setSelection(5);
        AppHost.waitFor(() -> community.getFirstVisiblePosition() == 5);
        final View more = a.findViewById(R.id.btn_loadfriend_pagination);
        more.performClick();
        AppHost.waitFor(() -> Members.count(community) == 11);
        assertEquals("(U) User11 Add", Members.rows(community).get(10));
        // the next page is added below the rows the user scrolled to
        assertEquals(5, community.getFirstVisiblePosition());
        // A third request finds no more members: the button becomes invisible, a toast shows and
        // the 11 rows stay.
        more.performClick();
        AppHost.waitFor(() -> more.getVisibility() == View.INVISIBLE);
        assertEquals(a.getString(R.string.add_friend_no_friend_available), ShadowToast.getTextOfLatestToast());
        assertEquals(11, Members.rows(community).size());

        ((EditText) a.findViewById(R.id.et_searchfriend)).setText("user1");
        AppHost.waitFor(() -> Members.count(community) == 2);
        assertEquals(Arrays.asList("(U) User10 Add", "(U) User11 Add"), Members.rows(community));
    }

    @Test
    public void contactsListMembersWithTheirButtonState() throws Exception {
        // Members' numbers use other formats than the contacts below. The assertions show that "+1
        // 555 010 0002", "(555) 010-0003" and "+15550100004" still match, while 5550199999 matches
        // no one.
        String fatima = Members.join("Fatima", "+1 555 010 0002"), bilal = Members.join("bilal", "5550100003");
        Members.join("Carim", "05550100004");
        Members.join("Stranger", "5550100005");
        Members.befriend(me, fatima);
        Members.post("addFriend", "user_id", me, "friend_id", bilal);
        contacts("5550100002", "(555) 010-0003", "+15550100004", "5550199999");
        final Activity a = open();
        a.findViewById(R.id.rb_phonebook_contact).performClick();
        final ListView contacts = list(a, R.id.lv_contacts);
        AppHost.waitFor(() -> Members.count(contacts) == 3);
        assertEquals(Arrays.asList("(F) Fatima Friend", "(B) bilal Requested", "(C) Carim Add"), Members.rows(contacts));
        // A friend's button is disabled; requested and addable rows show their state in the label.
        assertFalse(contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.btn_send_request).isEnabled());
        assertEquals(View.VISIBLE, contacts.getVisibility());
        assertEquals(View.INVISIBLE, list(a, R.id.lv_comunity).getVisibility());

        clickRow(contacts, 2);
        // Waits for the reloaded list as well as the new status of the third row.
        AppHost.waitFor(() -> Members.count(contacts) == 3 && status(contacts, 2).equals("pending"));
        assertEquals("(C) Carim Requested", Members.rows(contacts).get(2));
    }

    @Test
    public void noMemberAmongContactsShowsTheDialog() throws Exception {
        Members.join("Stranger", "5550100005");
        contacts("5550199999");
        Activity a = open();
        a.findViewById(R.id.rb_phonebook_contact).performClick();
        // Waits until a dialog with an OK button shows, then checks its message.
        AppHost.waitFor(() -> Members.onDialog("OK") != null);
        assertTrue(Members.onDialog("Looks like none of your phone contacts are using Quran IQ yet.\n"
                + "Please invite them and they will show up here when they join.") != null);
    }

    @Test
    public void failedContactLookupClosesTheSpinner() throws Exception {
        // No contact numbers: the lookup ends in the error toast and the spinner closes.
        contacts();
        Activity a = open();
        a.findViewById(R.id.rb_phonebook_contact).performClick();
        final Dialog spinner = ShadowDialog.getLatestDialog();
        AppHost.runUntil(() -> !spinner.isShowing());
        assertEquals(a.getString(R.string.some_thing_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invitesStartTheirIntents() throws Exception {
        Activity a = open();
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> buttons = Arrays.asList(R.id.ll_invite_facebook, R.id.ll_invite_sms, R.id.ll_invite_email, R.id.ll_invite_whatsapp);
        for (int button : buttons) {
            a.findViewById(button).performClick();
        }
        // The last started comes first.
        Intent whatsapp = shadowOf(app).getNextStartedActivity(), email = shadowOf(app).getNextStartedActivity();
        Intent sms = shadowOf(app).getNextStartedActivity(), facebook = shadowOf(app).getNextStartedActivity();
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(Intent.ACTION_SEND, facebook.getAction());
        // SMS and email are wrapped; the inner intent in EXTRA_INTENT carries the smsto: or
        // mailto: Uri.
        assertEquals("smsto:", ((Intent) sms.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        assertEquals("mailto:", ((Intent) email.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).contains("Quran IQ"));
    }
}
