/*
 * Tests Facebook and Google sign-up and sign-in against the backend. The name and email the social
 * sign-in returns come from two system properties, set before each test and cleared after it. The
 * shared helper signs up on GetStarted, signs out, signs in on AlreadyAMember, and returns the
 * single resulting server user. The test then checks how that user was signed up.
 */
package com.app.quraniq.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.app.quraniq.AlreadyAMember;
import com.app.quraniq.AppHost;
import com.app.quraniq.GetStarted;
import com.app.quraniq.PickYourPlan;
import com.app.quraniq.R;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    @Before
    public void backend() {
        AppHost.startBackend();
        BackendServer.reset();
        // The saved email and first name are expected to equal these property values.
        System.setProperty("quraniq.signin.name", "Bilal Khan");
        System.setProperty("quraniq.signin.email", "bilal@example.com");
    }

    @After
    public void forget() {
        System.clearProperty("quraniq.signin.name");
        System.clearProperty("quraniq.signin.email");
    }

    /** Signs up on GetStarted, then signs in on AlreadyAMember with the same button: one account. */
    private JSONObject signUpThenIn(int signUpButton, int signInButton) throws Exception {
        // The first click signs up; clearing the preferences signs out before the sign-in on the
        // other screen.
        Screens.clickAndWait(Screens.open(GetStarted.class), signUpButton);
        assertEquals(PickYourPlan.class.getName(), Screens.next());
        AppHost.prefs().edit().clear().commit();
        Screens.clickAndWait(Screens.open(AlreadyAMember.class), signInButton);
        assertEquals(PickYourPlan.class.getName(), Screens.next());
        // Signing in with the same identity must reuse the account, so exactly one user exists.
        assertEquals(1, BackendServer.users().size());
        assertTrue(AppHost.prefs().getBoolean("isLogin", false));
        assertEquals("bilal@example.com", AppHost.prefs().getString("email", ""));
        assertEquals("Bilal Khan", AppHost.prefs().getString("first_name", ""));
        return BackendServer.users().get(0);
    }

    @Test
    public void facebookSignsUpAndIn() throws Exception {
        assertEquals("facebook", signUpThenIn(R.id.btnFbLogin, R.id.btn_facebook).getString("signup_from"));
        assertEquals("facebook", AppHost.prefs().getString("signupFrom", ""));
    }

    @Test
    public void facebookAccountWithoutEmailShowsTheServersMessage() throws Exception {
        // An empty email makes the server reply with its message on both screens.
        System.setProperty("quraniq.signin.email", "");
        Screens.clickAndWait(Screens.open(GetStarted.class), R.id.btnFbLogin);
        assertEquals("Error: Please enter your email address", Screens.dialog());
        // The error path must also dismiss any progress dialog it showed.
        assertNoProgressShowing();
        Screens.clickAndWait(Screens.open(AlreadyAMember.class), R.id.btn_facebook);
        assertEquals("Error: Please enter your email address", Screens.dialog());
        assertNoProgressShowing();
        assertFalse(AppHost.prefs().getBoolean("isLogin", false));
    }

    private static void assertNoProgressShowing() {
        // Every dialog shown so far is checked, not only the latest one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
    }

    @Test
    public void googlePlusSignsUpAndIn() throws Exception {
        // Grants GET_ACCOUNTS before the Google buttons are clicked, so a permission check in that
        // flow passes without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        // Google sign-ups are recorded with the source "google+".
        assertEquals("google+", signUpThenIn(R.id.btnGooglelogin, R.id.btn_google).getString("signup_from"));
    }

}
