/*
 * Opens the chooser that asks whether to sign up or sign in, taps one button and checks that the
 * chooser finishes and which activity it starts. Each call to open builds a fresh chooser and
 * takes the newest started intent, so the second tap is checked on its own.
 */
package com.app.quraniq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AskSigninOrLoginTest {

    private String open(int button) throws Exception {
        Activity ask = AppHost.start(new Intent().setClassName("com.app.quraniq", AskSigninOrLogin.class.getName()));
        ask.findViewById(button).performClick();
        assertTrue(ask.isFinishing());
        return AppHost.nextIntent().getComponent().getClassName();
    }

    @Test
    public void offersSignUpAndSignIn() throws Exception {
        assertEquals(GetStarted.class.getName(), open(R.id.btn_sign_up));
        assertEquals(AlreadyAMember.class.getName(), open(R.id.btn_sign_in));
    }
}
