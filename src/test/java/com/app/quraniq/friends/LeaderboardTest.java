/*
 * Checks the Leaderboard screen against BackendServer. The signed-in user and that user's friends
 * are ranked by XP in three lists: a week, a month and all time. The lists are shown one at a time
 * in a ViewFlipper that the tabs switch. Each test resets the server and signs in a fresh user in
 * users(), then seeds friends and dated scores through Members, opens the screen and waits until
 * the lists have adapters. Messages for no friends and for no connection are read from the latest
 * toast.
 */
package com.app.quraniq.friends;

import static com.app.quraniq.friends.Members.list;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.app.quraniq.AppHost;
import com.app.quraniq.Leaderboard;
import com.app.quraniq.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    private String me;

    @Before
    public void users() throws Exception {
        AppHost.startBackend();
        BackendServer.reset();
        me = Members.join("Amina", "5550100001");
        Members.signIn(me);
    }

    private Activity open() throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), Leaderboard.class));
    }

    @Test
    public void tabsRankTheUserAndFriendsByXp() throws Exception {
        String bilal = Members.join("bilal", "5550100002"), carim = Members.join("Carim", "5550100003"), dana = Members.join("Dana", "5550100004");
        // Never befriended, so no ranking lists this user.
        Members.join("Stranger", "5550100005");
        for (String friend : Arrays.asList(bilal, carim, dana)) {
            Members.befriend(me, friend);
        }
        // Scores are dated by days back. The week sees 50, 30 and 10. The 100 from 20 days back
        // counts from the month on, giving 110. The 200 from 200 days back counts only in all,
        // giving 250.
        Members.score(me, 30, 0);
        Members.score(bilal, 50, 1);
        Members.score(carim, 10, 2);
        Members.score(carim, 100, 20);
        Members.score(bilal, 200, 200);
        // 500 XP from 400 days back, yet the expected rows show this friend with 0 XP in every
        // tab, so no tab reaches that far.
        Members.score(dana, 500, 400);
        final Activity a = open();
        // Waits for all three adapters, since each list is read below.
        AppHost.waitFor(() -> list(a, R.id.lv_week).getAdapter() != null && list(a, R.id.lv_month).getAdapter() != null
                && list(a, R.id.lv_all).getAdapter() != null);

        // A friend with zero XP still gets a row and a rank, here fourth.
        assertEquals(Arrays.asList("1 (B) bilal 50 XP", "2 (A) Amina 30 XP", "3 (C) Carim 10 XP", "4 (D) Dana 0 XP"),
                Members.rows(list(a, R.id.lv_week)));
        assertEquals(Arrays.asList("1 (C) Carim 110 XP", "2 (B) bilal 50 XP", "3 (A) Amina 30 XP", "4 (D) Dana 0 XP"),
                Members.rows(list(a, R.id.lv_month)));
        assertEquals(Arrays.asList("1 (B) bilal 250 XP", "2 (C) Carim 110 XP", "3 (A) Amina 30 XP", "4 (D) Dana 0 XP"),
                Members.rows(list(a, R.id.lv_all)));

        // The tabs flip the lists: week, month, all.
        a.findViewById(R.id.rb_all).performClick();
        // Each tab's click makes its own list the flipper's current view.
        assertEquals(list(a, R.id.lv_all), ((android.widget.ViewFlipper) a.findViewById(R.id.viewFlipper1)).getCurrentView());
        a.findViewById(R.id.rb_month).performClick();
        assertEquals(list(a, R.id.lv_month), ((android.widget.ViewFlipper) a.findViewById(R.id.viewFlipper1)).getCurrentView());
    }

    @Test
    public void badgesAreGreenThenOrangeThenGrey() throws Exception {
        for (String name : Arrays.asList("Bea", "Cy", "Di")) {
            // Three friends with no scores and no phone, so all four rows have 0 XP and the badges
            // below depend on row position alone.
            Members.befriend(me, Members.join(name, ""));
        }
        final Activity a = open();
        AppHost.waitFor(() -> list(a, R.id.lv_week).getAdapter() != null);
        ListView week = list(a, R.id.lv_week);
        // Expected by position: first green, second and third orange, fourth grey.
        int[] badges = {R.drawable.rank_green, R.drawable.rank_orange, R.drawable.rank_orange, R.drawable.rank_grey};
        for (int i = 0; i < 4; i++) {
            TextView badge = (TextView) week.getAdapter().getView(i, null, week).findViewById(R.id.tv_badge_number2);
            // getCreatedFromResId tells which drawable resource the badge background was made
            // from.
            assertEquals(badges[i], shadowOf(badge.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void noFriendShowsTheNoFriendMessage() throws Exception {
        // The user has XP but no friends.
        Members.score(me, 40, 0);
        final Activity a = open();
        // Waits for the toast as well as the adapters, so the message is read only once it has
        // been shown.
        AppHost.waitFor(() -> list(a, R.id.lv_month).getAdapter() != null && list(a, R.id.lv_all).getAdapter() != null
                && ShadowToast.getLatestToast() != null);
        assertEquals(a.getString(R.string.leaderboard_no_friend), ShadowToast.getTextOfLatestToast());
        // Even the user's own row is left out when there are no friends: the all-time list is
        // empty.
        assertEquals(0, list(a, R.id.lv_all).getAdapter().getCount());
    }

    @Test
    public void offlineShowsTheNoInternetMessage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network the screen shows the connection message, which is read right
        // after the start with no wait.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open();
        assertEquals(app.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());
    }
}
