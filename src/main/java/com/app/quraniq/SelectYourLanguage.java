/*
 * Language picker: each flag image and its label map to one language key, which is committed as
 * "selected_language" in the QuranIQ_pre preferences. After a click the screen either moves on to
 * AskSigninOrLogin and finishes or, when AppData.isFromSetting_language is set, goes back to the
 * caller.
 */
package com.app.quraniq;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quraniq.util.AppData;

public class SelectYourLanguage extends Activity implements View.OnClickListener
{
	private Activity activity;
	private ImageView iv_english, iv_francias, iv_turkce, iv_Melayu, iv_Urdu;
	private TextView tv_english, tv_francias, tv_turkce, tv_melaye, tv_urdu;
	/**
	 * Stays null until a click; each registered image and label sets it to one of five lowercase
	 * keys, spelled exactly as in the switch.
	 */
	private String selected_language = null;
	private TextView tv_app_name, tv_select_languages;
	private Typeface 		mFaces700, mFaces900;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_your_language);
		
		init();
		
		setFontsOnWidgets();

		// Plays the left-slide animation on entry, the same pair onBackPressed uses on exit.
		overridePendingTransition(R.anim.in_left, R.anim.out_right);
		AppData.changeStatusBar(activity);
	
	}

	/**
	 * This method is used to initialize all widgets
	 * and other variables of the class
	 */
	private void init() 
	{
		activity = this;
		
		prefs = getSharedPreferences("QuranIQ_pre", MODE_PRIVATE);
		
		mFaces700 	= Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");
		mFaces900 	= Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");
		
		tv_app_name = (TextView) findViewById(R.id.tv_app_name);
		tv_select_languages = (TextView) findViewById(R.id.tv_select_languages);
		tv_english = (TextView) findViewById(R.id.tv_english);
		tv_francias = (TextView) findViewById(R.id.tv_francias);
		tv_turkce = (TextView) findViewById(R.id.tv_turkce);
		tv_melaye = (TextView) findViewById(R.id.tv_melaye);
		tv_urdu = (TextView) findViewById(R.id.tv_urdu);
		
		tv_english.setOnClickListener(this);
		tv_francias.setOnClickListener(this);
		tv_turkce.setOnClickListener(this);
		tv_melaye.setOnClickListener(this);
		tv_urdu.setOnClickListener(this);
		
		iv_english = (ImageView)findViewById(R.id.iv_english);
		iv_francias = (ImageView)findViewById(R.id.iv_francias);
		iv_turkce = (ImageView)findViewById(R.id.iv_turkce);
		iv_Melayu = (ImageView)findViewById(R.id.iv_Melayu);
		iv_Urdu = (ImageView)findViewById(R.id.iv_Urdu);
		
		iv_english.setOnClickListener(this);
		iv_francias.setOnClickListener(this);
		iv_turkce.setOnClickListener(this);
		iv_Melayu.setOnClickListener(this);
		iv_Urdu.setOnClickListener(this);
	}
	
	/**
	 * This method is used to set fonts to
	 * the widgets used in screen 
	 */
	private void setFontsOnWidgets()
	{
		tv_app_name.setTypeface(mFaces900);
		tv_select_languages.setTypeface(mFaces700);
		tv_english.setTypeface(mFaces700);
		tv_francias.setTypeface(mFaces700);
		tv_turkce.setTypeface(mFaces700);
		tv_melaye.setTypeface(mFaces700);
		tv_urdu.setTypeface(mFaces700);
	}
	

	@Override
	public void onClick(View v) 
	{
		// Image and label cases are paired, so tapping either sets the same key; for example,
		// iv_Melayu and tv_melaye both store "melaye".
		switch (v.getId()) 
		{
		
		case R.id.iv_english:
			selected_language = "english";
			break;
			
		case R.id.tv_english:
			selected_language = "english";
			break;
			
		case R.id.iv_francias:
			selected_language = "francias";
			break;
			
		case R.id.tv_francias:
			selected_language = "francias";
			break;
			
		case R.id.iv_turkce:
			selected_language = "turkce";
			break;
			
		case R.id.tv_turkce:
			selected_language = "turkce";
			break;
			
		case R.id.iv_Melayu:
			selected_language = "melaye";
			break;
			
		case R.id.tv_melaye:
			selected_language = "melaye";
			break;
			
		case R.id.iv_Urdu:
			selected_language = "urdu";
			break;
			
		case R.id.tv_urdu:
			selected_language = "urdu";
			break;

		default:
			break;
		}
		
		// commit writes synchronously, so the key is stored before the next or previous screen
		// reads it.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("selected_language", selected_language);
		editor.commit();
		
		// On first run the flow continues to the sign-in choice; when opened from settings the
		// screen just returns, with the reverse slide from onBackPressed.
		if(!AppData.isFromSetting_language)
		{
			AppData.isFromSetting_language = false;
			startActivity(new Intent(activity, AskSigninOrLogin.class));
			finish();
		}else
		{
			onBackPressed();
		}
		
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		// Must follow super.onBackPressed, which finishes the activity, so the override applies to
		// that closing transition.
		overridePendingTransition(R.anim.in_left, R.anim.out_right);
	}

}
