/*
 * Tests the plan picker, the daily goal screen, the home screen and the update dialog against the
 * backend server. Each test starts the backend and resets it first. The release-version system
 * property is cleared afterward, so an update test does not leak into later tests. Tests drive the
 * app by clicking views and follow each newly started screen through AppHost.next or Screens.next.
 * Plan and goal choices are checked both in the saved preferences and in AppData.is_advance.
 */
package com.app.quraniq.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.quraniq.Advanced;
import com.app.quraniq.AppHost;
import com.app.quraniq.AppUpdateDialogActivity;
import com.app.quraniq.GetStarted;
import com.app.quraniq.PickYourPlan;
import com.app.quraniq.R;
import com.app.quraniq.SetDailyGoal;
import com.app.quraniq.util.AppData;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PlanAndGoalTest {

    /**
     * startBackend comes before reset, so each test sees an empty backend.
     */
    @Before
    public void backend() {
        AppHost.startBackend();
        BackendServer.reset();
    }

    @After
    public void noRelease() {
        // Removes the latest-version value set by updateDialog.
        System.clearProperty("quraniq.server.latest");
    }

    @Test
    public void signedInUserPicksPlanAndGoalAndTheNextLaunchGoesHome() throws Exception {
        // Creates the account and then clears the preferences, so the server knows the user while
        // the app is signed out.
        Screens.account("Amina", "amina@example.com", "secret1");
        // With both flags "yes" and no isLogin, the splash routes to AskSigninOrLogin.
        AppHost.prefs().edit().putString("isFirstTimeLoginIntoApp", "yes").putString("isWelcomeScreenFirstTime", "yes").commit();
        AppHost.launch();
        AppHost.next().findViewById(R.id.btn_sign_in).performClick();
        Activity signIn = AppHost.next();
        // On AlreadyAMember, et_forgetPass is the email field.
        Screens.type(signIn, R.id.et_forgetPass, "amina@example.com");
        Screens.type(signIn, R.id.et_pass, "secret1");
        Screens.clickAndWait(signIn, R.id.btn_done);
        Activity plan = AppHost.next();
        // Clicking the advanced image saves plan "Advanced" and sets AppData.is_advance to
        // "advance" at once, before Done is clicked.
        plan.findViewById(R.id.ivAdvanced).performClick();
        assertEquals("Advanced", AppHost.prefs().getString("plan", ""));
        assertEquals("advance", AppData.is_advance);
        plan.findViewById(R.id.btn_done).performClick();
        Activity goal = AppHost.next();
        assertEquals(SetDailyGoal.class, goal.getClass());
        // lay3 selects the same goal as box3, "300".
        goal.findViewById(R.id.lay3).performClick();
        goal.findViewById(R.id.btn_next).performClick();
        assertEquals(Advanced.class.getName(), Screens.next());
        // The goal reaches the server asynchronously, so the test waits until the first user's
        // daily_goal is "300".
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return BackendServer.users().get(0).getString("daily_goal").equals("300");
            }
        });
        // The second launch goes straight to Advanced because isLogin and the goal are now saved.
        AppHost.launch();
        assertEquals(Advanced.class.getName(), Screens.next());
    }

    @Test
    public void skipReachesTheHomeScreenWhichListsTheJuz() throws Exception {
        // Skip path: sign up on AskSigninOrLogin, Skip on GetStarted, Done on the plan, Next on
        // the goal, which reaches Advanced.
        AppHost.prefs().edit().putString("isFirstTimeLoginIntoApp", "yes").putString("isWelcomeScreenFirstTime", "yes").commit();
        AppHost.launch();
        AppHost.next().findViewById(R.id.btn_sign_up).performClick();
        AppHost.next().findViewById(R.id.btn_skip).performClick();
        AppHost.next().findViewById(R.id.btn_done).performClick();
        AppHost.next().findViewById(R.id.btn_next).performClick();
        Activity home = AppHost.next();
        assertEquals(Advanced.class, home.getClass());
        ListView juz = (ListView) home.findViewById(R.id.lv_juz);
        // Both the juz list and the sections list fill asynchronously, so the test waits until
        // each has an adapter.
        AppHost.waitFor(() -> juz.getAdapter() != null && ((android.support.v7.widget.RecyclerView) home.findViewById(R.id.rv_sections)).getAdapter() != null);
        assertEquals(3, juz.getAdapter().getCount());
    }

    @Test
    public void planImagesStoreThePlan() throws Exception {
        // The preset goal "150" checks that opening the plan screen keeps the goal while
        // defaulting the plan to Beginner.
        AppHost.prefs().edit().putString("goal", "150").commit();
        Activity plan = Screens.open(PickYourPlan.class);
        assertEquals("150", AppHost.prefs().getString("goal", ""));
        assertEquals("Beginner", AppHost.prefs().getString("plan", ""));
        assertEquals("beginner", AppData.is_advance);
        assertEquals(R.drawable.beginner_selected, shadowOf(((ImageView) plan.findViewById(R.id.ivbeginner)).getDrawable()).getCreatedFromResId());
        // Selecting Advanced and then Beginner must restore both saved values to Beginner.
        plan.findViewById(R.id.ivAdvanced).performClick();
        plan.findViewById(R.id.ivbeginner).performClick();
        assertEquals("Beginner", AppHost.prefs().getString("plan", ""));
        assertEquals("beginner", AppData.is_advance);
    }

    private Activity updateDialog(String latest) throws Exception {
        // The property sets the version the backend reports, and opening PickYourPlan starts the
        // update dialog as the next screen.
        System.setProperty("quraniq.server.latest", latest);
        Screens.open(PickYourPlan.class);
        Activity dialog = AppHost.next();
        assertEquals(AppUpdateDialogActivity.class, dialog.getClass());
        // With "80" the buttons are Update and Not now; a ":1" suffix, as in "80:1", leaves only
        // Update.
        assertEquals("[Update available, Version 80 of Quran IQ is ready to install., Update"
                + (latest.endsWith(":1") ? "]" : ", Not now]"), AppHost.texts(dialog.getWindow().getDecorView()).toString());
        return dialog;
    }

    @Test
    public void newerVersionOffersAnUpdate() throws Exception {
        Activity dialog = updateDialog("80");
        dialog.findViewById(R.id.btn_update).performClick();
        Intent store = AppHost.nextIntent();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.app.quraniq&hl=en", store.getDataString());
        // Update opens the store page but leaves the dialog open; only Not now finishes it.
        assertFalse(dialog.isFinishing());
        dialog.findViewById(R.id.btn_not_now).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void priorityOneUpdateCannotBeDismissed() throws Exception {
        Activity dialog = updateDialog("80:1");
        // With priority 1, the close icon is hidden and the back press does not finish the dialog.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.iv_close_dialog).getVisibility());
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void goalBoxesStoreTheGoalAndBackWithoutAccountGoesToGetStarted() throws Exception {
        Activity goal = Screens.open(SetDailyGoal.class);
        // Opening the goal screen saves the default "60".
        assertEquals("60", AppHost.prefs().getString("goal", ""));
        goal.findViewById(R.id.box2).performClick();
        assertEquals("150", AppHost.prefs().getString("goal", ""));
        // The chosen box gets the checked background and the others get the unchecked one.
        assertEquals(R.drawable.checked_btn, shadowOf(goal.findViewById(R.id.box2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.unchecked_btn, shadowOf(goal.findViewById(R.id.box1).getBackground()).getCreatedFromResId());
        goal.findViewById(R.id.box3).performClick();
        assertEquals("300", AppHost.prefs().getString("goal", ""));
        goal.findViewById(R.id.lay1).performClick();
        assertEquals("60", AppHost.prefs().getString("goal", ""));
        // Back with no account leads to GetStarted.
        goal.onBackPressed();
        assertEquals(GetStarted.class.getName(), Screens.next());
    }
}
