/*
 * Tests the Setting screen against a local backend that AppHost starts. Before each test, signIn
 * signs a fresh user up over HTTP, stores the returned fields in the app's preferences, and
 * Setting is built on that state. Tests tap the screen's views and dialogs, then check the views,
 * the preferences, the started intents and the backend's user record, polling for values that
 * arrive after background requests. The static user field is set in setUp and read by server, so
 * server can match a record only after setUp has run.
 */
package com.app.quraniq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.quraniq.util.AppData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Scanner;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Holds the user from the latest signIn; server matches records by its _id.
     */
    static JSONObject user;

    /** Signs a new user up on the backend replacement and stores it as AlreadyAMember's sign-in does. */
    static JSONObject signIn() throws Exception {
        // The backend is started before the signup request is posted.
        AppHost.startBackend();
        // Static fields keep their values between tests in the same JVM, so these AppData flags
        // are reset before each sign-in.
        AppData.imagePath = "";
        AppData.isFromSetting = false;
        AppData.isFromSetting_language = false;
        // nanoTime makes each signup's email distinct, so repeated signups in one run don't reuse
        // an address.
        String email = "u" + System.nanoTime() + "@example.com";
        // Form values are URL-encoded by hand where needed (%2B is '+'), and the user comes from
        // the response's userData object.
        JSONObject u = new JSONObject(post("signup", "email=" + email + "&password=secret1&first_name="
                + URLEncoder.encode("Amina Khan", "UTF-8") + "&phone=%2B15551230000&country_code=%2B1&app_id=3"
                + "&login_device=android&request_type=signup")).getJSONObject("userData");
        // These keys are the ones the Setting screen and the tests read back. The Beginner plan
        // and the "yes" first-time flags set the state the tests expect, and commit stores them
        // synchronously before Setting is built.
        AppHost.prefs().edit().putBoolean("isLogin", true).putString("id", u.getString("_id"))
                .putString("email", u.getString("email")).putString("first_name", u.getString("first_name"))
                .putString("image", u.getString("image")).putString("phone_number", u.getString("phone"))
                .putString("amount", u.getString("amount")).putString("reminder", u.getString("reminder"))
                .putString("friend_request_email_notification", u.getString("friend_request_email_notification"))
                .putString("friend_request_push_notification", u.getString("friend_request_push_notification"))
                .putString("plan", "Beginner").putString("isWelcomeScreenFirstTime", "yes")
                .putString("isFirstTimeLoginIntoApp", "yes").commit();
        return u;
    }

    static String post(String call, String form) throws Exception {
        // The call name is appended to AppData.BASE_URL_QURAN_IQ, and the body is sent
        // form-encoded with a Basic authorization header.
        HttpURLConnection c = (HttpURLConnection) new URL(AppData.BASE_URL_QURAN_IQ + "/" + call).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                "YOUR_API_USERNAME:YOUR_API_PASSWORD".getBytes(StandardCharsets.UTF_8)));
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is written and its stream closed before the response is read.
        // HttpURLConnection's getInputStream throws for error statuses, which fails the calling
        // test.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes the whole response one token, so next() returns the full
            // body.
            return s.useDelimiter("\\A").next();
        }
    }

    /** The backend replacement's stored user, as the server now holds it. */
    static JSONObject server() throws Exception {
        // A linear scan over the backend's users by _id returns the live record, so later reads
        // see updates; it returns null when no record matches.
        for (JSONObject u : backend.BackendServer.users()) {
            if (u.getString("_id").equals(user.getString("_id"))) {
                return u;
            }
        }
        return null;
    }

    static void waitFor(Callable<Boolean> c) throws Exception {
        AppHost.waitFor(c);
    }

    static void waitForToast(final String text) throws Exception {
        // Comparing as text.equals(...) keeps the check false, not throwing, while no toast has
        // appeared yet.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void waitForServer(final String field, final String value) throws Exception {
        // Polls the backend's record until the field holds the value, since updates are sent in
        // the background.
        waitFor(() -> value.equals(server().getString(field)));
    }

    /** The first view under root showing text (buttons of dialogs the app builds in code). */
    static String started() throws Exception {
        // Returns the class name of the component in the next intent AppHost reports as started.
        return AppHost.nextIntent().getComponent().getClassName();
    }

    /**
     * The controller is kept so a test can pause and resume the same Setting instance.
     */
    private ActivityController<Setting> controller;
    private Setting setting;

    @Before
    public void setUp() throws Exception {
        user = signIn();
        // setup() takes the activity through create, start and resume, so its views are filled
        // from the stored preferences.
        controller = Robolectric.buildActivity(Setting.class, new Intent()).setup();
        setting = controller.get();
    }

    private String text(int id) {
        return ((TextView) setting.findViewById(id)).getText().toString();
    }

    private int image(int id) {
        // The drawable's shadow reports the resource id it was created from, so tests can compare
        // it with R.drawable ids.
        return shadowOf(((android.widget.ImageView) setting.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheUsersProfilePlanAndReminder() throws Exception {
        assertEquals("Amina Khan", text(R.id.tvUsername));
        assertEquals(user.getString("email"), text(R.id.tvEmail));
        assertEquals("+15551230000", text(R.id.tv_phone_number));
        assertEquals(R.drawable.dummy_person, image(R.id.ivUser));
        // The plan is shown in parentheses, built from the stored plan.
        assertEquals("(Beginner)", text(R.id.tv_goals));
        assertEquals("Reminder daily", text(R.id.tv_reminderr));
        assertEquals(R.drawable.switch_on, image(R.id.iv_reminder));
        assertEquals(R.drawable.email_enabled_btn, image(R.id.iv_email));
        assertEquals(R.drawable.sms_enabled_btn, image(R.id.iv_notification));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.rl_top_panel).getVisibility());
    }

    private Dialog openPasswordDialog(String current, String next, String confirm) {
        // Opens the dialog and fills its three fields without submitting, so each test decides
        // when to tap Submit.
        setting.findViewById(R.id.changePassword_button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etCurrentPass)).setText(current);
        ((EditText) d.findViewById(R.id.etNewPass)).setText(next);
        ((EditText) d.findViewById(R.id.etConfirmPass)).setText(confirm);
        return d;
    }

    @Test
    public void changesThePasswordOnTheServer() throws Exception {
        String before = server().getString("password");
        Dialog d = openPasswordDialog("secret1", "newpass", "newpass");
        // The match label is updated as the fields change, before any submit.
        assertEquals("Password Matched", ((TextView) d.findViewById(R.id.tvCnfrmPass)).getText().toString());
        d.findViewById(R.id.btnSubmit).performClick();
        waitForToast("Password changed successfully");
        assertFalse(d.isShowing());
        // The stored password must differ from before; the test compares stored values and never
        // the typed text.
        assertFalse(before.equals(server().getString("password")));
    }

    @Test
    public void passwordChecksPulseDisableAndShowTheServersMessage() throws Exception {
        Dialog d = openPasswordDialog("", "", "");
        // An empty submit focuses the current-password field and shows no toast.
        d.findViewById(R.id.btnSubmit).performClick();
        assertTrue(d.findViewById(R.id.etCurrentPass).isFocused());
        assertNull(ShadowToast.getTextOfLatestToast());

        ((EditText) d.findViewById(R.id.etNewPass)).setText("abc");
        ((EditText) d.findViewById(R.id.etConfirmPass)).setText("abd");
        // Mismatched confirmation disables Submit, and an empty confirmation keeps it disabled.
        assertFalse(d.findViewById(R.id.btnSubmit).isEnabled());
        assertEquals("Password does not Matched", ((TextView) d.findViewById(R.id.tvCnfrmPass)).getText().toString());
        ((EditText) d.findViewById(R.id.etConfirmPass)).setText("");
        assertFalse(d.findViewById(R.id.btnSubmit).isEnabled());

        ((EditText) d.findViewById(R.id.etCurrentPass)).setText("wrong");
        ((EditText) d.findViewById(R.id.etConfirmPass)).setText("abc");
        // With matching new passwords Submit is enabled even though the current password is wrong;
        // the rejection comes back from the server as a toast.
        assertTrue(d.findViewById(R.id.btnSubmit).isEnabled());
        d.findViewById(R.id.btnSubmit).performClick();
        waitForToast("Current password is incorrect");
    }

    @Test
    public void savesThePhoneNumberWithThePickedCountryCode() throws Exception {
        setting.findViewById(R.id.edit_profile).performClick();
        Dialog phone = ShadowDialog.getLatestDialog();
        EditText code = (EditText) phone.findViewById(R.id.et_code);
        assertEquals("+1", code.getText().toString());
        // Tapping the code field opens the country picker, and the filter narrows the list so
        // position 0 holds the filtered country.
        code.performClick();
        Dialog countries = ShadowDialog.getLatestDialog();
        ((EditText) countries.findViewById(R.id.etFilter)).setText("Pakistan");
        ListView list = (ListView) countries.findViewById(R.id.lvContries);
        list.performItemClick(null, 0, 0);
        assertEquals("+92", code.getText().toString());
        ((EditText) phone.findViewById(R.id.et_phone)).setText("3001234567");
        phone.findViewById(R.id.btn_save).performClick();
        waitForToast("Phone Number Updated Successfully !");
        // The shown and stored number is the picked code followed by the digits: "+92" +
        // "3001234567".
        assertEquals("+923001234567", text(R.id.tv_phone_number));
        assertEquals("+923001234567", AppHost.prefs().getString("phone_number", ""));
        assertEquals("+92", server().getString("country_code"));
        assertFalse(phone.isShowing());
    }

    @Test
    public void reminderAndNotificationSwitchesAreStoredAndSent() throws Exception {
        setting.findViewById(R.id.iv_reminder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_weekly).performClick();
        assertEquals("Reminder (Weekly)", text(R.id.tv_reminderr));
        // The reminder is sent in the background, so the server value is polled.
        waitForServer("reminder", "weekly");

        setting.findViewById(R.id.iv_reminder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_trun_off).performClick();
        assertEquals("Reminder", text(R.id.tv_reminderr));
        assertEquals(R.drawable.switch_off, image(R.id.iv_reminder));
        waitForServer("reminder", "off");

        setting.findViewById(R.id.iv_email).performClick();
        assertEquals(R.drawable.email_disabed_btn, image(R.id.iv_email));
        waitForServer("friend_request_email_notification", "0");
        setting.findViewById(R.id.iv_notification).performClick();
        assertEquals(R.drawable.sms_disabled_btn, image(R.id.iv_notification));
        waitForServer("friend_request_push_notification", "0");
        setting.findViewById(R.id.iv_email).performClick();
        waitForServer("friend_request_email_notification", "1");
        // Toggling the notifications leaves the stored reminder at off.
        assertEquals("off", server().getString("reminder"));

        SharedPreferences p = AppHost.prefs();
        assertEquals("off", p.getString("reminder", ""));
        assertEquals("0", p.getString("friend_request_push_notification", ""));
        // A new Setting built from the stored preferences shows the off reminder.
        Setting again = Robolectric.buildActivity(Setting.class, new Intent()).setup().get();
        assertEquals("Reminder off", ((TextView) again.findViewById(R.id.tv_reminderr)).getText().toString());
    }

    @Test
    public void changeLevelOpensPickYourPlanAndReturns() throws Exception {
        setting.findViewById(R.id.tv_change_levels).performClick();
        // Setting finishes as PickYourPlan opens, and going back from the plan screen brings
        // Setting back showing the newly picked plan.
        assertTrue(setting.isFinishing());
        Activity plan = AppHost.next();
        assertEquals(PickYourPlan.class, plan.getClass());
        plan.findViewById(R.id.ivAdvanced).performClick();
        plan.onBackPressed();
        Activity back = AppHost.next();
        assertEquals(Setting.class, back.getClass());
        assertEquals("(Advanced)", ((TextView) back.findViewById(R.id.tv_goals)).getText().toString());
    }

    @Test
    public void upgradeOpensBillingWhichReportsNothingBought() throws Exception {
        setting.findViewById(R.id.btn_updrage_now).performClick();
        Activity billing = AppHost.next();
        assertTrue(AppHost.texts(billing.getWindow().getDecorView()).contains(billing.getString(R.string.billing_nothing_bought)));
        billing.findViewById(R.id.btn_buy).performClick();
        assertEquals(billing.getString(R.string.billing_nothing_bought), ShadowToast.getTextOfLatestToast());
        // Nothing was bought, so the stored amount stays "0".
        assertEquals("0", AppHost.prefs().getString("amount", ""));

        setting.findViewById(R.id.showPurchasePopup_button).performClick();
        assertEquals(com.app.quraniq.inappbilling.InAppBillingActivity.class.getName(), started());
    }

    @Test
    public void languageIsStoredAndSettingsComesBack() throws Exception {
        setting.findViewById(R.id.tv_change_language).performClick();
        Activity language = AppHost.next();
        assertEquals(SelectYourLanguage.class, language.getClass());
        language.findViewById(R.id.tv_urdu).performClick();
        // The language is stored at once, and the language screen finishes without starting
        // another activity.
        assertEquals("urdu", AppHost.prefs().getString("selected_language", ""));
        assertTrue(language.isFinishing());
        assertNull(shadowOf(language).getNextStartedActivity());
    }

    @Test
    public void editProfileIsPrefilledAndUpdatesTheServer() throws Exception {
        setting.findViewById(R.id.ivUser).performClick();
        Activity edit = AppHost.next();
        assertEquals(EditProfile.class, edit.getClass());
        EditText name = (EditText) edit.findViewById(R.id.et_user_name);
        assertEquals("Amina Khan", name.getText().toString());
        assertEquals(user.getString("email"), ((EditText) edit.findViewById(R.id.et_email)).getText().toString());
        // The stored "+15551230000" is shown split into the "+1" code and the number's remaining
        // digits.
        assertEquals("+1", ((EditText) edit.findViewById(R.id.et_cont_code)).getText().toString());
        assertEquals("5551230000", ((EditText) edit.findViewById(R.id.et_phone)).getText().toString());
        name.setText("Amina K.");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("5550001111");
        edit.findViewById(R.id.tvUpdateProfile).performClick();
        waitForToast("Profile Updated Successfully !");
        assertEquals("Amina K.", server().getString("first_name"));
        // The backend stores the phone as the code and number joined.
        assertEquals("+15550001111", server().getString("phone"));
    }

    @Test
    public void editingOnlyTheNameKeepsThePhoneAndShowsTheNewName() throws Exception {
        setting.findViewById(R.id.ivUser).performClick();
        Activity edit = AppHost.next();
        ((EditText) edit.findViewById(R.id.et_user_name)).setText("Amina K.");
        edit.findViewById(R.id.tvUpdateProfile).performClick();
        waitForToast("Profile Updated Successfully !");
        assertEquals("+15551230000", server().getString("phone"));
        assertEquals("+1", server().getString("country_code"));
        assertEquals("Amina K.", AppHost.prefs().getString("first_name", ""));
        // Pausing and resuming makes Setting read the stored name again.
        controller.pause().resume();
        assertEquals("Amina K.", text(R.id.tvUsername));

        // A user without a phone keeps none.
        server().put("phone", "");
        AppHost.prefs().edit().putString("phone_number", "").commit();
        // Resetting the toast keeps the wait below from matching the earlier success toast.
        ShadowToast.reset();
        Robolectric.buildActivity(EditProfile.class, new Intent()).setup().get().findViewById(R.id.tvUpdateProfile).performClick();
        waitForToast("Profile Updated Successfully !");
        assertEquals("", server().getString("phone"));
        assertEquals("", AppHost.prefs().getString("phone_number", ""));
    }

    @Test
    public void shareGooglePlusAndReviewStartTheirIntents() throws Exception {
        setting.findViewById(R.id.shareIQWithFriends_button).performClick();
        Intent chooser = AppHost.nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, which is read back from EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.app.quraniq"));

        setting.findViewById(R.id.ll_google_plus).performClick();
        Intent plus = AppHost.nextIntent();
        assertEquals(Intent.ACTION_SEND, plus.getAction());
        assertTrue(plus.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.app.quraniq&hl=en"));

        setting.findViewById(R.id.reviewOnAppStore_button).performClick();
        Intent review = AppHost.nextIntent();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.app.quraniq&hl=en", review.getDataString());
    }

    @Test
    public void signOutTellsTheServerClearsPrefsAndClosesHome() throws Exception {
        // A plain activity stands in Advanced.activity, so the test can see that signing out
        // finishes it.
        Advanced.activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh signup leaves login_status at "1" on the backend.
        assertEquals("1", server().getString("login_status"));
        setting.findViewById(R.id.signOut_button).performClick();
        View yes = AppHost.withText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "YES");
        yes.performClick();
        assertEquals(AskSigninOrLogin.class.getName(), started());
        assertTrue(setting.isFinishing());
        assertTrue(Advanced.activity.isFinishing());
        SharedPreferences p = AppHost.prefs();
        // Signing out clears the id and the isLogin flag but keeps both first-time flags at "yes".
        assertEquals("", p.getString("id", ""));
        assertFalse(p.getBoolean("isLogin", true));
        assertEquals("yes", p.getString("isWelcomeScreenFirstTime", ""));
        assertEquals("yes", p.getString("isFirstTimeLoginIntoApp", ""));
        // The sign-out reaches the backend in the background, so its login_status is polled until
        // it reads "0".
        waitForServer("login_status", "0");
    }

    @Test
    public void signOutNoKeepsTheUserSignedIn() throws Exception {
        setting.findViewById(R.id.signOut_button).performClick();
        // NO closes the dialog without finishing Setting or changing the stored sign-in.
        AppHost.withText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "NO").performClick();
        assertFalse(setting.isFinishing());
        assertTrue(AppHost.prefs().getBoolean("isLogin", false));
    }
}
