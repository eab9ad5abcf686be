/*
 * Shows a form where the user types free-text feedback and posts it to the server. init binds the
 * views, the shared preferences, the connectivity checker and two typefaces, and setFontsOnWidgets
 * then applies those typefaces. Tapping send in onClick checks for a connection and non-empty
 * text, creates the spinner kept in spdialog, and calls sendFeedback. Each response callback
 * dismisses that spinner. The success dialog's OK button leaves the screen through onBackPressed,
 * which plays a slide-out animation.
 */
package com.app.quraniq;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.quraniq.util.AppData;
import com.app.quraniq.util.CheckInternetConnection;
import com.app.quraniq.util.MyDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import dmax.dialog.SpotsDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedback extends Activity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_user_feedback_header, tv_user_feedback_detail, tv_user_feedback_description, tv_user_feedback_skip;
    private EditText et_user_feedback;
    private Button btn_send_feedback;
    private Typeface mFaces700, mFaces900;
    private CheckInternetConnection checkInternetConnection;
    private SharedPreferences sp;
    /**
     * Progress spinner shared between onClick and the response callbacks; a new one is made on
     * each accepted send, and it stays null until the first one.
     */
    private SpotsDialog spdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        // init must come first because setFontsOnWidgets uses the views and typefaces that init
        // assigns.
        init();
        setFontsOnWidgets();
    }

    private void init() {
        tv_user_feedback_header = (TextView) findViewById(R.id.tv_user_feedback_header);
        tv_user_feedback_detail = (TextView) findViewById(R.id.tv_user_feedback_detail);
        tv_user_feedback_description = (TextView) findViewById(R.id.tv_user_feedback_description);
        tv_user_feedback_skip = (TextView) findViewById(R.id.tv_user_feedback_skip);
        btn_send_feedback = (Button) findViewById(R.id.btn_send_feedback);
        et_user_feedback = (EditText) findViewById(R.id.et_user_feedback);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        // The same preferences file holds the logged-in user's id under "id", which sendFeedback
        // reads when it builds the request.
        sp = getSharedPreferences("QuranIQ_pre", MODE_PRIVATE);
        checkInternetConnection = new CheckInternetConnection(this);
        iv_back.setOnClickListener(this);
        btn_send_feedback.setOnClickListener(this);
        mFaces700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");
        mFaces900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");
    }

    private void setFontsOnWidgets() {
        tv_user_feedback_header.setTypeface(mFaces900);
        tv_user_feedback_detail.setTypeface(mFaces900);
        tv_user_feedback_description.setTypeface(mFaces700);
        tv_user_feedback_skip.setTypeface(mFaces700);
        btn_send_feedback.setTypeface(mFaces700);
    }

    private void sendFeedback(String feedback) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // If no id is stored, an empty string is sent as user_id; rating is always sent as an
        // empty value.
        params.put("user_id", sp.getString("id", ""));
        params.put("feedback_data", feedback);
        params.put("rating", "");
        System.out.println("--params sendFeedback " + params.toString());
        // The form parameters are posted to the base URL plus "/sendFeedback", and the reply
        // arrives as a string in one of the two callbacks below.
        client.post(AppData.BASE_URL_QURAN_IQ + "/sendFeedback", params, new AsyncHttpResponseHandler() {
            @Deprecated
            @Override
            public void onSuccess(final int statusCode, final String content) {
                super.onSuccess(statusCode, content);
                System.out.println("--response sendFeedback " + content);
                try {
                    JSONObject jsonObj = new JSONObject(content);
                    String status = jsonObj.getString("status");
                    String msg = jsonObj.getString("msg");
                    // Status is compared case-insensitively. "msg" is read before this check, so a
                    // reply without it throws JSONException and gets the failure toast below.
                    if (status.equalsIgnoreCase("Success")) {
                        // On success the thank-you dialog is shown first and the spinner is closed
                        // behind it.
                        final MyDialog dialog = new MyDialog(UserFeedback.this, getResources().getString(R.string.feedback_title), getResources().getString(R.string.feedback_thanks));
                        dialog.show();
                        spdialog.dismiss();
                        // The OK button is looked up inside the dialog's own view, so the dialog
                        // layout must contain btn_ok; tapping it closes both dialogs and returns
                        // to the previous screen.
                        Button btn = (Button) dialog.findViewById(R.id.btn_ok);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                dialog.dismiss();
                                spdialog.dismiss();
                                onBackPressed();
                            }
                        });
                    } else {
                        // Any other status shows the server's msg text under an error title and
                        // leaves the form open, so the user can send again.
                        new MyDialog(UserFeedback.this, getResources().getString(R.string.get_started_error), msg).show();
                        spdialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    spdialog.dismiss();
                    Toast.makeText(UserFeedback.this, R.string.some_thing_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }

            @Deprecated
            @Override
            public void onFailure(final Throwable error, final String content) {
                super.onFailure(error, content);
                // content can be null on a failed request; appending "" turns it into the text
                // "null" for the log.
                Log.i("-Failure Content--", content + "");
                spdialog.dismiss();
                Toast.makeText(UserFeedback.this, R.string.some_thing_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so that finishing this screen uses the left-to-right
        // slide and not the default transition.
        overridePendingTransition(R.anim.in_left, R.anim.out_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.btn_send_feedback:
                // equalsIgnoreCase("") is true only for an empty string, so text made only of
                // spaces is still sent. No connection and an empty field both show the same
                // generic toast.
                if (checkInternetConnection.isConnectedToInternet() && !et_user_feedback.getText().toString().equalsIgnoreCase("")) {
                    // A new spinner is built on every accepted tap, replacing the reference the
                    // callbacks will dismiss.
                    spdialog = new SpotsDialog(this, getResources().getString(R.string.feedback_please_wait));
                    spdialog.show();
                    sendFeedback(et_user_feedback.getText().toString());
                } else {
                    Toast.makeText(this, R.string.some_thing_went_wrong, Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }
}
