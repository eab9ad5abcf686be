/*
 * Shows an incoming friend request as a dialog-styled screen and sends the user's answer to the
 * server. onCreate builds the views, then parses the "data" extra into obj, whose "first_name" and
 * "image" fill the name and photo. Accept and reject both pass obj's "_id" and the stored user
 * "id" to friendrequestRespond. The screen closes on a "Success" reply or when the close icon is
 * tapped.
 */
package com.app.quraniq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quraniq.util.AppData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendNotificationDialogActivity extends Activity implements
		View.OnClickListener {

	private TextView tv_download_heading, tv_lessonDialog_surahName,
			tv_person_name;
	private ImageView iv_person, iv_close_dialog;
	private Button btn_accept, btn_reject;
	private Typeface mFaces500, mFaces700, mFaces900;
	private SharedPreferences preferences;

	JSONObject obj;
	String mydata = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window setup must come before setContentView, since requestWindowFeature fails once
		// content is set; the transparent background lets the screen beneath show around the
		// layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().getAttributes().windowAnimations = R.style.alertAnimations;

		setContentView(R.layout.custom_friend_notification_dialog);
		// init loads the typefaces that setFontOnWidgets applies, so this order must stay.
		init();
		setFontOnWidgets();
		
		Intent i = getIntent();
		mydata = i.getExtras().getString("data");

		System.out.println("--this is object notificatin " + mydata);

		try {
			obj = new JSONObject(mydata);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// Concatenation turns any JSON value into text, so a number or JSON null shows its
			// printed form instead of failing.
			tv_person_name.setText(""+obj.get("first_name") );
			
			// If the image URL fails to load, Picasso shows the placeholder drawable. An empty one
			// (a user without a photo) throws here and leaves the layout's placeholder.
			Picasso.with(this).load(""+obj.get("image")).error(R.drawable.person_placeholder).into(iv_person);
		} catch (JSONException | IllegalArgumentException e) {
			e.printStackTrace();
		}

	}

	private void init() {
		tv_download_heading = (TextView) findViewById(R.id.tv_download_heading);
		tv_lessonDialog_surahName = (TextView) findViewById(R.id.tv_lessonDialog_surahName);
		tv_person_name = (TextView) findViewById(R.id.tv_person_name);
		btn_accept = (Button) findViewById(R.id.btn_accept);
		btn_reject = (Button) findViewById(R.id.btn_reject);
		iv_person = (ImageView) findViewById(R.id.iv_person);
		iv_close_dialog = (ImageView) findViewById(R.id.iv_close_dialog);

		btn_accept.setOnClickListener(this);
		btn_reject.setOnClickListener(this);
		iv_close_dialog.setOnClickListener(this);
		// Same preference file that GCMIntentService and Leaderboard read; its "id" entry is sent
		// as user_id, or an empty string if it was never stored.
		preferences = getSharedPreferences("QuranIQ_pre", Context.MODE_PRIVATE);
		mFaces500 = Typeface.createFromAsset(getAssets(), "MuseoSans_500.otf");
		mFaces700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");
		mFaces900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");
	}

	private void setFontOnWidgets() {
		tv_download_heading.setTypeface(mFaces900);
		tv_lessonDialog_surahName.setTypeface(mFaces700);
		tv_person_name.setTypeface(mFaces700);
		btn_accept.setTypeface(mFaces700);
		btn_reject.setTypeface(mFaces700);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_close_dialog:
			finish();
			break;

		case R.id.btn_accept:
			try {
				// A payload without "_id" throws here, so no request is sent and the dialog stays
				// open.
				friendrequestRespond(preferences.getString("id", ""), obj.getString("_id"),
						"accepted");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case R.id.btn_reject:
			try {
				friendrequestRespond(preferences.getString("id", ""), obj.getString("_id"),
						"rejected");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Posts the three values as form parameters with the shared app headers; the reply arrives
	 * later on the handler, and the screen stays open meanwhile.
	 */
	private void friendrequestRespond(String user_id, String friend_id, String status) {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", user_id);
		params.put("friend_id", friend_id);
		params.put("status", status);

		client.post(this,AppData.BASE_URL_QURAN_IQ + "/friendrequestRespond",AppData.getHeader(),
			params, null, new AsyncHttpResponseHandler() {

					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);

						try {
							JSONObject obj = new JSONObject(content);
							System.out.println("--my response "+obj.toString());
							
							// Finishes only when the reply's "status" equals "Success" ignoring
							// case; any other status or a reply that is not JSON leaves the screen
							// open for another try.
							if(obj.getString("status").equalsIgnoreCase("Success")){
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						System.out.println("--friendrequestRespond "
								+ content);
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onFailure(Throwable error, String content) {
						// A failed request only reaches the base handler, so the screen stays open
						// with no message to the user.
						super.onFailure(error, content);
					}

				});
	}
}
