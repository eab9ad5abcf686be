/*
 * Asks whether the user enjoys the app and acts on the answer: yes opens the store listing, no
 * moves to LessonFeedback, and skip returns to Lesson. init binds the views and registers this
 * activity as the click listener for all three, and setFontsOnWidgets then applies the three font
 * weights. onCreate must call init first, because setFontsOnWidgets uses the views and fonts that
 * init assigns.
 */
package com.app.quraniq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.quraniq.util.AppData;

public class ReviewQuranIQ extends Activity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

    private Activity activity;
    private TextView tv_review_header, tv_review_detail, tv_review_description, tv_review_skip;
    private Button btn_review_yes, btn_review_no;
    private Typeface mFaces700, mFaces900, mFaces500;
    private String packageName = "com.app.quraniq";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_quran_iq);
        init();
        setFontsOnWidgets();
    }

    private void init() {
        tv_review_header = (TextView) findViewById(R.id.tv_review_header);
        tv_review_detail = (TextView) findViewById(R.id.tv_review_detail);
        tv_review_description = (TextView) findViewById(R.id.tv_review_description);
        tv_review_skip = (TextView) findViewById(R.id.tv_review_skip);
        btn_review_yes = (Button) findViewById(R.id.btn_review_yes);
        btn_review_no = (Button) findViewById(R.id.btn_review_no);
        btn_review_no.setOnClickListener(this);
        btn_review_yes.setOnClickListener(this);
        tv_review_skip.setOnClickListener(this);
        mFaces700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");// font family 700
        mFaces900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");// font family 900
        mFaces500 = Typeface.createFromAsset(getAssets(), "MuseoSans_500.otf");
        activity = ReviewQuranIQ.this;
    }

    private void setFontsOnWidgets() {
        tv_review_header.setTypeface(mFaces900);
        tv_review_detail.setTypeface(mFaces900);
        tv_review_description.setTypeface(mFaces500);
        tv_review_skip.setTypeface(mFaces700);
        btn_review_yes.setTypeface(mFaces700);
        btn_review_no.setTypeface(mFaces700);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_review_yes:
                // This activity is not finished, so coming back from the store shows this prompt
                // again.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.app.quraniq&hl=en")));
                break;
            case R.id.btn_review_no:
                // A negative answer replaces this screen with LessonFeedback.
                startActivity(new Intent(activity, LessonFeedback.class));
                finish();
                break;
            case R.id.tv_review_skip:
                // Skip clears the life count and sets AppData.is_from_overview to true before
                // Lesson opens and this screen closes.
                AppData.countLives = 0;
                AppData.is_from_overview = true;
                startActivity(new Intent(activity, Lesson.class));
                finish();
                break;
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

    }
}
