/*
 * Displays the app's terms page, an HTML file bundled in the assets folder, in a WebView, with a
 * back image that closes the screen.
 */
package com.app.quraniq;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

public class PrivacyPolicy extends Activity {

    private WebView webview_terms;
    private Typeface mFont700, mFont500, mFont900, mFont300;
    private ImageView iv_back_policy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        webview_terms = (WebView) findViewById(R.id.webview_terms);
        iv_back_policy = (ImageView) findViewById(R.id.iv_back_policy);
        mFont900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");// font family 900
        mFont700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");
        mFont500 = Typeface.createFromAsset(getAssets(), "MuseoSans_500.otf");
        mFont300 = Typeface.createFromAsset(getAssets(), "MuseoSans-300.otf");

        webview_terms.loadUrl("file:///android_asset/terms/terms.html");

        iv_back_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen opened this one.
                finish();
            }
        });
    }
}
