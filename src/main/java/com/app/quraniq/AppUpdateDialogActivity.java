/*
 * Shows an update prompt as a dialog-styled activity whose heading and description come from the
 * title and message extras of the launching intent. The close icon and the Not now button finish
 * the activity, and the Update button opens the app's store page. Back presses and taps outside
 * the dialog are ignored. With priority "1" the dismiss controls are hidden, so Update is the only
 * action left. init must run before setFontOnWidgets and the setText calls, because they use the
 * views it binds.
 */
package com.app.quraniq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppUpdateDialogActivity extends Activity implements View.OnClickListener {

    private Button btn_not_now, btn_update;
    private ImageView iv_close_dialog;
    private LinearLayout ll_not_now;

    /**
     * Store listing opened by the Update button; its id matches this package.
     */
    private static final String PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id=com.app.quraniq&hl=en";
    private Typeface mFaces500, mFaces700, mFaces900;

    TextView tv_update_heading, tv_update_description;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); // transparent window background
        getWindow().getAttributes().windowAnimations = R.style.alertAnimations; // dialog animations

        setContentView(R.layout.activity_app_update_dialog);
        setFinishOnTouchOutside(false); //will prevent dialog from dissmissing while clicking outside the dialog

        Intent intent = getIntent();
        // The activity must be started with extras that include priority. getExtras returns null
        // when there are none, and priority has no default, so a missing value fails at
        // equalsIgnoreCase.
        Bundle bundle = intent.getExtras();
        String title = bundle.getString("title", "");
        String message = bundle.getString("message", "");
        String priority = bundle.getString("priority");
        bundle.getString("version");

        init(); // will init all widgets defined in layout file
        setFontOnWidgets();



        // A missing title or message shows as empty text.
        tv_update_heading.setText(title + "");

        tv_update_description.setText(message + "");

        // priority "1" means the update is mandatory: no way to dismiss the dialog
        if (priority.equalsIgnoreCase("1")) {
            ll_not_now.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the icon's space, so the rest of the dialog does
            // not shift.
            iv_close_dialog.setVisibility(View.INVISIBLE);
        }
    }

    private void init() {
        tv_update_heading = (TextView) findViewById(R.id.tv_update_heading);
        tv_update_description = (TextView) findViewById(R.id.tv_update_description);
        btn_not_now = (Button) findViewById(R.id.btn_not_now);
        btn_update = (Button) findViewById(R.id.btn_update);
        ll_not_now = (LinearLayout) findViewById(R.id.ll_not_now);
        iv_close_dialog = (ImageView) findViewById(R.id.iv_close_dialog);

        btn_not_now.setOnClickListener(this);
        btn_update.setOnClickListener(this);
        iv_close_dialog.setOnClickListener(this);

        mFaces500 = Typeface.createFromAsset(getAssets(), "MuseoSans_500.otf");
        mFaces700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");
        mFaces900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");


    }

    private void setFontOnWidgets() {
        tv_update_heading.setTypeface(mFaces900);
        tv_update_description.setTypeface(mFaces700);
        btn_not_now.setTypeface(mFaces700);
        btn_update.setTypeface(mFaces700);
    }


    @Override
    public void onBackPressed() {
        // back press is ignored so the dialog stays open

    }

    @Override
    public void onClick(View view) {

        // The three clickable views bound in init share this listener and are told apart by id.
        switch (view.getId()) {

            // The activity is not finished here, so the dialog is still on screen when the user
            // comes back from the store.
            case R.id.btn_update:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(PLAY_STORE_LINK));
                startActivity(i);

                break;

            // Not now and the close icon both only finish the activity.
            case R.id.btn_not_now:
                finish();
                break;
            case R.id.iv_close_dialog:
                finish();
                break;

            default:


                break;

        }


    }
}
