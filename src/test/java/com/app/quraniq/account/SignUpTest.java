/*
 * Tests the GetStarted sign-up screen against the backend, which is reset before each test. It
 * covers email sign-up from the app's start, a profile picture uploaded with the new account,
 * field checks, a repeated email, the country code picker, and the sign-in, policy and skip links.
 * Results are checked in the backend's user list, the saved preferences, and the next started
 * screen.
 */
package com.app.quraniq.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.app.quraniq.AlreadyAMember;
import com.app.quraniq.AppHost;
import com.app.quraniq.AskSigninOrLogin;
import com.app.quraniq.GetStarted;
import com.app.quraniq.PickYourPlan;
import com.app.quraniq.PrivacyPolicy;
import com.app.quraniq.R;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Before
    public void backend() {
        AppHost.startBackend();
        BackendServer.reset();
    }

    /**
     * Types all three fields and returns the same activity so calls can be chained.
     */
    private Activity fill(Activity a, String name, String email, String password) {
        Screens.type(a, R.id.et_username, name);
        Screens.type(a, R.id.et_email, email);
        Screens.type(a, R.id.et_password, password);
        return a;
    }

    @Test
    public void signUpWithEmailFromTheStart() throws Exception {
        // Both flags "yes" with no login route the splash to AskSigninOrLogin.
        AppHost.prefs().edit().putString("isFirstTimeLoginIntoApp", "yes").putString("isWelcomeScreenFirstTime", "yes").commit();
        AppHost.launch();
        Activity ask = AppHost.next();
        assertEquals(AskSigninOrLogin.class, ask.getClass());
        ask.findViewById(R.id.btn_sign_up).performClick();
        Activity getStarted = fill(AppHost.next(), "Amina Y", "amina@example.com", "secret1");
        Screens.clickAndWait(getStarted, R.id.btn_createAccount);
        assertEquals(PickYourPlan.class.getName(), Screens.next());
        assertEquals(1, BackendServer.users().size());
        // The backend records that the account came from the email sign-up.
        assertEquals("email", BackendServer.users().get(0).getString("signup_from"));
        assertTrue(AppHost.prefs().getBoolean("isLogin", false));
        assertEquals("Amina Y", AppHost.prefs().getString("first_name", ""));
        assertEquals(BackendServer.users().get(0).getString("_id"), AppHost.prefs().getString("id", ""));
    }

    @Test
    public void pictureChosenOnSignUpIsUploadedForTheNewUser() throws Exception {
        AppHost.prefs().edit().putString("isFirstTimeLoginIntoApp", "yes").putString("isWelcomeScreenFirstTime", "yes").commit();
        AppHost.launch();
        AppHost.next().findViewById(R.id.btn_sign_up).performClick();
        Activity getStarted = fill(AppHost.next(), "Amina Y", "amina@example.com", "secret1");
        // The user image opens a chooser screen, whose choose-picture option starts a picking
        // intent.
        getStarted.findViewById(R.id.ivUser).performClick();
        Activity chooser = AppHost.next();
        chooser.findViewById(R.id.tv_choose_picture).performClick();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] picture = "a picture".getBytes("UTF-8");
        // Registers bytes for the picked content URI so the app reads "a picture" when it opens
        // it.
        shadowOf(chooser.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
        // Delivers the result to the chooser as if the picker it started returned the URI; the
        // started intent comes from AppHost.nextIntent.
        shadowOf(chooser).receiveResult(AppHost.nextIntent(), Activity.RESULT_OK, new Intent().setData(picked));
        Screens.clickAndWait(getStarted, R.id.btn_createAccount);
        assertEquals(PickYourPlan.class.getName(), Screens.next());
        // The saved image URL matches the server's URL, and reading it back returns the same
        // bytes, so the picture was uploaded.
        String image = BackendServer.users().get(0).getString("image");
        assertEquals(image, AppHost.prefs().getString("image", ""));
        try (InputStream in = new URL(image).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }

    @Test
    public void emptyFieldsPulseAndBadInputShowsDialogs() throws Exception {
        Activity a = Screens.open(GetStarted.class);
        // Each click pulses the container of the first empty field: name (lay1), then email
        // (lay2), then password (lay4).
        assertTrue(Screens.pulses(a, R.id.btn_createAccount, R.id.lay1));
        fill(a, "Amina", "", "");
        assertTrue(Screens.pulses(a, R.id.btn_createAccount, R.id.lay2));
        fill(a, "Amina", "amina@example.com", "");
        assertTrue(Screens.pulses(a, R.id.btn_createAccount, R.id.lay4));
        // "amina@example" is rejected by the app, and no user is created.
        fill(a, "Amina", "amina@example", "secret1");
        Screens.clickAndWait(a, R.id.btn_createAccount);
        assertEquals("Invalid Email: Email address is not valid. Please enter valid email address", Screens.dialog());
        assertEquals(0, BackendServer.users().size());
    }

    @Test
    public void secondSignUpWithTheSameEmailShowsTheServersMessage() throws Exception {
        Screens.clickAndWait(fill(Screens.open(GetStarted.class), "Amina", "amina@example.com", "secret1"), R.id.btn_createAccount);
        assertEquals(PickYourPlan.class.getName(), Screens.next());
        // The upper-case variant of the first email still conflicts, so the server matches emails
        // regardless of case.
        Activity again = fill(Screens.open(GetStarted.class), "Other", "AMINA@example.com", "secret2");
        Screens.clickAndWait(again, R.id.btn_createAccount);
        assertEquals("Incorrect account details: An account with this email already exists", Screens.dialog());
        // After the error, the sign-up screen stays open, and only the first account exists.
        assertFalse(again.isFinishing());
        assertEquals(1, BackendServer.users().size());
    }

    @Test
    public void countryCodePickerListsAndFiltersCountries() throws Exception {
        Activity a = Screens.open(GetStarted.class);
        a.findViewById(R.id.et_phone_code).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = (ListView) picker.findViewById(R.id.lvContries);
        // The picker lists 246 countries, and the filter "pakis" leaves one, whose click fills
        // "+92" and closes the picker.
        assertEquals(246, list.getAdapter().getCount());
        ((EditText) picker.findViewById(R.id.etFilter)).setText("pakis");
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals("+92", ((EditText) a.findViewById(R.id.et_phone_code)).getText().toString());
        assertFalse(picker.isShowing());
    }

    @Test
    public void linksOpenSignInPolicyAndSkip() throws Exception {
        Activity a = Screens.open(GetStarted.class);
        a.findViewById(R.id.tvSignin).performClick();
        assertEquals(AlreadyAMember.class.getName(), Screens.next());
        a = Screens.open(GetStarted.class);
        a.findViewById(R.id.tvPolicy2).performClick();
        Activity policy = AppHost.next();
        assertEquals(PrivacyPolicy.class, policy.getClass());
        assertEquals("file:///android_asset/terms/terms.html", shadowOf((WebView) policy.findViewById(R.id.webview_terms)).getLastLoadedUrl());
        // open() throws if the asset is missing, so this checks that the loaded terms file exists.
        policy.getAssets().open("terms/terms.html").close();
        // Skip opens PickYourPlan without signing in and saves the source "skipSection".
        a.findViewById(R.id.btn_skip).performClick();
        assertEquals(PickYourPlan.class.getName(), Screens.next());
        assertFalse(AppHost.prefs().getBoolean("isLogin", false));
        assertEquals("skipSection", AppHost.prefs().getString("isFrom", ""));
    }
}
