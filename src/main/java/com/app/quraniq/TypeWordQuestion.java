/*
 * Runs one typed-answer quiz question: the learner builds an answer from shuffled option keys plus
 * space and delete keys, then checks it against the question's answer. The question shown comes
 * from shared AppData state. It is all_question_list at index_counter, or else
 * incorrect_answer_list at incorrect_index_counter, and only while that entry's miss counter is
 * below 3. Each check records the result in AppData, rebuilds the progress bar and shows a correct
 * or incorrect overlay. After a delay it opens the activity for the next question's type, or the
 * congratulation screen. On a third miss the answer is first typed in automatically, one character
 * at a time.
 */
package com.app.quraniq;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.quraniq.ads.AdsHandler;
import com.app.quraniq.beans.AllQuestionBean;
import com.app.quraniq.database.QuranIQDatabase;
import com.app.quraniq.downloading.DownloadAudiosAndImages;
import com.app.quraniq.resolution.CheckScreenSize;
import com.app.quraniq.util.AppData;
import com.app.quraniq.util.SetFont;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import me.drakeet.materialdialog.MaterialDialog;

public class TypeWordQuestion extends Activity implements View.OnClickListener{

	/**
	 * The check listener acts only while i is 0; changeActivity() sets it back to 0.
	 */
	private int i = 0;
	private RelativeLayout root;
	/**
	 * Holds the answer being built; every key press rewrites it through setWords(), and the check
	 * compares its text with the stored answer.
	 */
	private EditText tv_type_answer;
	private Typeface mquran2,mFont500,mFont700,mFont900;
	private RelativeLayout rl_view;
	
