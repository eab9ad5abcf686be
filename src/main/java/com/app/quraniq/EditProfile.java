/*
 * Shows the signed-in user's name, email, phone and picture from the preferences file
 * "QuranIQ_pre", and posts edits of the name and phone to the server's updateProfile endpoint.
 * onCreate fills the fields and wires two listeners. Tapping the code field opens a searchable
 * country list whose choice replaces the code. Tapping the update text posts the form. A reply
 * with status "Success" writes the returned name and phone back to the same preferences, which is
 * where onCreate reads them on the next visit. The email is shown but not sent.
 */
package com.app.quraniq;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.quraniq.adapter.DialCountriesAdapter;
import com.app.quraniq.bean.ContrycodeBean;
import com.app.quraniq.customview.CircleImageView;
import com.app.quraniq.util.AppData;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfile extends Activity
{
    private CircleImageView imageView;
    private EditText et_user_name, et_phone, et_email, et_cont_code;
    private TextView tvUpdateProfile;
    private SharedPreferences prefs;
    /**
     * Created once in onCreate and reused by every update; editProfile replaces its message before
     * each show.
     */
    ProgressDialog pd;
    /**
     * Rebuilt from scratch on every tap of the code field, so no filter text or scroll position
     * survives between openings.
     */
    Dialog dialogContryList;
    /**
     * Reloaded by initdialog each time the dialog opens; the item click reads the chosen code from
     * it by position.
     */
    ArrayList<ContrycodeBean> contrycodeBeans;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        overridePendingTransition(R.anim.in_right, R.anim.out_left);

        // init must run after setContentView, because it finds its views in that layout. It must
        // also run before the field setup below, which writes into those views and relies on the
        // default code init puts in place.
        init();

        AppData.changeStatusBar(this);

        pd = new ProgressDialog(this);
        pd.setMessage("Updating profile. Please wait...    ");
        pd.setCanceledOnTouchOutside(false);

        prefs = getSharedPreferences("QuranIQ_pre", Context.MODE_PRIVATE);

        et_user_name.setText("" + prefs.getString("first_name", ""));
        et_email.setText("" + prefs.getString("email", ""));
        // The stored phone holds its country code in front: the longest code of the country list
        // that it starts with goes into the code field and the rest into the phone field, so an
        // update that leaves them alone sends the stored phone again.
        String storedPhone = prefs.getString("phone_number", ""), storedCode = "";
        // Each code in the list is tried against the stored phone; only a longer match replaces
        // the one kept so far.
        for (ContrycodeBean bean : AppData.loadContCodes(this)) {
            // With a stored "+923001234567" and both "+9" and "+92" in the list, both match and
            // "+92" wins on length, leaving "3001234567" for the phone field. A phone that matches
            // no code keeps storedCode empty, so the whole phone lands in the phone field and the
            // code field is cleared.
            if (storedPhone.startsWith(bean.getContryCode()) && bean.getContryCode().length() > storedCode.length()) {
                storedCode = bean.getContryCode();
            }
        }
        // With no stored phone, the code field keeps the default set by init and the phone field
        // stays empty.
        if (!storedPhone.isEmpty()) {
            et_cont_code.setText(storedCode);
            et_phone.setText(storedPhone.substring(storedCode.length()));
        }

        // Loads the stored image URL into the circle view, with dummy_person given as the default
        // drawable.
        UrlImageViewHelper.setUrlDrawable(imageView, prefs.getString("image", ""), R.drawable.dummy_person);

        et_cont_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                initdialog();
            }
        });


        tvUpdateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id is read from the preferences at click time. Name, code and phone go as
                // typed, with no emptiness check. The image path argument is passed as an empty
                // string.
                editProfile(prefs.getString("id", ""), et_user_name.getText().toString(), "",
                        et_cont_code.getText().toString(), et_phone.getText().toString());
            }
        });
    }

    private void init() {

        imageView = (CircleImageView) findViewById(R.id.profileImage);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_phone = (EditText) findViewById(R.id.et_phone);

        tvUpdateProfile = (TextView) findViewById(R.id.tvUpdateProfile);
        et_email = (EditText) findViewById(R.id.et_email);
        et_cont_code = (EditText) findViewById(R.id.et_cont_code);
        // Default code shown when no phone is stored, until the user picks one from the country
        // dialog. editProfile prefixes it to the phone number.
        et_cont_code.setText("+92");
        
    }

    /*api for edit user profile*/

    public void editProfile(String userId, String name, String imagePath, String contryCode, String phone)

    {
        // Overrides the message set in onCreate, so every update shows this text.
        pd.setMessage("Updating your profile. Please wait...    ");
        pd.setCanceledOnTouchOutside(false);

        pd.show();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("name",name);
        params.put("country_code",contryCode);
        // The phone is sent with the country code prepended. For example, "+92" and "3001234567"
        // give "+923001234567"; an empty phone stays empty. The code is also sent on its own as
        // country_code.
        params.put("phone", phone.isEmpty() ? "" : contryCode + phone);


        System.out.println("--phone in edit params" + contryCode + phone);
        // Posts the fields with the app's shared header set. The reply arrives later in onSuccess
        // or onFailure, and both callbacks dismiss the progress dialog.
        client.post(this, AppData.BASE_URL_QURAN_IQ + "/updateProfile", AppData.getHeader(), params, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                System.out.println("--responce in editProfile" + content);
                // Dismissed before parsing, so the dialog closes even when the reply body is not
                // valid JSON.
                pd.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A reply without a status key throws here and ends in the catch branch below.
                    String st = jsonObject.getString("status");
                    Toast.makeText(EditProfile.this, "success " + st, Toast.LENGTH_LONG).show();
                    // The comparison is case-sensitive: only the exact text "Success" updates the
                    // stored profile.
                    if (st.equals("Success")) {
                        JSONObject userData = jsonObject.getJSONObject("userData");

                        // every expected field must be present, otherwise a JSONException is raised
                        userData.getString("_id");
                        userData.getString("Birthday");
                        userData.getString("email");
                        userData.getString("password");
                        String firstName = userData.getString("first_name");
                        userData.getString("image");
                        userData.getString("app_id");
                        userData.getString("created");
                        userData.getString("createdBy");
                        userData.getString("type");
                        userData.getString("status");
                        userData.getString("login_device");
                        userData.getString("signup_from");
                        userData.getString("device_id");
                        userData.getString("login_status");
                        userData.getString("last_login_location");
                        userData.getString("lat");
                        userData.getString("long");
                        // The phone is stored as the server returns it, and onCreate later splits
                        // it into code and number again by the longest matching country code.
                        String phone = userData.getString("phone");
                        userData.getString("country_code");

                        // The other screens show the stored name and phone.
                        prefs.edit().putString("first_name", firstName).putString("phone_number", phone).commit();
                        Toast.makeText(EditProfile.this, "Profile Updated Successfully !", Toast.LENGTH_LONG).show();
                    } else {
                        pd.dismiss();
                        Toast.makeText(EditProfile.this, "Something went wrong.", Toast.LENGTH_LONG).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                    Toast.makeText(EditProfile.this, "Something went wrong.", Toast.LENGTH_LONG).show();

                }


            }


            @Override
            public void onFailure(Throwable error, String content) {
                // error.getMessage() is appended to the log line together with the failure body.
                System.out.println("--" + content + " " +error.getMessage());
                pd.dismiss();
                // The failure body, if any, is appended to the message the user sees.
                Toast.makeText(EditProfile.this, "Opps! Some thing went wrong please try again  "+ content, Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Has the single View parameter that an android:onClick attribute in a layout needs, and runs
     * the same back handling as the system key.
     */
    public void backEditProfile(View v) {

        onBackPressed();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the slide used when the screen opened in onCreate.
        overridePendingTransition(R.anim.in_left, R.anim.out_right);
    }

    public void initdialog() {
        dialogContryList = new Dialog(EditProfile.this);
        dialogContryList.setContentView(R.layout.dialog_contry_list);
        dialogContryList.setTitle("Select your contry code");

        contrycodeBeans = AppData.loadContCodes(EditProfile.this);

        // Both views come from the dialog's own layout, so they are looked up on the dialog and
        // not on the activity.
        final ListView lvcontries = (ListView) dialogContryList.findViewById(R.id.lvContries);
        final EditText etFilter = (EditText) dialogContryList.findViewById(R.id.etFilter);

        final DialCountriesAdapter adapter = new DialCountriesAdapter(this, contrycodeBeans);
        lvcontries.setAdapter(adapter);

        lvcontries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Writes the chosen code into the code field; editProfile then prefixes it to the
                // phone on the next update.
                String contCode = contrycodeBeans.get(position).getContryCode();
                et_cont_code.setText(contCode);
                dialogContryList.dismiss();
            }
        });
        dialogContryList.show();

        etFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke passes the whole current filter text to the adapter as a String.
                adapter.filter("" + s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
