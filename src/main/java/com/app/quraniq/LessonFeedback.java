/*
 * Lets the user type feedback and send it to the server. Sending needs a connection and non-empty
 * text, and it shows a progress dialog until the request answers. On a "Success" reply, a
 * thank-you dialog appears, and its OK button clears the text and stores "feedback" = "1" in the
 * shared preferences. That stored value is what the lesson results screen checks when choosing the
 * next screen. The back icon returns to Lesson, and the device back button does nothing.
 */
package com.app.quraniq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class LessonFeedback extends Activity implements View.OnClickListener {

	private Typeface mFaces700, mFaces900;
	private TextView tv_user_feedback_header, tv_user_feedback_detail,
	tv_user_feedback_description, tv_user_feedback_skip;
	private Button btn_send_feedback;
	private EditText et_user_feedback;
	private ImageView iv_back;	
	private SharedPreferences sp;
	private CheckInternetConnection checkInternetConnection;
	/**
	 * Created in onClick for each send and dismissed by every branch of the response handler.
	 */
	private SpotsDialog spdialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lesson_feedback);
		init();
		setFontsOnWidgets();
		
	}

	private void init(){
		tv_user_feedback_header = (TextView) findViewById(R.id.tv_user_feedback_header);
		tv_user_feedback_detail = (TextView) findViewById(R.id.tv_user_feedback_detail);
		tv_user_feedback_description = (TextView) findViewById(R.id.tv_user_feedback_description);
		tv_user_feedback_skip = (TextView) findViewById(R.id.tv_user_feedback_skip);
		btn_send_feedback = (Button) findViewById(R.id.btn_send_feedback);
		et_user_feedback = (EditText) findViewById(R.id.et_user_feedback);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		sp = getSharedPreferences("QuranIQ_pre", Context.MODE_PRIVATE);
		checkInternetConnection = new CheckInternetConnection(this);
		
		iv_back.setOnClickListener(this);
		btn_send_feedback.setOnClickListener(this);
		
		mFaces700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");
		mFaces900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");
		
	}
	
	private void setFontsOnWidgets(){
		tv_user_feedback_header.setTypeface(mFaces900);
		tv_user_feedback_detail.setTypeface(mFaces900);
		tv_user_feedback_description.setTypeface(mFaces700);
		tv_user_feedback_skip.setTypeface(mFaces700);
		btn_send_feedback.setTypeface(mFaces700);
	}

	/**
	 * Posts the stored user id and the feedback text with an empty rating. The reply's "status"
	 * and "msg" fields decide which dialog is shown.
	 */
	private void sendFeedback(final String feedback)
	{
	
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", sp.getString("id", ""));
		params.put("feedback_data", feedback );
		params.put("rating", "");
		System.out.println("--params sendFeedback "+params.toString());
		client.post(this,  AppData.BASE_URL_QURAN_IQ + "/sendFeedback",AppData.getHeader(), params,
				null, new AsyncHttpResponseHandler() {
					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						System.out.println("--response"+" sendFeedback "+content);
						try 
						{
							JSONObject jsonObj = new JSONObject(content);
							String status = jsonObj.getString("status");
							String msg = jsonObj.getString("msg");
							// The progress dialog is dismissed once the thank-you dialog is shown.
							// The preference is written only when OK is tapped, not when the reply
							// arrives.
							if(status.equalsIgnoreCase("Success"))
							{
								MyDialog dialog = new MyDialog(LessonFeedback.this, getResources().getString(R.string.feedback_title), getResources().getString(R.string.feedback_thanks));
								dialog.show();
								spdialog.dismiss();
								Button btn = (Button)dialog.findViewById(R.id.btn_ok);
								btn.setOnClickListener( new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										
										AppData.is_from_overview=true;
										et_user_feedback.setText("");
										spdialog.dismiss();
										
				                		// commit() writes the value synchronously, so it is
				                		// already stored when the user next reaches the lesson
				                		// results screen.
				                		SharedPreferences.Editor editor = sp.edit();
				                		editor.putString("feedback", "1");
				                		editor.commit();
										
									}
								});
							}
							else
							{
								// A reply that is not "Success" shows the server's own message
								// under the error title, and the preference is left unchanged.
								MyDialog dialog = new MyDialog(LessonFeedback.this, getResources().getString(R.string.get_started_error), msg);
								dialog.show();
								spdialog.dismiss();
							}
							
						}catch (JSONException e) 
						{
							e.printStackTrace();
							spdialog.dismiss();
							Toast.makeText(LessonFeedback.this, R.string.some_thing_went_wrong,
									Toast.LENGTH_LONG).show();
						}
						
					}

					// A failed request dismisses the progress dialog and shows the generic error
					// toast, and the preference is left unchanged.
					@SuppressWarnings("deprecation")
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Log.i("-Failure Content--", "" + content);
						spdialog.dismiss();
						
						Toast.makeText(LessonFeedback.this, R.string.some_thing_went_wrong,
								Toast.LENGTH_LONG).show();
					}
				});

	}
	
	/**
	 * This override does not call super, so the back button leaves the user on this screen; the
	 * back icon and the dialog are the exits.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			AppData.is_from_overview=true;
			startActivity(new Intent(LessonFeedback.this, Lesson.class));
			finish();
			break;

		case R.id.btn_send_feedback:
			// Being offline and having empty text both lead to the same generic error toast, and
			// nothing is sent. Text made of spaces only counts as not empty.
			if(checkInternetConnection.isConnectedToInternet() && !et_user_feedback.getText().toString().equalsIgnoreCase(""))
			{
				// The dialog has to be assigned before sendFeedback runs, because every response
				// callback dismisses it.
				spdialog = new SpotsDialog(LessonFeedback.this,getResources().getString(R.string.feedback_please_wait));
				spdialog.show();
				sendFeedback(et_user_feedback.getText().toString());
				
			}else{
				Toast.makeText(LessonFeedback.this, R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();
			}
			
			
			break;

		default:
			break;
		}
		
	}
	
	
	
}
