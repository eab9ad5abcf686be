/*
 * Lets the user choose between the Beginner and Advanced plans and then go on to daily goal setup.
 * The choice is kept in two places that must stay in step, the "plan" key of the "QuranIQ_pre"
 * preferences and AppData.is_advance, and both setPlan and onClick write the two together.
 * onCreate also resizes the plan images on two exact screen widths, asks the server whether an app
 * update exists, and stores a default daily goal. Back leads on to Setting only when
 * AppData.isFromProgressActivity was set before this screen opened.
 */
package com.app.quraniq;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.quraniq.resolution.CheckScreenSize;
import com.app.quraniq.util.AppData;
import com.app.quraniq.util.SetFont;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class PickYourPlan extends Activity implements View.OnClickListener {

    private TextView tvBeginner, tvAdvanced, tv_pick_your_plan_header, tv_beginer_description, tv_advance_description;
    private Button btn_done;
    private ImageView ivBeginner, ivAdvanced;
    private SharedPreferences sharedPreferences;
    /**
     * One editor serves the whole activity; each change is followed by commit, which writes
     * synchronously.
     */
    private SharedPreferences.Editor editor;
    private Activity activity;
    private Typeface mFont700, mFont900;
    private CheckScreenSize checkScreenSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_your_plan);
        overridePendingTransition(R.anim.in_right, R.anim.out_left);
        AppData.changeStatusBar(PickYourPlan.this);
        init();
        setFontsOnWidgets();
        setPlan();
        // Only widths of exactly 1440 or 720 get fixed square sizes, 600 or 300 pixels. Any other
        // width keeps the sizes from the layout.
        if (checkScreenSize.getScreenWidth() == 1440) {
            ViewGroup.LayoutParams layoutParams = ivBeginner.getLayoutParams();
            layoutParams.width = 600;
            layoutParams.height = 600;
            ivBeginner.setLayoutParams(layoutParams);

            layoutParams = ivAdvanced.getLayoutParams();
            layoutParams.width = 600;
            layoutParams.height = 600;
            ivAdvanced.setLayoutParams(layoutParams);
        } else if (checkScreenSize.getScreenWidth() == 720) {
            ViewGroup.LayoutParams layoutParams = ivBeginner.getLayoutParams();
            layoutParams.width = 300;
            layoutParams.height = 300;
            ivBeginner.setLayoutParams(layoutParams);

            layoutParams = ivAdvanced.getLayoutParams();
            layoutParams.width = 300;
            layoutParams.height = 300;
            ivAdvanced.setLayoutParams(layoutParams);
        }

        //call on app resume api
        onAppResume(sharedPreferences.getString("id", ""), 79);

        //set default daily goal
        editor.putString("goal", sharedPreferences.getString("goal", "60"));
        // Only a missing "goal" becomes "60"; a goal chosen earlier is kept.
        editor.commit();
    }

    /**
     * Must run before setFontsOnWidgets and setPlan, which use the views, fonts, preferences and
     * editor assigned here. The root layout goes to SetFont with the 900 weight before
     * setFontsOnWidgets sets faces on individual text views.
     */
    private void init() {
        activity = PickYourPlan.this;
        sharedPreferences = getSharedPreferences("QuranIQ_pre", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        checkScreenSize = new CheckScreenSize(activity);
        mFont900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");// font family 900
        mFont700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");
        RelativeLayout rlPickPlain = (RelativeLayout) findViewById(R.id.root);
        new SetFont().setFont(rlPickPlain, mFont900);
        tvBeginner = (TextView) findViewById(R.id.tvBeginner);
        tvAdvanced = (TextView) findViewById(R.id.tvAdvanced);
        ivBeginner = (ImageView) findViewById(R.id.ivbeginner);
        ivAdvanced = (ImageView) findViewById(R.id.ivAdvanced);
        btn_done = (Button) findViewById(R.id.btn_done);
        tv_pick_your_plan_header = (TextView) findViewById(R.id.tv_pick_your_plan_header);
        tv_beginer_description = (TextView) findViewById(R.id.tv_beginer_description);
        tv_advance_description = (TextView) findViewById(R.id.tv_advance_description);
        ivBeginner.setOnClickListener(this);
        ivAdvanced.setOnClickListener(this);
        btn_done.setOnClickListener(this);
    }

    private void setFontsOnWidgets() {
        tvBeginner.setTypeface(mFont700);
        tvAdvanced.setTypeface(mFont700);
        tv_pick_your_plan_header.setTypeface(mFont900);
        tv_beginer_description.setTypeface(mFont700);
        tv_advance_description.setTypeface(mFont700);
    }

    /**
     * Restores the saved choice and defaults to Beginner when none is stored. Any stored value
     * other than "Beginner" (compared ignoring case) is treated as Advanced and rewritten as
     * "Advanced", so after this runs the preference holds one of the two exact strings.
     */
    public void setPlan() {
        String plan = sharedPreferences.getString("plan", "Beginner");
        if (plan.equalsIgnoreCase("Beginner")) {
            ivBeginner.setImageResource(R.drawable.beginner_selected);
            ivAdvanced.setImageResource(R.drawable.advanced);

            //set plan in prefernece
            editor.putString("plan", "Beginner");
            editor.commit();

            //set plan in app data
            AppData.is_advance = "beginner";

        } else {
            ivAdvanced.setImageResource(R.drawable.advanced_selected);
            ivBeginner.setImageResource(R.drawable.beginner);

            //set plan in prefernece
            editor.putString("plan", "Advanced");
            editor.commit();

            //set plan in app data
            AppData.is_advance = "advance";

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                // The plan is already saved when an image is tapped, so Done only moves on.
                startActivity(new Intent(PickYourPlan.this, SetDailyGoal.class));
                finish();
                break;
            // Same writes as the Beginner branch of setPlan; the two must be changed together.
            case R.id.ivbeginner:
                editor.putString("plan", "Beginner");
                editor.commit();
                ivBeginner.setImageResource(R.drawable.beginner_selected);
                ivAdvanced.setImageResource(R.drawable.advanced);

                //set plan in app data
                AppData.is_advance = "beginner";
                break;
            case R.id.ivAdvanced:
                editor.putString("plan", "Advanced");
                editor.commit();
                ivAdvanced.setImageResource(R.drawable.advanced_selected);
                ivBeginner.setImageResource(R.drawable.beginner);

                //set plan in app data
                AppData.is_advance = "advance";
                break;

        }
    }


    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first. The flag is then cleared, so only one
        // return to Setting happens.
        super.onBackPressed();
        overridePendingTransition(R.anim.in_left, R.anim.out_right);
        if (AppData.isFromProgressActivity) {
            AppData.isFromProgressActivity = false;
            startActivity(new Intent(activity, Setting.class));
            finish();
        }
    }

    /**
     * Posts the user id, version number, platform and stored device id to the onAppResume endpoint
     * with AppData's headers. A reply whose update_available is 1 opens AppUpdateDialogActivity
     * with the title, message, priority and version from update_info; any other value does
     * nothing. A missing key or a body that can't be parsed is caught and only printed, and HTTP
     * failures go to the base handler with no further action.
     */
    private void onAppResume(String user_id, int app_versoin) {
        AsyncHttpClient mClient = new AsyncHttpClient();
        RequestParams mParam = new RequestParams();
        mParam.put("user_id", user_id);
        mParam.put("app_version", "" + app_versoin);
        mParam.put("platform", "android");
        mParam.put("device_id", "" + sharedPreferences.getString("device_id", ""));
        mClient.post(getApplicationContext(), AppData.BASE_URL_QURAN_IQ + "/onAppResume", AppData.getHeader(), mParam, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject j = new JSONObject(content);
                    // getInt throws when update_available is missing or not a number, and the
                    // catch below absorbs that.
                    if (j.getInt("update_available") == 1) {
                        System.out.println("--json obj " + j.toString());
                        JSONObject mUpdateInfo = j.getJSONObject("update_info");
                        String title = mUpdateInfo.getString("title"),
                                message = mUpdateInfo.getString("message"),
                                priority = mUpdateInfo.getString("priority"),
                                version = mUpdateInfo.getString("version");
                        Intent mIntent = new Intent(getApplicationContext(), AppUpdateDialogActivity.class);
                        mIntent.putExtra("title", "" + title);
                        mIntent.putExtra("message", "" + message);
                        mIntent.putExtra("priority", "" + priority);
                        mIntent.putExtra("version", "" + version);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(mIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }
}
