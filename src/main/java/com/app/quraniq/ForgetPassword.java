/*
 * Lets a user ask for a temporary password by email. A tap on the done button checks the field. An
 * empty field pulses its container, and an address that fails AppData.isValidEmail opens an error
 * dialog. A valid address shows the progress dialog and is posted to the forgotPassword endpoint.
 * On a "Success" status a confirmation dialog appears, and after 1.5 seconds the screen finishes
 * and opens AlreadyAMember. Any other reply shows the server's msg or a connection message. The
 * back image and the system back key both leave with a reverse slide.
 */
package com.app.quraniq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.quraniq.animation.CustomAnimations;
import com.app.quraniq.util.AppData;
import com.app.quraniq.util.MyDialog;
import com.app.quraniq.util.SetFont;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword extends Activity implements View.OnClickListener {

    private ImageView iv_back;
    private Activity activity;
    /**
     * mFont900 is applied only through the SetFont call on the root layout; mFont700 goes to the
     * four widgets in setFontsOnWidgets.
     */
    private Typeface mFont700, mFont900;
    private TextView tv_forgot_password, tv_forgot_description;
    private EditText et_forgetPass;
    private LinearLayout lay;
    private Button btn_forget;
    /**
     * Kept in a field so the OK listener built with it can dismiss it; each showMaterialDialog
     * call replaces it.
     */
    private MaterialDialog materialDialog;
    private String email;
    private ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        overridePendingTransition(R.anim.in_right, R.anim.out_left);
        AppData.changeStatusBar(this);

        // init has to come first, since it loads the fonts and finds the widgets that
        // setFontsOnWidgets uses.
        init();
        /***********************************Setting fonts******************************/
        setFontsOnWidgets();

    }

    /**
     * setting font on widgets
     */
    private void setFontsOnWidgets() {
        // Runs after the SetFont call on the root in init, so these four widgets end up with the
        // 700 face.
        et_forgetPass.setTypeface(mFont700);
        btn_forget.setTypeface(mFont700);
        tv_forgot_password.setTypeface(mFont700);
        tv_forgot_description.setTypeface(mFont700);

    }

    private void init() {
        // Set before anything else in init, because the progress dialog below and later the HTTP
        // callbacks use it as their context.
        activity = this;
        /*****************************Init custom fonts**********************************/
        mFont900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");
        mFont700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");


        SetFont setFont = new SetFont();
        setFont.setFont((RelativeLayout) findViewById(R.id.root), mFont900);

        pd = new ProgressDialog(activity);
        pd.setMessage("Loading...");
        pd.setCanceledOnTouchOutside(false);

        /*******************************Init view of widget*******************/

        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_forgetPass = (EditText) findViewById(R.id.et_forgetPass);

        // The container that is pulsed when the done button is tapped with an empty field.
        lay = (LinearLayout) findViewById(R.id.ll_emailcontainer);

        btn_forget = (Button) findViewById(R.id.btn_done);
        // Both clicks go to this activity's onClick, which tells them apart by view id.
        iv_back.setOnClickListener(this);
        btn_forget.setOnClickListener(this);

        tv_forgot_description= (TextView) findViewById(R.id.tv_forgot_description);
        tv_forgot_password= (TextView) findViewById(R.id.tv_forgot_password);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.btn_done:

                email = et_forgetPass.getText().toString();

                // Only a zero-length field counts as empty here; text made of spaces goes on to
                // the format check.
                if(email.isEmpty()){
                    // No request is sent; only the container animates.
                    new CustomAnimations().pulseAnimate(lay, 1000, et_forgetPass);
                }else{
                    if(AppData.isValidEmail("" + email)){
                        // The progress dialog is shown here rather than inside forgetPassowrd.
                        // Every branch of the success and failure handlers dismisses it.
                        pd.show();
                        forgetPassowrd(email);
                    }else{
                        // An address that fails the format check never reaches the server and
                        // leaves the progress dialog hidden.
                        new MyDialog(activity, "Invalid Email", "Email address is not valid. Please enter valid email address").show();
                    }
                }

            break;
            default:break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_left,R.anim.out_right);
    }

    /*****************************
     * forget Password
     *****************************/

    private void forgetPassowrd(String email) {

        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is 20000 milliseconds, so a server that stays silent for 20 seconds ends in
        // onFailure.
        client.setTimeout(20000);
        RequestParams params = new RequestParams();
        params.put("email", email);
        // The same action name is sent as a field alongside the endpoint path.
        params.put("request_type", "forgotPassword");

        client.post(activity, AppData.BASE_URL_QURAN_IQ + "/forgotPassword", AppData.getHeader(), params, null, new AsyncHttpResponseHandler() {
            @Override
            @Deprecated
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);

                Log.i("Forget ", "" + content);

                try {
                    JSONObject rootObj = new JSONObject(content);

                    String status = rootObj.getString("status");
                    // msg is read before status is tested, so a reply lacking it takes the catch
                    // branch even when the status is Success.
                    String msg = rootObj.getString("msg");


                    // Unlike the check in EditProfile, this comparison ignores case, so "success"
                    // or "SUCCESS" also counts.
                    if (status.equalsIgnoreCase("Success")) {

                        new MyDialog(activity, "Success", "A temporary password has been sent to your email").show();
                        pd.dismiss();
                        // Waits 1500 ms, then finishes this screen before starting AlreadyAMember,
                        // so back from that screen does not return here.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                finish();
                                startActivity(new Intent(ForgetPassword.this, AlreadyAMember.class));
                            }
                        }, 1500);

                    } else {
                        pd.dismiss();
                        new MyDialog(activity, "Error", msg).show();
                    }

                } catch (JSONException e) {
                    pd.dismiss();
                    // An unparsable reply gets the same connection message as a network failure.
                    new MyDialog(activity, "Error", "Chech your internet connection").show();
                }
            }

            @Override
            @Deprecated
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                pd.dismiss();
                new MyDialog(activity, "Error", "Chech your internet connection").show();
            }
        });
    }

    /**
     * Builds a one-button dialog with the given title and message. The OK handler dismisses it
     * through the materialDialog field, which each call overwrites.
     */
    public void showMaterialDialog(String tittle, String content){

        materialDialog = new MaterialDialog(activity)
                .setTitle(tittle)
                .setMessage(content)
                .setPositiveButton("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                    }
                });
        materialDialog.show();
    }
}
