/*
 * Introductory screen that slides in from the right, fills three text blocks with HTML-formatted
 * welcome copy, and applies three weights of one typeface. Its one button opens GetStarted and
 * finishes this screen. Back navigation plays the reverse slide.
 */
package com.app.quraniq;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.quraniq.util.AppData;

public class WelcomeScreen extends Activity implements View.OnClickListener {

    private TextView tv_first_content, tv_second_content, tv_third_content;
    private Button btn_start_learning;
    private Typeface mFaces500, mFaces700, mFaces900;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_screen);
        // Sets the entry animation for this screen; onBackPressed uses the mirrored pair.
        overridePendingTransition(R.anim.in_right, R.anim.out_left);
        AppData.changeStatusBar(this);
        init();
        setFontsOnWidgets();

        // Html.fromHtml reads the <b> and <br> tags as bold text and line breaks. The newline and
        // indentation inside the third string collapse into one space, because HTML treats runs of
        // whitespace as a single space.
        tv_first_content.setText(Html.fromHtml("<b>Your journey towards understanding the Quran. " +
                "Make procrastination productive with Quran IQ. </b>"));
        tv_second_content.setText(Html.fromHtml("Quran IQ is a compelling platform for strengthening your understanding of the Quran " +
                "and specifically designed so you have fun while you learn, whilst  advancing through lessons and competing with friends. " +
                "<br><br>To get access, sign up and then begin your lesson and start learning."));
        tv_third_content.setText(Html.fromHtml("It's that simple. Hope you enjoy the Quran IQ experience\n" +
                "        and don't forget to review :)"));

    }

    private void init() {
        preferences = getSharedPreferences("QuranIQ_pre", MODE_PRIVATE);
        tv_first_content = (TextView) findViewById(R.id.tv_first_content);
        tv_second_content = (TextView) findViewById(R.id.tv_second_content);
        tv_third_content = (TextView) findViewById(R.id.tv_third_content);
        btn_start_learning = (Button) findViewById(R.id.btn_start_learning);
        btn_start_learning.setOnClickListener(this);

        mFaces500 = Typeface.createFromAsset(getAssets(), "MuseoSans_500.otf");
        mFaces700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");
        mFaces900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");
    }

    private void setFontsOnWidgets() {
        tv_first_content.setTypeface(mFaces900);
        tv_second_content.setTypeface(mFaces500);
        tv_third_content.setTypeface(mFaces900);
        btn_start_learning.setTypeface(mFaces900);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start_learning:
                // finish removes this screen from the back stack, so pressing back in GetStarted
                // does not return here.
                startActivity(new Intent(this, GetStarted.class));
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_left, R.anim.out_right);
    }
}
