/*
 * Tests email sign-in on AlreadyAMember and password reset on ForgetPassword against the backend.
 * Before each test, the backend is reset and one account is made through sign-up and then signed
 * out. Every test therefore starts from a known user and empty preferences. Messages from the
 * app's own checks and from the server are read from the dialog that appears.
 */
package com.app.quraniq.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.app.quraniq.AlreadyAMember;
import com.app.quraniq.AppHost;
import com.app.quraniq.ForgetPassword;
import com.app.quraniq.PickYourPlan;
import com.app.quraniq.R;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void account() throws Exception {
        AppHost.startBackend();
        BackendServer.reset();
        Screens.account("Amina", "amina@example.com", "secret1");
    }

    /**
     * Fills both fields without submitting, so each test chooses how to click.
     */
    private Activity signIn(String email, String password) throws Exception {
        Activity a = Screens.open(AlreadyAMember.class);
        Screens.type(a, R.id.et_forgetPass, email);
        Screens.type(a, R.id.et_pass, password);
        return a;
    }

    @Test
    public void signInWithEmail() throws Exception {
        Screens.clickAndWait(signIn("amina@example.com", "secret1"), R.id.btn_done);
        assertEquals(PickYourPlan.class.getName(), Screens.next());
        // A successful sign-in saves isLogin, the source "direct" and the server's _id for the
        // user.
        assertTrue(AppHost.prefs().getBoolean("isLogin", false));
        assertEquals("direct", AppHost.prefs().getString("isFrom", ""));
        assertEquals(BackendServer.users().get(0).getString("_id"), AppHost.prefs().getString("id", ""));
    }

    @Test
    public void emptyFieldsPulseAndAWrongPasswordShowsTheServersMessage() throws Exception {
        Activity a = signIn("", "");
        // Empty fields are checked in order: the email container pulses first, then the password
        // container once the email is filled.
        assertTrue(Screens.pulses(a, R.id.btn_done, R.id.ll_emailcontainer));
        Screens.type(a, R.id.et_forgetPass, "amina@example.com");
        assertTrue(Screens.pulses(a, R.id.btn_done, R.id.ll_passcontainer));
        Screens.type(a, R.id.et_pass, "wrong");
        Screens.clickAndWait(a, R.id.btn_done);
        // The server's error text appears verbatim, and the user stays signed out.
        assertEquals("Error: Invalid email or password", Screens.dialog());
        assertFalse(AppHost.prefs().getBoolean("isLogin", false));
        a.findViewById(R.id.tv_forgetPassword).performClick();
        assertEquals(ForgetPassword.class.getName(), Screens.next());
    }

    @Test
    public void forgotPasswordMailsANewOneAndReturnsToSignIn() throws Exception {
        Activity a = Screens.open(ForgetPassword.class);
        Screens.type(a, R.id.et_forgetPass, "amina@example.com");
        Screens.clickAndWait(a, R.id.btn_done);
        assertEquals("Success: A temporary password has been sent to your email", Screens.dialog());
        // Advances the main looper by 1.5 seconds so the delayed task that closes ForgetPassword
        // and opens AlreadyAMember runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(a.isFinishing());
        assertEquals(AlreadyAMember.class.getName(), Screens.next());
        // The backend records the sent mail, and its recipient is the account's email.
        assertEquals("amina@example.com", BackendServer.mails().get(0).getString("to"));
    }

    @Test
    public void forgotPasswordChecksTheEmail() throws Exception {
        Activity a = Screens.open(ForgetPassword.class);
        assertTrue(Screens.pulses(a, R.id.btn_done, R.id.ll_emailcontainer));
        // "amina@" is rejected as an invalid email, while a well-formed unknown address gets the
        // server's not-found message.
        Screens.type(a, R.id.et_forgetPass, "amina@");
        Screens.clickAndWait(a, R.id.btn_done);
        assertEquals("Invalid Email: Email address is not valid. Please enter valid email address", Screens.dialog());
        Screens.type(a, R.id.et_forgetPass, "nobody@example.com");
        Screens.clickAndWait(a, R.id.btn_done);
        assertEquals("Error: No account was found with this email address", Screens.dialog());
        assertEquals(0, BackendServer.mails().size());
    }
}