	private Button btn_1;
	private Button btn_2;
	private Button btn_3;
	private Button btn_4;
	private Button btn_5;
	private Button btn_6;
	private Button btn_7;
	private Button btn_8;
	private Button btn_9;
	private Button btn_10;
	private Button btn_space;
	private Button btn_back,btn_checkQuestion;
	private TextView tv_question;
	private Activity activity;
	private QuranIQDatabase quran_iq_database;
	private TextView tv_activity_header,tv_correct_image_label,tv_incorrect_image_label,tv_correct_image_status,tv_incorrect_image_status;
	private String storeSelectedAnswer;
	private int storeSelectedAnswerNumber;
	private AdsHandler adsHandler = null;
	private View correct_toast;
	private View incorrect_toast;
	/**
	 * Overlay shown on a third miss, before the answer is typed in automatically.
	 */
	private View third_time_incorrect_toast;
	private View ll_progress_bar;
	private ImageView iv_close;
	private CheckScreenSize check_screen_size ;
	private MaterialDialog materialDialog;
	private DisplayMetrics metrics;
	private int screenWidth;
	private boolean check_animation = false;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type_word_question);
		overridePendingTransition(R.anim.in_right, R.anim.out_left);
		// init() must run first, because setDrawablesOnButtons() and setFontsOnWidgest() use the
		// views it looks up.
		init();
		setDrawablesOnButtons();
		setFontsOnWidgest();
		
		adsHandler = new AdsHandler(activity);
		View v1 = getWindow().getDecorView().getRootView();
		adsHandler.setAds(v1);
		
		
		// Shows the next main question if it has fewer than 3 misses, else the retry entry at
		// incorrect_index_counter under the same rule; if neither holds, no question is loaded.
		if(AppData.index_counter < AppData.all_question_list.size() && 
				AppData.all_question_list.get(AppData.index_counter).getCounter() < 3){
			changeQuestion(AppData.all_question_list,AppData.index_counter);
		}else{
			if(AppData.incorrect_index_counter < AppData.incorrect_answer_list.size() && 
				AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getCounter() < 3){
				changeQuestion(AppData.incorrect_answer_list, AppData.incorrect_index_counter);
			}
		}
			
		
		// Re-tests the two sources in the same order as onCreate, so the typed text is graded
		// against the question that was loaded.
		btn_checkQuestion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(i == 0){
					if(AppData.index_counter < AppData.all_question_list.size() && 
							AppData.all_question_list.get(AppData.index_counter).getCounter() < 3){
						checkQuestion(AppData.all_question_list,AppData.index_counter,tv_type_answer.getText().toString());
					}else{
						if(AppData.incorrect_index_counter < AppData.incorrect_answer_list.size() && 
								AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getCounter() < 3){
							checkQuestion(AppData.incorrect_answer_list, AppData.incorrect_index_counter,tv_type_answer.getText().toString());
						}
					}
				}
			}
		});
		
	}
	
	String correct_anser = "";
	int answer_length = 0;
	/**
	 * Position of the next character autoType() types; it starts at 0 for each new activity
	 * instance and is not reset in this class.
	 */
	int word_i = 0;
	/**
	 * Shared by every recursive autoType() call for the delayed move to the next question.
	 */
	Handler change_activity_handler = new Handler();
	// Releases each short sound's player once it has played.
	MediaPlayer.OnCompletionListener release_player = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			mp.release();
		}
	};
	
	
	/**
	 * Shuffles ar in place with a Fisher–Yates pass: from the last slot down to 1, slot i swaps
	 * with a random slot in 0..i, so four options take three swaps (i = 3, 2, 1). The caller's
	 * array is changed, so the bean keeps the new order.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	static void shuffleArray(String[] ar)
	  {
	    Random rnd = ThreadLocalRandom.current();
	    for (int i = ar.length - 1; i > 0; i--)
	    {
	      int index = rnd.nextInt(i + 1);
	      // Simple swap
	      String a = ar[index];
	      ar[index] = ar[i];
	      ar[i] = a;
	    }
	 } 
	
	/**
	 * Clears the input, hides and disables the check button, then shows the question and puts the
	 * shuffled options on btn_1 to btn_10 by position. A null option, or an index of 10 or more,
	 * leaves that button's text unchanged. An empty list shows a toast instead, and a question
	 * with 3 or more misses loads nothing.
	 */
	private void changeQuestion(ArrayList<AllQuestionBean> list, int counter) {
		resetAllCheckItems();
		AppData.resetPlayer();
		btn_checkQuestion.setEnabled(false);
		if(list.size() > 0){
			if(list.get(counter).getCounter() < 3){
					tv_question.setTypeface(mquran2);
					tv_question.setText(""+list.get(counter).getQuestion());
					shuffleArray(list.get(counter).getOptions());
					for (int i = 0; i < list.get(counter).getOptions().length; i++) {
						if(list.get(counter).getOptions()[i] != null && i == 0){
							btn_1.setText(""+list.get(counter).getOptions()[0]);
						}else if(list.get(counter).getOptions()[i] != null && i == 1){
							btn_2.setText(""+list.get(counter).getOptions()[1]);
						}else if(list.get(counter).getOptions()[i] != null && i == 2){
							btn_3.setText(""+list.get(counter).getOptions()[2]);
						}else if(list.get(counter).getOptions()[i] != null && i == 3){
							btn_4.setText(""+list.get(counter).getOptions()[3]);
						}else if(list.get(counter).getOptions()[i] != null && i == 4){
							btn_5.setText(""+list.get(counter).getOptions()[4]);
						}else if(list.get(counter).getOptions()[i] != null && i == 5){
							btn_6.setText(""+list.get(counter).getOptions()[5]);
						}else if(list.get(counter).getOptions()[i] != null && i == 6){
							btn_7.setText(""+list.get(counter).getOptions()[6]);
						}else if(list.get(counter).getOptions()[i] != null && i == 7){
							btn_8.setText(""+list.get(counter).getOptions()[7]);
						}else if(list.get(counter).getOptions()[i] != null && i == 8){
							btn_9.setText(""+list.get(counter).getOptions()[8]);
						}else if(list.get(counter).getOptions()[i] != null && i == 9){
							btn_10.setText(""+list.get(counter).getOptions()[9]);
						}
					}
				
			}
			
		}else{
			Toast.makeText(activity, "No Questions Available...!", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Used both when a question loads and after the third-miss overlay closes, so autoType() fills
	 * an empty field.
	 */
	private void resetAllCheckItems() {
		btn_checkQuestion.setVisibility(View.INVISIBLE);
		tv_type_answer.setText("");
	}

	/**
	 * Needs the views from init(); after the per-widget typefaces, the root layout is handed to
	 * SetFont with mFont700.
	 */
	private void setFontsOnWidgest() {
		tv_activity_header.setTypeface(mFont700);
		tv_question.setTypeface(mquran2);
		tv_type_answer.setTypeface(mFont700);
		btn_1.setTypeface(mFont900);
		btn_2.setTypeface(mFont900);
		btn_3.setTypeface(mFont900);
		btn_4.setTypeface(mFont900);
		btn_5.setTypeface(mFont900);
		btn_6.setTypeface(mFont900);
		btn_7.setTypeface(mFont900);
		btn_8.setTypeface(mFont900);
		btn_9.setTypeface(mFont900);
		btn_10.setTypeface(mFont900);
		btn_space.setTypeface(mFont900);
		btn_checkQuestion.setTypeface(mFont900);
		
		RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.root);
		SetFont setFont = new SetFont();
		setFont.setFont(mainContainer, mFont700);
		
	}
	
	/**
	 * Loads typefaces from assets, finds the views and wires btn_1 to btn_10, space and back to
	 * onClick(). check_screen_size and screenWidth are set before the progress bar is built,
	 * because both sizing methods read them. The three overlays are inflated once with no parent
	 * and are added to the root only when shown.
	 */
	private void init() {
		mquran2 = Typeface.createFromAsset(getAssets(), "me_quran2.ttf");  
		mFont500 = Typeface.createFromAsset(getAssets(), "MuseoSans_500.otf"); 
		mFont700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");  
		mFont900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");  
		activity = this;
		check_screen_size = new CheckScreenSize(activity);
		btn_1 = (Button)findViewById(R.id.btn_1);
		btn_2 = (Button)findViewById(R.id.btn_2);
		btn_3 = (Button)findViewById(R.id.btn_3);
		btn_4 = (Button)findViewById(R.id.btn_4);
		btn_5 = (Button)findViewById(R.id.btn_5);
		btn_6 = (Button)findViewById(R.id.btn_6);
		btn_7 = (Button)findViewById(R.id.btn_7);
		btn_8 = (Button)findViewById(R.id.btn_8);
		btn_9 = (Button)findViewById(R.id.btn_9);
		btn_10 = (Button)findViewById(R.id.btn_10);
		btn_space = (Button)findViewById(R.id.btn_space);
		btn_back = (Button)findViewById(R.id.btn_back);
		iv_close =(ImageView)findViewById(R.id.iv_close);
		btn_1.setOnClickListener(this);
		btn_2.setOnClickListener(this);
		btn_3.setOnClickListener(this);
		btn_4.setOnClickListener(this);
		btn_5.setOnClickListener(this);
		btn_6.setOnClickListener(this);
		btn_7.setOnClickListener(this);
		btn_8.setOnClickListener(this);
		btn_9.setOnClickListener(this);
		btn_10.setOnClickListener(this);
		btn_space.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		tv_type_answer = (EditText)findViewById(R.id.tv_type_answer);
		btn_checkQuestion = (Button)findViewById(R.id.btn_checkQueston);
		rl_view = (RelativeLayout)findViewById(R.id.root);
		
		ll_progress_bar = findViewById(R.id.ll_progress_bar);
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth =  metrics.widthPixels;
		
		resetProgressBarViews();//first show pending progress bar views
		changeProgresBarViews(); //then put completed progress bar views in front
		
		correct_toast = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                 .inflate(R.layout.custom_new_correct_question_dialog, null);
		tv_correct_image_label = (TextView)correct_toast.findViewById(R.id.tv_correct_image_label);
		tv_correct_image_status = (TextView)correct_toast.findViewById(R.id.tv_correct_image_status);
		tv_correct_image_status.setText(getResources().getString(R.string.select_meaning_tv_correct_image_status));
		
		incorrect_toast = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.custom_new_incorrect_question, null);
		tv_incorrect_image_status = (TextView)incorrect_toast.findViewById(R.id.tv_incorrect_image_status);
		tv_incorrect_image_label = (TextView)incorrect_toast.findViewById(R.id.tv_iccorrect_image_label);
		tv_incorrect_image_status.setText(getResources().getString(R.string.select_meaning_tv_incorrect_image_status));
		
		third_time_incorrect_toast = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.custom_incorrect_third_time, null);
		
		btn_checkQuestion.setText("Check");
		tv_activity_header = (TextView)findViewById(R.id.tv_activity_header);
		tv_question = (TextView)findViewById(R.id.tv_question);
	}
	
	/**
	 * Appends one pending segment per question. Phones 720, 1080 or 1440 wide get fixed sizes,
	 * e.g. 10 questions at 720 give (618/10)-4 = 57 px by 15 px. Other phone widths split
	 * screenWidth evenly. Tablets, per AppData.isTablet, use 680/size less 1 for an even count or
	 * less 3 for an odd one, so 8 questions give 84 px. With an empty list the loop body never
	 * runs, so nothing is divided by zero.
	 */
	private void resetProgressBarViews() {
		for(int i = 0 ; i < AppData.all_question_list.size() ; i++ ){
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(R.drawable.progress_next_bar);
			if(!AppData.isTablet(this)){
				if(check_screen_size.getScreenWidth() == 720){
					LinearLayout.LayoutParams params =
			 		          new LinearLayout.LayoutParams((618
			 						/ AppData.all_question_list.size())-4,15);
					params.setMargins(2, 0, 3, 0);
					iv.setLayoutParams(params);
				}else if(check_screen_size.getScreenWidth() == 1080){
					LinearLayout.LayoutParams params =
			 		          new LinearLayout.LayoutParams((927
			 						/ AppData.all_question_list.size())-4,20);
					params.setMargins(2, 0, 2, 0);
					iv.setLayoutParams(params);
				}else if(check_screen_size.getScreenWidth() == 1440){
					LinearLayout.LayoutParams params =
			 		          new LinearLayout.LayoutParams((1250
			 						/ AppData.all_question_list.size())-4,30);
					params.setMargins(2, 0, 3, 0);
					iv.setLayoutParams(params);
				}else{
					iv.setLayoutParams(new ViewGroup.LayoutParams(screenWidth/ AppData.all_question_list.size(),15));
					iv.setPadding(5, 5, 5, 5);
				}
			}else{
				System.out.println("--this is tab ");
				if(AppData.all_question_list.size() % 2 == 0){ //even
					System.out.println("--this is even");
					LinearLayout.LayoutParams params =
			 		          new LinearLayout.LayoutParams((680
			 						/ AppData.all_question_list.size())-1,20);
					params.setMargins(2, 0, 4, 0);
					iv.setLayoutParams(params);
				}else{ //odd
					System.out.println("--this is odd");
					LinearLayout.LayoutParams params =
			 		          new LinearLayout.LayoutParams((680
			 						/ AppData.all_question_list.size())-3,20);
					params.setMargins(2, 0, 4, 0);
					iv.setLayoutParams(params);
				}
				
			}
			 
			((LinearLayout) ll_progress_bar).addView(iv);
		}
	}
	
	/**
	 * Inserts progress_bar_correct_bar completed segments at positions 0, 1, and so on, in front
	 * of the pending ones and with the same sizes. The pending segments stay, so 10 questions with
	 * 3 correct leave 13 children, the first 3 completed.
	 */
	private void changeProgresBarViews() {
		for(int i = 0 ; i < AppData.progress_bar_correct_bar ; i++ ){
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(R.drawable.progress_completed_bar);
			System.out.println("--screen width "+check_screen_size.getScreenWidth());
			if(!AppData.isTablet(this)){
				if(check_screen_size.getScreenWidth() == 720){
					LinearLayout.LayoutParams params =
			 		          new LinearLayout.LayoutParams((618
			 						/ AppData.all_question_list.size())-4,15);
					params.setMargins(2, 0, 3, 0);
					iv.setLayoutParams(params);
				}else if(check_screen_size.getScreenWidth() == 1080){
					LinearLayout.LayoutParams params =
			 		          new LinearLayout.LayoutParams((927
			 						/ AppData.all_question_list.size())-4,20);
					params.setMargins(2, 0, 2, 0);
					iv.setLayoutParams(params);
				}else if(check_screen_size.getScreenWidth() == 1440){
					LinearLayout.LayoutParams params =
			 		          new LinearLayout.LayoutParams((1250
			 						/ AppData.all_question_list.size())-4,30);
					params.setMargins(2, 0, 3, 0);
					iv.setLayoutParams(params);
				}else{
					iv.setLayoutParams(new ViewGroup.LayoutParams(screenWidth/ AppData.all_question_list.size(),15));
					iv.setPadding(5, 5, 5, 5);
				}
			}else{
				System.out.println("--this is tab ");
				if(AppData.all_question_list.size() % 2 == 0){ //even
					System.out.println("--this is even");
					LinearLayout.LayoutParams params =
			 		          new LinearLayout.LayoutParams((680
			 						/ AppData.all_question_list.size())-1,20);
					params.setMargins(2, 0, 4, 0);
					iv.setLayoutParams(params);
				}else{ //odd
					System.out.println("--this is odd");
					LinearLayout.LayoutParams params =
			 		          new LinearLayout.LayoutParams((680
			 						/ AppData.all_question_list.size())-3,20);
					params.setMargins(2, 0, 4, 0);
					iv.setLayoutParams(params);
				}
				
			}
			((LinearLayout) ll_progress_bar).addView(iv , i);
		}
	}
	
	/**
	 * Each button gets its own drawable from a separate changeButtonDrawable() call.
	 */
	private void setDrawablesOnButtons() {
		btn_1.setBackground(changeButtonDrawable(activity));
		btn_2.setBackground(changeButtonDrawable(activity));
		btn_3.setBackground(changeButtonDrawable(activity));
		btn_4.setBackground(changeButtonDrawable(activity));
		btn_5.setBackground(changeButtonDrawable(activity));
		btn_6.setBackground(changeButtonDrawable(activity));
		btn_7.setBackground(changeButtonDrawable(activity));
		btn_8.setBackground(changeButtonDrawable(activity));
		btn_9.setBackground(changeButtonDrawable(activity));
		btn_10.setBackground(changeButtonDrawable(activity));
		btn_space.setBackground(changeButtonDrawable(activity));
		btn_back.setBackground(changeButtonDrawable(activity));
	}
	
	
	
	/**
	 * Returns a new orange shape with 15 px corners and a 5 px transparent stroke, a fresh
	 * instance on every call.
	 */
	public static GradientDrawable changeButtonDrawable(Context context) {
		GradientDrawable gdDefault = new GradientDrawable();
		gdDefault.setColor(context.getResources().getColor(
				R.color.orange));
		gdDefault.setCornerRadius(15);
		gdDefault.setStroke(5, context
				.getResources()
				.getColor(android.R.color.transparent));
		return gdDefault;
	}
	
	
	
	/**
	 * Grades sele_option against the stored answer case-insensitively, so "Allah" and "ALLAH" both
	 * match. It returns whether the answer matched and always advances one of the AppData
	 * counters, whether or not it matched.
	 */
	private boolean checkQuestion(ArrayList<AllQuestionBean>list,int index,String sele_option) {
		boolean check = false;
		if(list.size() > 0){
			// bean is the object held in the list, so a counter change is seen through every list
			// that holds it.
			AllQuestionBean bean = list.get(index);
			if(list.get(index).getAnswer().equalsIgnoreCase(sele_option)){
				check = true;
				AppData.correct_answer_list.add(bean);
				((LinearLayout) ll_progress_bar).removeAllViews();
				resetProgressBarViews();
				AppData.progress_bar_correct_bar++;
				changeProgresBarViews();
				AppData.saveScore(bean);
				if(isTablet()){
					tv_correct_image_label.setTextSize(30f);
				}else{
					tv_correct_image_label.setTextSize(15f);
				}
				// The overlay label shows the learner's own typed text, passed through
				// Html.fromHtml.
				tv_correct_image_label.setText(Html.fromHtml(""+tv_type_answer.getText().toString()));
				rl_view.addView(correct_toast);
				disableAllViews();
				Handler handler = new Handler();
				// The 1.5 s delay keeps the correct overlay on screen before the next screen
				// opens.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						changeActivity();
					}
				}, 1500);
			}else{
				check = false;
				// The miss counter rises and the bean is appended to the retry list even on a
				// third miss, so one bean can appear there several times.
				bean.setCounter(bean.getCounter()+1);
				AppData.incorrect_answer_list.add(bean);
				if(isTablet()){
					tv_incorrect_image_label.setTextSize(30f);
				}else{
					tv_incorrect_image_label.setTextSize(15f);
				}
				tv_incorrect_image_label.setText(Html.fromHtml(""+tv_type_answer.getText().toString()));
				disableAllViews();
				// Counter values 1 and 2 show the normal overlay and move on after 2.5 s; 3 or
				// more leads to the auto-typed answer.
				if(list.get(index).getCounter() <= 2){
					rl_view.addView(incorrect_toast);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							changeActivity();
						}
					}, 2500);
				}else if(list.get(index).getCounter() > 2){ // play third time incorrect toast
					
					// The wrong sound plays only on a third miss; release_player frees the player
					// when it ends.
					MediaPlayer mp = MediaPlayer.create(activity, R.raw.wrong);
					mp.start();
					mp.setOnCompletionListener(release_player);
					
					rl_view.addView(third_time_incorrect_toast);
					// At 2 s the overlay is removed and the input cleared, so the typing that
					// starts at 2.5 s begins from an empty field.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							rl_view.removeView(third_time_incorrect_toast);
							resetAllCheckItems();
						}
					}, 2000);
					
					Handler auto_type_words = new Handler();
					auto_type_words.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							autoType(list,index,word_i);
						}
					}, 2500);
					
					
				}
			}
		}
		// increase index of question_list
		if(AppData.index_counter < AppData.all_question_list.size()){
			// This runs on every check, before any posted runnable fires, so changeActivity()
			// later sees the advanced counters. Once index_counter reaches the list size, later
			// checks advance incorrect_index_counter instead; with 5 questions, grading the fifth
			// moves index_counter from 4 to 5.
			AppData.index_counter++;
		}else{
			AppData.incorrect_index_counter++;
		}
		return check;
	}
	
	
	/**
	 * Types the answer one character every 500 ms. Each run appends the character at word_i, calls
	 * autoType() again, plays a click and then advances word_i. Typing stops once word_i reaches
	 * answer_length-1, where answer_length comes from split(""). Every call, including each
	 * recursive one, also posts its own show-correct and change-activity runnables, timed from
	 * that call.
	 */
	private void autoType(final ArrayList<AllQuestionBean> list,final int index, int counter) {
		String[] splited = list.get(index).getAnswer().split("");
		answer_length = splited.length;
		Handler auto_type_words_handler = new Handler();
		auto_type_words_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(word_i < answer_length-1){
					tv_type_answer.setText(tv_type_answer.getText().toString() + list.get(index).getAnswer().charAt(word_i)) ;
					autoType(list, index,word_i);
					MediaPlayer mp = MediaPlayer.create(activity, R.raw.subtleclick);
					mp.start();
					mp.setOnCompletionListener(release_player);
				}
					word_i++;
			}
		}, 500);
		
		
		// The delays grow with answer_length: 6 shows the correct view at 500*6+3000 = 6000
		// ms and leaves at 500*6+5000 = 8000 ms.
		Handler show_correct_view_handler = new Handler();
		show_correct_view_handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(isTablet()){
					tv_correct_image_label.setTextSize(30f);
				}else{
					tv_correct_image_label.setTextSize(15f);
				}
				if(rl_view != null){
					tv_correct_image_label.setText(Html.fromHtml(""+list.get(index).getAnswer()));
					// removeAllViews() clears the whole root layout, so only the correct overlay
					// stays visible.
					rl_view.removeAllViews();
					rl_view.addView(correct_toast);
				}
			}
		}, ((500 * answer_length)+3000));
		
		
		change_activity_handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(rl_view != null){
					rl_view.removeView(correct_toast);
					change_activity_handler.removeMessages(0);
				}
				changeActivity();
			}
		}, ((500 * answer_length)+5000));
	}
	
	
	
	/**
	 * Treats the screen as a tablet when its diagonal in inches, pixels over dpi, is at least 6.
	 * For example, 1080x1920 at 420 dpi gives about 2.57 by 4.57 in, a 5.24 in diagonal, so the
	 * result is false. Any exception also leaves the result false. Text sizes use this method,
	 * while the progress bar uses AppData.isTablet.
	 */
	public boolean isTablet(){

		boolean xlarge = false;
	    try {
	        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
	        float screenWidth = dm.widthPixels / dm.xdpi;
	        float screenHeight = dm.heightPixels / dm.ydpi;
	        double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
	        if (size >= 6) {
	            xlarge = true;
	        }
	    } catch (Throwable t) {
	    }

	    return xlarge;
	}
	
	
	/**
	 * Picks the next question by the same rule as onCreate and opens the activity for its type. If
	 * the entry at the chosen counter has 3 or more misses, or both lists are used up, the test is
	 * marked finished and the congratulation screen opens. Integer.parseInt throws on a
	 * non-numeric type string.
	 */
	private void changeActivity(){
		storeSelectedAnswer = "";
		if(AppData.index_counter < AppData.all_question_list.size()
				&& AppData.all_question_list.get(AppData.index_counter).getCounter() < 3){
			changeActivity(Integer.parseInt(AppData.all_question_list.get(AppData.index_counter).getQuestion_type()));
		}else if(AppData.incorrect_index_counter < AppData.incorrect_answer_list.size()
				&& AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getCounter() < 3){
			changeActivity(Integer.parseInt(AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getQuestion_type()));
		}else{
			AppData.isTestFinish = true;
			startActivity(new Intent(activity, LessonCongratulationScreen.class));
			finish();
		}
		i = 0;
	}
	
	/**
	 * Types 1 and 4 open TranslateAyat; 2, 3, 6, 7 and 8 open SelectMeaning; 5 opens PictureQuiz;
	 * 9 opens ChooseSoundType; 10 opens this screen again. Any other value starts nothing and
	 * leaves this activity open.
	 */
	private void changeActivity(int question_type){
		switch (question_type) {
		case 1:
			startActivity(new Intent(activity, TranslateAyat.class));
			finish();
			break;
		case 2:
			startActivity(new Intent(activity, SelectMeaning.class));
			finish();
			break;
		case 3:
			startActivity(new Intent(activity, SelectMeaning.class));
			finish();
			break;
		case 4:
			startActivity(new Intent(activity, TranslateAyat.class));
			finish();
			break;
		case 5:
			startActivity(new Intent(activity, PictureQuiz.class));
			finish();
			break;
		case 6:
			startActivity(new Intent(activity, SelectMeaning.class));
			finish();
			break;
		case 7:
			startActivity(new Intent(activity, SelectMeaning.class));
			finish();
			break;
		case 8:
			startActivity(new Intent(activity, SelectMeaning.class));
			finish();
			break;
		case 9:
			startActivity(new Intent(activity, ChooseSoundType.class));
			finish();
			break;
		case 10:
			startActivity(new Intent(activity, TypeWordQuestion.class));
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			setWords(btn_back);
			enableCheckButton();
			break;
		case R.id.btn_1:
			setWords(btn_1);
			enableCheckButton();
			break;
		case R.id.btn_2:
			setWords(btn_2);
			enableCheckButton();
			break;
		case R.id.btn_3:
			setWords(btn_3);
			enableCheckButton();
			break;
		case R.id.btn_4:
			setWords(btn_4);
			enableCheckButton();
			break;
		case R.id.btn_5:
			setWords(btn_5);
			enableCheckButton();
			break;
		case R.id.btn_6:
			setWords(btn_6);
			enableCheckButton();
			break;
		case R.id.btn_7:
			setWords(btn_7);
			enableCheckButton();
			break;
		case R.id.btn_8:
			setWords(btn_8);
			enableCheckButton();
			break;
		case R.id.btn_9:
			setWords(btn_9);
			enableCheckButton();
			break;
		case R.id.btn_10:
			setWords(btn_10);
			enableCheckButton();
			break;
		case R.id.btn_space:
			setWords(btn_space);
			enableCheckButton();
			break;
			

		default:
			break;
		}
	}
	
	/**
	 * Asks for confirmation before leaving the lesson; only YES discards progress.
	 */
	public void back(View view) {
		showMaterialDialog(getResources().getString(R.string.picture_quiz_back_header),
				getResources().getString(R.string.picture_quiz_back_message));
	}
	
	@Override
	public void onBackPressed() {
		
	}
	
	/**
	 * Keys are told apart by their text, not their id. Text containing "Space" appends a space
	 * unless the input is empty, text containing "/" deletes the last character, and any other
	 * text is appended. The whole input is then re-cased by toTitleCase(), so tapping a, L, L, a,
	 * h gives "Allah". The cursor moves to the end after each edit.
	 */
	private void setWords(Button btn) {
		if(btn.getText().toString().contains("Space")){
			if (!tv_type_answer.getText().toString().equals("")) {
				tv_type_answer.setText(""
						+ toTitleCase((tv_type_answer.getText().toString())
								+ " "));
			}
			tv_type_answer.setSelection((tv_type_answer.length()));
		}else if (btn.getText().toString().contains("/")) {
			if (!tv_type_answer.getText().toString().equals(
					"")) {
				tv_type_answer.setText(""
						+ toTitleCase(tv_type_answer.getText()
								.toString().substring(
										0,
										(tv_type_answer.getText()
												.toString()
												.length() - 1))));
			}
			tv_type_answer
					.setSelection((tv_type_answer.length()));
		} else {
			tv_type_answer.setText(""
					+ toTitleCase(tv_type_answer.getText().toString()
							+ btn.getText().toString()));
			tv_type_answer.setSelection((tv_type_answer.length()));
		}
	}
	
	/**
	 * The check button is enabled only while there is input. Clearing the input hides the button
	 * again, and check_animation is cleared so that the next input shows it again.
	 */
	private void enableCheckButton() {
		if (!tv_type_answer.getText().toString()
				.equalsIgnoreCase("")) {
			btn_checkQuestion.setEnabled(true);
			activitAnimation();
		} else {
			btn_checkQuestion.setEnabled(false);
			btn_checkQuestion.setVisibility(View.INVISIBLE);
			check_animation = false;
		}
	}
	
	/**
	 * 
	 * @param str
	 * @return str first char in Uppercase and other's in Lowercase after every
	 *         space
	 */
	public static String toTitleCase(String str) {
		if (str == null) {
			return null;
		}
		// space starts true so the first non-whitespace character is title-cased; "hELLO  wORLD"
		// becomes "Hello  World", with the run of whitespace kept.
		boolean space = true;
		StringBuilder builder = new StringBuilder(str);
		final int len = builder.length();

		for (int i = 0; i < len; ++i) {
			char c = builder.charAt(i);
			if (space) {
				if (!Character.isWhitespace(c)) {
					builder.setCharAt(i, Character.toTitleCase(c));
					space = false;
				}
			} else if (Character.isWhitespace(c)) {
				space = true;
			} else {
				builder.setCharAt(i, Character.toLowerCase(c));
			}
		}

		return builder.toString();
	}
	
	
	/**
	 * YES dismisses the dialog, resets the AppData fields and the player, deletes the online
	 * download directory and returns to Lesson; NO only dismisses. materialDialog is stored in a
	 * field so the button listeners can dismiss it.
	 */
	public void showMaterialDialog(String tittle,String content){
		materialDialog = new MaterialDialog(activity)
	    .setTitle(tittle)
	    .setMessage(content)
	    .setPositiveButton("YES", new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            materialDialog.dismiss();
	            AppData.resetAppFields();
	            AppData.resetPlayer();
				DownloadAudiosAndImages.deleteOnlineDirectory();
	            startActivity(new Intent(activity, Lesson.class));
	            finish();
	        }
	    }).setNegativeButton("NO", new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            materialDialog.dismiss();
	           
	        }
	    });
		materialDialog.show();
	}
	
	
	private void activitAnimation(){	
		// The reveal and shake run once, and again only after enableCheckButton() has hidden the
		// button for empty input and cleared check_animation.
		if(check_animation == false){
			check_animation = true;
		    btn_checkQuestion.setVisibility(View.VISIBLE);
		    btn_checkQuestion.setBackgroundResource(R.drawable.answer_btn_drawable);
		    btn_checkQuestion.setEnabled(true);
		    Animation RightSwipe = AnimationUtils.loadAnimation(activity, R.anim.button_shake_anim);
		    btn_checkQuestion.startAnimation(RightSwipe);
		}
	    
    }
	
	
	/**
	 * Locks every key, the check button and the input once an answer is graded, so no second check
	 * can start before the screen changes.
	 */
	private void disableAllViews() {
		btn_1.setEnabled(false);
		btn_2.setEnabled(false);
		btn_3.setEnabled(false);
		btn_4.setEnabled(false);
		btn_5.setEnabled(false);
		btn_6.setEnabled(false);
		btn_7.setEnabled(false);
		btn_8.setEnabled(false);
		btn_9.setEnabled(false);
		btn_10.setEnabled(false);
		btn_space.setEnabled(false);
		btn_back.setEnabled(false);
		btn_checkQuestion.setEnabled(false);
		tv_type_answer.setEnabled(false);
	}

}
