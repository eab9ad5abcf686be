/*
 * Daily goal picker: each of three options, reachable by its row or its check image, commits
 * "goal" as "60", "150" or "300" to QuranIQ_pre and checks only its own box. onCreate stores "60"
 * when no goal exists, then setCheckBox marks the saved choice. Next posts the user id and goal to
 * the saveGoal endpoint without waiting for a reply and opens Advanced. Leaving by back depends on
 * AppData.isFromProgressActivity and the stored isLogin flag.
 */
package com.app.quraniq;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.quraniq.ads.AdsHandler;
import com.app.quraniq.util.AppData;
import com.app.quraniq.util.SetFont;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class SetDailyGoal extends Activity implements View.OnClickListener
{
	private Activity activity;
	private ImageView box1, box2, box3;
	private Button btn_next ; 
	private Typeface 		mFaces700, mFaces900;
	private TextView tvFirst,tvSecond,tvThird, textView1;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private LinearLayout lay1, lay2, lay3;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_daily_goal);
		overridePendingTransition(R.anim.in_right, R.anim.out_left);
		init();
		setFontsOnWidgets();
		AppData.changeStatusBar(this);
		// Runs after init because activity is assigned there; the ads are attached to the window's
		// root view.
		AdsHandler ads = new AdsHandler(activity);
		View view = getWindow().getDecorView().getRootView();
		ads.setAds(view);
		
		// Writing the default before setCheckBox makes one box start checked on a first visit.
		if(sharedPreferences.getString("goal", "").equalsIgnoreCase(""))
		{
			editor.putString("goal", "60");
			editor.commit();
		}
		
		setCheckBox();
	}
	
	/**
	 * This method will bee used to send the daily
	 * goal to server
	 * @param user_id
	 * @param daily_goal
	 */
	private void sendGoals(String user_id, String daily_goal) 
    {
		// Fire-and-forget: the handler only calls super on success, nothing handles failure, and
		// the caller navigates away right after starting the request.
		AsyncHttpClient client = new AsyncHttpClient();
        
        RequestParams params = new RequestParams();
        
        params.put("user_id", user_id);
        params.put("daily_goal", daily_goal);
        
        client.post(activity, AppData.BASE_URL_QURAN_IQ + "/saveGoal", AppData.getHeader(), params, null, new AsyncHttpResponseHandler() 
        {
         
            @SuppressWarnings("deprecation")
			@Override
            public void onSuccess(int statusCode, String content) 
            {
            	super.onSuccess(statusCode, content);
            }
            
         
        });
	}
	
	/**
	 * This method is used to initialize
	 * all the widgets and other variables used
	 * in the class
	 */
	private void init()
	{
		activity= this;
		
		sharedPreferences = getSharedPreferences("QuranIQ_pre", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		box1 = (ImageView)findViewById(R.id.box1);
		box1.setOnClickListener(this);
		box2 = (ImageView)findViewById(R.id.box2);
		box2.setOnClickListener(this);
		box3 = (ImageView)findViewById(R.id.box3);
		box3.setOnClickListener(this);
		
		lay1 = (LinearLayout)findViewById(R.id.lay1);
		lay1.setOnClickListener(this);
		lay2 = (LinearLayout)findViewById(R.id.lay2);
		lay2.setOnClickListener(this);
		lay3 = (LinearLayout)findViewById(R.id.lay3);
		lay3.setOnClickListener(this);
		
		tvFirst = (TextView)findViewById(R.id.textView2);
		tvSecond = (TextView)findViewById(R.id.textView3);
		tvThird = (TextView)findViewById(R.id.textView4);
		textView1 = (TextView)findViewById(R.id.textView1);
		
		mFaces900 	= Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");
		mFaces700 	= Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");
		SetFont sf = new SetFont();
		sf.setFont((RelativeLayout)findViewById(R.id.root), mFaces700);
	}

	/**
	 * This is used to set all fonts on views
	 */
	private void setFontsOnWidgets()
	{
		btn_next.setTypeface(mFaces900);
		tvFirst.setTypeface(mFaces700);
		tvSecond.setTypeface(mFaces700);
		tvThird.setTypeface(mFaces700);
		textView1.setTypeface(mFaces900);
	}
	
	/**
	 * This is used to set check box according
	 * to the user goal
	 */
	private void setCheckBox()
	{
		// Since onCreate guarantees a goal, the fallback values passed to getString never decide
		// the result; a stored value other than the three options leaves every box unchecked.
		if(sharedPreferences.getString("goal", "150").equals("60"))
		{
			box1.setBackgroundResource(R.drawable.checked_btn);
		}
		else if(sharedPreferences.getString("goal", "300").equals("150"))
		{
			box2.setBackgroundResource(R.drawable.checked_btn);
		}
		else if(sharedPreferences.getString("goal", "600").equals("300"))
		{
			box3.setBackgroundResource(R.drawable.checked_btn);
		}
	}
	private void resetCheckBox()
	{
		// Clearing all three first keeps exactly one box checked after each selection.
		box1.setBackgroundResource(R.drawable.unchecked_btn);
		box2.setBackgroundResource(R.drawable.unchecked_btn);
		box3.setBackgroundResource(R.drawable.unchecked_btn);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		// The row and box cases for each option do the same thing: clear, commit, then check.
		case R.id.lay2:
			
			resetCheckBox();
			editor.putString("goal", "150");
			editor.commit();
			box2.setBackgroundResource(R.drawable.checked_btn);
			break;
			
		case R.id.lay1:
			
			resetCheckBox();
			editor.putString("goal", "60");
			editor.commit();
			box1.setBackgroundResource(R.drawable.checked_btn);
			break;
			
		case R.id.lay3:
			
			resetCheckBox();
			editor.putString("goal", "300");
			editor.commit();
			box3.setBackgroundResource(R.drawable.checked_btn);
			break;
		case R.id.btn_next:
			// The goal sent is the one committed by the last selection, or the "60" default
			// written in onCreate.
			sendGoals(sharedPreferences.getString("id", ""), sharedPreferences.getString("goal", ""));
			
			if(AppData.isFromProgressActivity)
			{
				AppData.isFromProgressActivity = false;
				
				// When arriving from the progress screen, the existing Advanced instance, reached
				// through its static activity field, is finished before a new one starts; that
				// field must be set at this point.
				Advanced.activity.finish();
				
				startActivity(new Intent(this, Advanced.class));
				finish();
				
			}else
			{	
				startActivity(new Intent(this, Advanced.class));
				finish();
			}
			break;
			
		case R.id.box1:
			
			resetCheckBox();
			editor.putString("goal", "60");
			editor.commit();
			box1.setBackgroundResource(R.drawable.checked_btn);
			break;
			
		case R.id.box2:
		
			resetCheckBox();
			editor.putString("goal", "150");
			editor.commit();
			box2.setBackgroundResource(R.drawable.checked_btn);
			break;
			
		case R.id.box3:
			
			resetCheckBox();
			editor.putString("goal", "300");
			editor.commit();
			box3.setBackgroundResource(R.drawable.checked_btn);
			break;

		default:
			break;
		}
		
	}
	/**
	 * Takes a View so it can serve as a click handler; it routes through onBackPressed to get the
	 * same navigation.
	 */
	public void back(View v)
	{
		onBackPressed();
	}
	

	@Override
	public void onBackPressed() 
	{
		// super.onBackPressed finishes this screen, yet the startActivity calls below still
		// launch. Coming from the progress screen, only the flag is cleared and the back stack is
		// shown; otherwise a user without isLogin goes to GetStarted and a signed-in one to
		// Advanced.
		super.onBackPressed();
		overridePendingTransition(R.anim.in_left, R.anim.out_right);
		
		if(AppData.isFromProgressActivity)
		{
			AppData.isFromProgressActivity = false;
		}
		
		else if(sharedPreferences.getBoolean("isLogin", false) == false)
		{
			startActivity(new Intent(activity, GetStarted.class));
			finish();
			
		}else
		{
			startActivity(new Intent(activity, Advanced.class));
			finish();
		}
		
	}

}
