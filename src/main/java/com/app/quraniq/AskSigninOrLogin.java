/*
 * Offers the two account paths and, whichever is tapped, finishes itself right after starting the
 * next screen, so Back from sign-up or sign-in leaves this screen out.
 */
package com.app.quraniq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.quraniq.util.AppData;

/**
 * Shown to someone without an account: sign up opens GetStarted, sign in opens AlreadyAMember.
 */
public class AskSigninOrLogin extends Activity implements View.OnClickListener {

    private Button btn_sign_up, btn_sign_in;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_signin_or_login);
        AppData.changeStatusBar(this);
        btn_sign_up = (Button) findViewById(R.id.btn_sign_up);
        btn_sign_in = (Button) findViewById(R.id.btn_sign_in);
        // One listener serves both buttons; onClick tells them apart by view id.
        btn_sign_up.setOnClickListener(this);
        btn_sign_in.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sign_up:
                startActivity(new Intent(this, GetStarted.class));
                // Finishing after the start removes this screen from the back stack.
                finish();
                break;
            case R.id.btn_sign_in:
                startActivity(new Intent(this, AlreadyAMember.class));
                finish();
                break;
            // Clicks from any other view fall through and change nothing.
            default:
                break;
        }
    }
}
