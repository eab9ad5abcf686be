/*
 * Collects a star rating and written feedback and routes the user back to Lesson. Low ratings go
 * to the server through sendFeedback, while a rating of 4 or more opens the app's store listing,
 * either as soon as the bar crosses 4 or when Send is pressed. rating_bar_value is shared between
 * the rating listener and the Send handler and holds 0 until the bar reports a change. Send and
 * Skip both set AppData.countLives to 0.
 */
package com.app.quraniq;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.quraniq.util.AppData;
import com.app.quraniq.util.SetFont;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RateYourExperience extends Activity {

    private Button btn_rate_exper, btn_rate_skip;
    private Typeface mFont700, mFont900;

    /**
     * Stays 0 until the bar reports a change, so Send without touching the bar posts a rating of
     * "0.0".
     */
    private float rating_bar_value = 0;
    private RatingBar ratingBar;
    private SharedPreferences sp = null;
    private EditText etFeedback;
    private String packageName = "com.app.quraniq";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_your_experience);
        init();
        AppData.changeStatusBar(RateYourExperience.this);
        sp.getString("totalFeedback", "");
        btn_rate_exper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The text is compared as typed, so feedback made only of spaces passes this
                // check.
                if (etFeedback.getText().toString().equals("")) {
                    Toast.makeText(RateYourExperience.this, R.string.rate_experience_empty_field_not_allowed, Toast.LENGTH_LONG).show();
                } else {
                    // A rating below 4, e.g. 3.5, is sent as feedback. The change listener opens
                    // the store only when the rating reaches 4.
                    if (rating_bar_value < 4) {
                        sendFeedback(sp.getString("id", ""), etFeedback.getText().toString(), rating_bar_value);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.app.quraniq&hl=en")));
                    }
                    // Reset on both paths right away, before any feedback request has answered.
                    AppData.countLives = 0;
                }
            }
        });

        btn_rate_skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skip sends nothing and goes straight back to Lesson.
                AppData.countLives = 0;
                startActivity(new Intent(RateYourExperience.this, Lesson.class));
                finish();
            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser is not checked. A change from below 4 to 4 or more, the ratings that
                // Send does not send as feedback, opens the store listing once.
                if (rating >= 4 && rating_bar_value < 4) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.app.quraniq&hl=en")));
                }
                rating_bar_value = rating;
            }
        });
    }

    public void backFromRateExperience(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; Lesson is then started explicitly,
        // so back leads to Lesson rather than to whatever screen lay beneath.
        super.onBackPressed();
        startActivity(new Intent(RateYourExperience.this, Lesson.class));
        finish();
    }

    private void init() {
        btn_rate_exper = (Button) findViewById(R.id.btnSendRate);
        btn_rate_skip = (Button) findViewById(R.id.btnSkipRate);
        etFeedback = (EditText) findViewById(R.id.et_review);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar1);
        mFont700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");// font family 700
        mFont900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");// font family 900
        sp = getSharedPreferences("QuranIQ_pre", MODE_PRIVATE);
        RelativeLayout rlRateExperience = (RelativeLayout) findViewById(R.id.root);
        new SetFont().setFont(rlRateExperience, mFont900);
    }

    /**
     * Posts the user id, feedback text and rating to the sendFeedback endpoint with AppData's
     * headers. The float rating is turned into a string, e.g. 3.5f becomes "3.5" and 2f becomes
     * "2.0".
     */
    private void sendFeedback(String user_id, String review, float rating) {
        AsyncHttpClient mClient = new AsyncHttpClient();
        RequestParams param = new RequestParams();
        param.put("user_id", user_id);
        param.put("feedback_data", review);
        param.put("rating", "" + rating);
        mClient.post(this, AppData.BASE_URL_QURAN_IQ + "/sendFeedback", AppData.getHeader(), param, null, new AsyncHttpResponseHandler() {

            @Deprecated
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.i("---", "" + content);
                try {
                    JSONObject jLesson = new JSONObject(content);
                    String status = jLesson.getString("status");
                    String msg = jLesson.getString("msg");
                    // Both outcomes show the server's msg, reset AppData and return to Lesson;
                    // only the order of finish and resetAppFields differs. A reply lacking status
                    // or msg throws into the catch and leaves the user on this screen.
                    if (status.equalsIgnoreCase("Success")) {
                        Toast.makeText(RateYourExperience.this, "" + msg, Toast.LENGTH_LONG).show();
                        startActivity(new Intent(RateYourExperience.this, Lesson.class));
                        finish();
                        AppData.resetAppFields();
                    } else {
                        Toast.makeText(RateYourExperience.this, "" + msg, Toast.LENGTH_LONG).show();
                        AppData.resetAppFields();
                        startActivity(new Intent(RateYourExperience.this, Lesson.class));
                        finish();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Deprecated
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // On a network or HTTP failure the screen stays open with the typed feedback, so
                // Send can be pressed again.
                Toast.makeText(RateYourExperience.this, R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();
            }
        });
    }
}
