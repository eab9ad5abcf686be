/*
 * Shows the splash screen, fills its progress bar over a short delay on a background thread, and
 * then picks the next screen from flags in the "QuranIQ_pre" preferences. onCreate binds views and
 * fonts through init and setFontsOnWidgets before the thread starts, because the thread reads
 * prefs and mainLoader. The routing order matters: an empty first-login flag wins over a stored
 * login, and the welcome flag is checked only for users who are not logged in. callService
 * separately posts the device time zone and a given IP address to a tracking endpoint.
 */
package com.app.quraniq;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.quraniq.util.AppData;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.TimeZone;

public class MainActivity extends Activity {

    private ProgressBar mainLoader;
    /**
     * Only the loader thread writes this. It climbs by 2 per step, so 50 steps take it from 0 to
     * 100.
     */
    private int progress = 0;
    private TextView main_txt_logo, main_tvSplashLogoDes;
    private Typeface mFaces700, mFaces900;
    private SharedPreferences prefs;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
        setFontsOnWidgets();
        AppData.changeStatusBar(MainActivity.this);

        //Getting Google Analytics Tracker
        QuranIQ application = (QuranIQ) getApplication();
        // The screen view is reported from onCreate, so each new instance of this activity sends
        // its own hit.
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Main Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        new Thread() {
            @Override
            public void run() {
                super.run();
                // 50 sleeps of 50 ms give a delay of about 2.5 seconds. An interrupted sleep skips
                // that step's increment, so the bar can end below 100.
                for (int i = 0; i < 50; i++) {
                    try {
                        sleep(50);
                        progress = progress + 2;
                        mainLoader.setProgress(progress);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Left with back during the delay: no next screen.
                if (isFinishing()) {
                    return;
                }
                // An empty or missing value means no user has been routed before. Both flags are
                // set here, so later launches skip this branch and also the separate welcome
                // branch below.
                if (prefs.getString("isFirstTimeLoginIntoApp", "").equalsIgnoreCase("")) {
                    //this is for new user first time log into app
                    SharedPreferences.Editor mEditor = prefs.edit();
                    mEditor.putString("isWelcomeScreenFirstTime", "yes");
                    mEditor.putString("isFirstTimeLoginIntoApp", "yes");
                    mEditor.commit();
                    startActivity(new Intent(MainActivity.this, WelcomeScreen.class));
                    finish();
                } else if (prefs.getBoolean("isLogin", false)) {
                    //this is for register user
                    AppData.isLogin = true;
                    if (prefs.getString("goal", "").equalsIgnoreCase("")) {
                        startActivity(new Intent(MainActivity.this, SetDailyGoal.class));
                        finish();
                    } else {
                        startActivity(new Intent(MainActivity.this, Advanced.class));
                        finish();
                    }
                } else if (prefs.getString("isWelcomeScreenFirstTime", "").equalsIgnoreCase("")) {
                    SharedPreferences.Editor mEditor = prefs.edit();
                    mEditor.putString("isWelcomeScreenFirstTime", "yes");
                    mEditor.commit();
                    startActivity(new Intent(MainActivity.this, WelcomeScreen.class));
                    finish();
                } else {
                    //this is for dont have account
                    startActivity(new Intent(MainActivity.this, AskSigninOrLogin.class));
                    finish();
                }
            }
        }.start();
    }

    private void init() {
        prefs = getSharedPreferences("QuranIQ_pre", MODE_PRIVATE);
        mFaces700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");// font family 700
        mFaces900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");// font family 900
        main_txt_logo = (TextView) findViewById(R.id.main_txt_logo);
        main_tvSplashLogoDes = (TextView) findViewById(R.id.main_tvSplashLogoDes);
        mainLoader = (ProgressBar) findViewById(R.id.pb_mainLoader);
    }

    private void setFontsOnWidgets() {
        main_txt_logo.setTypeface(mFaces900);
        main_tvSplashLogoDes.setTypeface(mFaces700);
    }

    public void callService(String ipAddress) {
        AsyncHttpClient mClient = new AsyncHttpClient();
        RequestParams mParam = new RequestParams();
        mParam.put("ip_address", ipAddress);
        // The timezone field packs three values into one string, e.g. "Asia/Karachi | android |
        // quraniq".
        mParam.put("timezone", TimeZone.getDefault().getID() + " | " + "android" + " | " + "quraniq");
        System.out.println("--params tracking " + mParam.toString());
        mClient.post("http://tracking.example/EQTracking/index.php", mParam, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                System.out.println("Google analitics " + content);
            }

            // Failures are ignored; nothing is retried or shown to the user.
            @Override
            public void onFailure(Throwable error, String content) {
            }
        });
    }
}
