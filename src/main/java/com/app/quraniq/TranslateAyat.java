/*
 * Runs one arrange-the-words translation question for an ayat or phrase, using question state kept
 * in static AppData fields that the other quiz screens share. A question comes from
 * all_question_list while index_counter is in range, and after that from incorrect_answer_list at
 * incorrect_index_counter. The question words are shown as text with the next word highlighted.
 * The shuffled option words are buttons in flow_btn_groups, and tapping one places a copy in
 * show_flow and rebuilds the typed answer. The check button compares that answer with the stored
 * one, records the result, advances the shared counter and, after a delay, starts the screen for
 * the next question's type. On a third miss the correct answer is replayed one segment at a time.
 * Audio plays from an online URL when connected and otherwise from local files under the app's
 * databases directory.
 */
package com.app.quraniq;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import com.wefika.flowlayout.FlowLayout.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.quraniq.ads.AdsHandler;
import com.app.quraniq.beans.AllQuestionBean;
import com.app.quraniq.database.QuranIQDatabase;
import com.app.quraniq.downloading.DownloadAudiosAndImages;
import com.app.quraniq.resolution.CheckScreenSize;
import com.app.quraniq.util.AppData;
import com.app.quraniq.util.CheckInternetConnection;
import com.app.quraniq.util.SetFont;
import com.wefika.flowlayout.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.TimerTask;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Pattern;

import me.drakeet.materialdialog.MaterialDialog;

public class TranslateAyat extends Activity implements OnClickListener{

	private ImageView iv_back;
	private Typeface mFont500;
	private Typeface mFont700;
	private Button btn_check;
	private TextView tvQuestion, tv_test_heading;
	private Typeface mFaces900;
	private RelativeLayout main_root;
	/**
	 * Files in this section's words directory, loaded once in onCreate and used to resolve offline
	 * audio for links that are not joining-words links.
	 */
	List<File> audio_list;
	private DisplayMetrics metrics;
	private int screenWidth;
	/**
	 * Words the user has placed, kept in the same order as the buttons in show_flow. Both answer
	 * strings are rebuilt from it after every placement or removal.
	 */
	private ArrayList<String> selected_word_list = new ArrayList<String>();
	private ScrollView sss;
	private RelativeLayout rl_view;
	private String selectedAnswer;
	private int i=0;
	private FlowLayout show_flow;
	private FlowLayout flow_btn_groups;
	private CheckScreenSize check_screen_size;
	private CheckInternetConnection checkInternetConnection;
	private ProgressBar num_progress_bar;
	private View ll_progress_bar;
	private SharedPreferences prefs;
	private View correct_toast;
	private TextView tv_correct_image_label, tv_correct_image_status;
	private View incorrect_toast, third_time_incorrect_toast;
	private TextView tv_incorrect_image_status, tv_incorrect_image_label;
	/**
	 * Static, so the last highlighted entry built here outlives this activity instance. It always
	 * holds a question word wrapped in green bold HTML.
	 */
	private static SpannableStringBuilder highlighted_word;
	/**
	 * One plain entry per question word, filled once in changeQuestion. Callers mark a copy of
	 * this list, so the list itself never holds the highlight markup.
	 */
	private ArrayList<SpannableStringBuilder> spList = new ArrayList<SpannableStringBuilder>();
	private TextView tv_for_single_line;
	private FrameLayout popup1,popup2;
	private Handler handler;
	private ImageView iv_speaker;
	private AdsHandler adsHandler=null;
	private Typeface mquran2;
	private MaterialDialog materialDialog;
	/**
	 * section_id and lesson_id are read from preferences in onCreate and build the section's audio
	 * directory paths. x_cordinate and y_cordinate hold the screen offset of the first placed word
	 * and are recomputed on each option tap.
	 */
	int section_id,lesson_id, bottom, x_cordinate, y_cordinate;
	/**
	 * Words files followed by joining-words files, so getAudioLinks can match a link of either
	 * kind in one pass.
	 */
	List<File> combine_list = new ArrayList<File>(), joining_audio_file;
	TimerTask scrollerSchedule;
	private HorizontalScrollView horizontal_scroll;
	/**
	 * The placed words, each preceded by a space (for example " Say, O"). checkQuestion removes
	 * all spaces before comparing, so the leading space has no effect.
	 */
	private String newSelectedAnswer;
	/**
	 * Set to "flowGroup" after an option tap or a replayed segment, and to "showGroup" after a
	 * placed word is removed. ChangeTextByIndex picks its branch from this value, and the starting
	 * empty value makes it skip the highlighting step.
	 */
	private String checkClick ="";
	/**
	 * Position in the replayed answer segments. fliginButtons increments it before use, so the
	 * first segment shown is element 1.
	 */
	int answer_segment_index;
	/**
	 * Counts highlight steps. changeQuestion highlights the entry at 0 and then sets it to 1, and
	 * a third miss resets it to 0.
	 */
	private int index=0;
	int start=0;
	/**
	 * The newest answer-segment button created by the replay in fliginButtons.
	 */
	Button btn = null;
	private int count =0;
	/**
	 * True while the check button is shown by activitAnimation, which stops repeated taps from
	 * restarting its shake animation. It is cleared when the last placed word is removed or a
	 * tutorial popup closes, so the next placement shows the button again.
	 */
	private boolean check_animation = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_translate_ayat);
		// Plays the slide-in transition for this screen.
		overridePendingTransition(R.anim.in_right, R.anim.out_left);
		// init assigns prefs, the views and the result views, so it must run before the
		// preferences are read below and before beforeInit builds the question.
		init();
		AppData.changeStatusBar(this);
		// Both ids default to 0 when absent. They select the directory, so section 2 reads <app
		// data>/databases/section_2/words and joining-words.
		section_id = prefs.getInt("section_id", 0);
		lesson_id = prefs.getInt("lesson_id", 0);
		audio_list = QuranIQDatabase.getAudioFilesList(new File(getFilesDir().getParent() + "/databases/section_"+section_id+"/words"));
		joining_audio_file = QuranIQDatabase.getJoiningWordsAudioFilesList(new File(getFilesDir().getParent() + "/databases/section_"+section_id+"/joining-words"));
		// Words files come first and joining-words files after them. A later match in
		// getAudioLinks overwrites an earlier one, so for a link matching both kinds the
		// joining-words file wins.
		combine_list.addAll(audio_list);
		combine_list.addAll(joining_audio_file);
		// Banner
				adsHandler = new AdsHandler(this);
				View v1 = getWindow().getDecorView().getRootView();
				adsHandler.setAds(v1);
		// Same selection rule as the rest of the screen: the main list while its counter is in
		// range, and then the retry list. When both counters are past their ends, no question is
		// built and the option area stays empty.
		if (AppData.index_counter < AppData.all_question_list.size()) {
			beforeInit(AppData.all_question_list, AppData.index_counter);
		} else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list
				.size()) {
			beforeInit(AppData.incorrect_answer_list,
					AppData.incorrect_index_counter);
		}
		// The check handler also requires the item's counter below 3, the rule changeActivity
		// uses. It checks the typed answer with spaces, newSelectedAnswer, and checkQuestion
		// removes those spaces again.
		btn_check.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View arg0) {
					if(i==0){
				if (AppData.index_counter < AppData.all_question_list
						.size() && AppData.all_question_list.get(AppData.index_counter).getCounter()<3) {
					checkQuestion(AppData.all_question_list,
							AppData.index_counter, newSelectedAnswer);
				} else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list
						.size() && AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getCounter()<3) {
					
					checkQuestion(AppData.incorrect_answer_list,
							AppData.incorrect_index_counter, newSelectedAnswer);
				}
					}
			}
		});
	}
	
	/**
	 * Builds one local path per audio link of the current question, using only joining-words
	 * files. Slot j gets a path when a file's name occurs inside link j. Slots with no matching
	 * file stay null, and the result is null when both question counters are past their ends.
	 */
	public String[] getAudioLinkJoiningWordAudio(List<File> joining_audio_file, int selected_index_option, int section_id, int lesson_id) {
		String[] s = null ;
		if (AppData.index_counter < AppData.all_question_list
				.size()) {
		 s = new String[AppData.all_question_list.get(AppData.index_counter).getAudio_links().length];
		// The file loop is outside the link loop, so when two file names both occur in one link,
		// the file later in the list sets the slot. With names "b.mp3" then "ab.mp3" and link
		// ".../ab.mp3", the slot ends as .../joining-words/ab.mp3.
		for(int i=0; i<joining_audio_file.size(); i++){
				for(int j=0; j<AppData.all_question_list.get(AppData.index_counter).getAudio_links().length; j++){
					if(AppData.all_question_list.get(AppData.index_counter).getAudio_links()[j].contains(joining_audio_file.get(i).getName())){
								s[j] = getFilesDir().getParent() + "/databases/section_"+section_id+"/joining-words/"+joining_audio_file.get(i).getName();
								System.out.println("--found yes 1");
					}else {
						System.out.println("--found nothing1");
					}
				}
		}
	}else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list
			.size()) {
		// Same matching for the retry list, used once the main counter has passed the end of
		// all_question_list.
		s = new String[AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getAudio_links().length];
		for(int i=0; i<joining_audio_file.size(); i++){
				for(int j=0; j<AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getAudio_links().length; j++){
					if(AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getAudio_links()[j].contains(joining_audio_file.get(i).getName())){
								s[j] = getFilesDir().getParent() + "/databases/section_"+section_id+"/joining-words/"+joining_audio_file.get(i).getName();
					}else {
						System.out.println("--found nothing2");
					}	
				}
		}
	}
	
	return s;
	}

	/**
	 * Maps each audio link of the current question to a local path by searching all_list, which in
	 * practice is combine_list. The directory is chosen from the link text, not from the directory
	 * the file came from. Unmatched slots stay null.
	 */
	private String[] getAudioLinks(List<File> all_list, int selected_index_option, int section_id, int lesson_id) {
		String[] s = null ;
		if (AppData.index_counter < AppData.all_question_list
				.size()) {
		 // The array length equals the question's link count, so slot j always matches link j. A
		 // question with three links gives three slots.
		 s = new String[AppData.all_question_list.get(AppData.index_counter).getAudio_links().length];
		}else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list
				.size()) {
			s = new String[AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getAudio_links().length];
		}
		
		// This repeats the selection condition used for the allocation, so the loop fills links of
		// the same question that sized the array.
		if (AppData.index_counter < AppData.all_question_list
				.size()) {
		for(int i=0; i<all_list.size(); i++){
				for(int j=0; j<AppData.all_question_list.get(AppData.index_counter).getAudio_links().length; j++){
					if(AppData.all_question_list.get(AppData.index_counter).getAudio_links()[j].contains(all_list.get(i).getName())){
						// Any link containing "joining" resolves under joining-words. For example,
						// link ".../joining-words/a.mp3" matched by a words file named a.mp3 still
						// gives section_<id>/joining-words/a.mp3.
						if (AppData.all_question_list.get(AppData.index_counter).getAudio_links()[j].contains("joining")) {
							s[j] = getFilesDir().getParent() + "/databases/section_"+section_id+"/joining-words/"+all_list.get(i).getName();
						} else {
							s[j] = getFilesDir().getParent() + "/databases/section_"+section_id+"/words/"+all_list.get(i).getName();
						}
					}
			}
		}
	}else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list
			.size()) {
		for(int i=0; i<all_list.size(); i++){
				for(int j=0; j<AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getAudio_links().length; j++){
					if(AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getAudio_links()[j].contains(all_list.get(i).getName())){
						if (AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getAudio_links()[j].contains("joining")) {
							s[j] = getFilesDir().getParent() + "/databases/section_"+section_id+"/joining-words/"+all_list.get(i).getName();
						} else {
							s[j] = getFilesDir().getParent() + "/databases/section_"+section_id+"/words/"+all_list.get(i).getName();
						}
					}
				}
		}
	}
	
	return s;
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppData.index=0;
		if (AppData.index_counter < AppData.all_question_list
							.size()) {
			// An empty first link means the question has no audio, and nothing plays.
			if (!TextUtils.isEmpty(AppData.all_question_list.get(AppData.index_counter).getAudio_links()[0])) {

				// When connected, the links become resource URLs through DownloadAudiosAndImages.
				// Otherwise they resolve to files already stored in the section directory.
				if (checkInternetConnection.isConnectedToInternet()) {

					AppData.playAudioOfAyatOnlineLocal(DownloadAudiosAndImages.getResourceAudioURL(AppData.all_question_list
							.get(AppData.index_counter).getAudio_links()));

				} else {

							// For the main list, a joining-words first link resolves through
							// getAudioLinks over both file sets. Any other first link goes through
							// getAudioLinkWordAudio.
							if((AppData.all_question_list.get(AppData.index_counter).getAudio_links()[0].contains("joining-words"))){
								System.out.println("--my words options "+Arrays.toString(getAudioLinks(combine_list, 0, section_id, lesson_id)));

								AppData.playAudioOfAyat(getAudioLinks(combine_list, 0, section_id, lesson_id));
							} else {
								AppData.playAudioOfAyat(getAudioLinkWordAudio(audio_list, 0, section_id, lesson_id));
								System.out.println("--my words options2 "+Arrays.toString(getAudioLinks(combine_list, 0, section_id, lesson_id)));

							}
				}
			}
			
		} else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list
				.size()) {
			if (!TextUtils.isEmpty(AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getAudio_links()[0])) {
				if (checkInternetConnection.isConnectedToInternet()) {
					AppData.playAudioOfAyatOnlineLocal(DownloadAudiosAndImages.getResourceAudioURL(AppData.incorrect_answer_list
							.get(AppData.incorrect_index_counter).getAudio_links()));
				}else {
						// For the retry list the joining case searches only joining-words files,
						// so any link matching none of them is passed to playback as null.
						if (AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getAudio_links()[0].contains("joining-words")) {
							AppData.playAudioOfAyat(getAudioLinkJoiningWordAudio(joining_audio_file, 0, section_id, lesson_id));
							System.out.println("--my words options3 "+Arrays.toString(getAudioLinks(combine_list, 0, section_id, lesson_id)));

						} else {
							AppData.playAudioOfAyat(getAudioLinkWordAudio(audio_list, 0, section_id, lesson_id));
							System.out.println("--my words options4 "+Arrays.toString(getAudioLinks(combine_list, 0, section_id, lesson_id)));

						}
				}
			}
		}
	}
	
	/**
	 * Resolves each link to a words file first. A link that does not match the current words file
	 * is looked up among the joining-words files. Example: section 2 with a matching "x.mp3" gives
	 * <databases>/section_2/words/x.mp3.
	 */
	public String[] getAudioLinkWordAudio(List<File> audio_file, int selected_index_option, int section_id, int lesson_id) {
		String[] s = null;
		if (AppData.index_counter < AppData.all_question_list.size())  {
		 s = new String[AppData.all_question_list.get(AppData.index_counter).getAudio_links().length];
		}else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list.size()) {
			s = new String[AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getAudio_links().length];
		}
		// When audio_file is empty this loop never runs, and every slot in the returned array
		// stays null.
		for(int i=0; i<audio_file.size(); i++){
			if (AppData.index_counter < AppData.all_question_list.size())   {
				if(AppData.all_question_list.get(AppData.index_counter).getAudio_links().length>0){
					for(int j=0; j<AppData.all_question_list.get(AppData.index_counter).getAudio_links().length; j++){
						if(AppData.all_question_list.get(AppData.index_counter).getAudio_links()[j].contains(audio_file.get(i).getName())){
							System.out.println("--all true");
									s[j] = getFilesDir().getParent() + "/databases/section_"+section_id+"/words/"+audio_file.get(i).getName();
									System.out.println("--all true got it " + Arrays.toString(s));
					}
				else{
					System.out.println("--all false");

					// Searches joining-words files for link j. When several file names match, the
					// last one in the list sets the slot.
					for(int k=0; k<joining_audio_file.size(); k++){
						if(AppData.all_question_list.get(AppData.index_counter).getAudio_links()[j].contains(joining_audio_file.get(k).getName())){
							s[j] = getFilesDir().getParent() + "/databases/section_"+section_id+"/joining-words/"+joining_audio_file.get(k).getName();
							System.out.println("--all true got fa " + Arrays.toString(s));
					}
					}
				}
			}
		}
					
		}else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list.size()) {
				if(AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getAudio_links().length>0){
					for(int j = 0 ; j<AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getAudio_links().length; j++){
						if(AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getAudio_links()[j].contains(audio_file.get(i).getName())){
							System.out.println("--all true");

									s[j] = getFilesDir().getParent() + "/databases/section_"+section_id+"/words/"+audio_file.get(i).getName();
									System.out.println("--all true got it 2 " + Arrays.toString(s));
					
						}else {
							System.out.println("--all false");
							for(int k=0; k<joining_audio_file.size(); k++){
								if(AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getAudio_links()[j].contains(joining_audio_file.get(k).getName())){
									s[j] = getFilesDir().getParent() + "/databases/section_"+section_id+"/joining-words/"+joining_audio_file.get(k).getName();
									System.out.println("--all true got fa 2 " + Arrays.toString(s));
							}
							}
						}
				}
				}
		}	
		}
		return s;
	}

	/**
	 * Moves on after an answer. It clears the typed answer and placed-word list and stops audio.
	 * checkQuestion has already advanced the shared counter, so the checks here look at the next
	 * question. An item whose counter has reached 3 is not picked.
	 */
	private void changeActivity() {
		
		selectedAnswer = "";
		newSelectedAnswer = "";
		selected_word_list.clear();
		AppData.resetPlayer();
		if (AppData.index_counter < AppData.all_question_list.size() && AppData.all_question_list.get(AppData.index_counter).getCounter()<3) {
			changeActivity(Integer
					.parseInt(AppData.all_question_list.get(
							AppData.index_counter).getQuestion_type()));
		}  else if(AppData.incorrect_index_counter < AppData.incorrect_answer_list
				.size() && AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getCounter()<3){
				// The question type is stored as a string and parsed here. A non-numeric value
				// would throw NumberFormatException.
				changeActivity(Integer
						.parseInt(AppData.incorrect_answer_list
								.get(AppData.incorrect_index_counter)
								.getQuestion_type()));
		}
			else {
				// Neither list has a pickable question left, so the lesson is marked finished and
				// the congratulation screen replaces this one.
				AppData.isTestFinish = true;
				startActivity(new Intent(this, LessonCongratulationScreen.class));
				finish();					
			}
			i = 0;
	}

	/**
	 * Estimates the screen diagonal in inches from pixel counts and dpi. For example, 1200x1920 at
	 * 320 dpi on both axes gives 3.75 and 6.0 inches, sqrt(14.06+36) ≈ 7.08, so it counts as a
	 * tablet. Any failure while measuring counts as a phone.
	 */
	public boolean isTablet() {
	    boolean tablet;
	    try {
	        DisplayMetrics dm = getResources().getDisplayMetrics();
	        float screenWidth = dm.widthPixels / dm.xdpi;
	        float screenHeight = dm.heightPixels / dm.ydpi;
	        double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
	        tablet = size >= 7;
	    } catch(Throwable t) {
	        tablet = false;
	    }
	    return tablet;
	}
	
	/**
	 * Disables every child of both flow layouts, casting each to Button, so both layouts must hold
	 * only buttons. It then hides the check button.
	 */
	private void inActivateAllOptions(){
		
		for(int i=0; i<show_flow.getChildCount(); i++){
			Button child = (Button) show_flow.getChildAt(i);
			child.setEnabled(false);
		}
		
		for(int i=0; i<flow_btn_groups.getChildCount(); i++){
			Button child = (Button) flow_btn_groups.getChildAt(i);
			child.setEnabled(false);
		}
		hideButtonWithAnimation();
	}
	
	/**
	 * Grades the typed answer for list[index], shows the result and schedules the next step. The
	 * shared counter is advanced at the end in every case, including an empty list. Returns
	 * whether the answer matched.
	 */
	private boolean checkQuestion(final ArrayList<AllQuestionBean> list, final int index, String selected_option) {
		boolean check = false;
		if (list.size() > 0) {
			
			final AllQuestionBean bean = list.get(index);
			//make a condition when selected_option contains space between characters
			if (list.get(index).getAnswer().replace(" ", "").replace("|", "")
					.equalsIgnoreCase(selected_option.replace(" ", ""))) {
				
				check = true;
				AppData.correct_answer_list.add(bean);
				((LinearLayout) ll_progress_bar).removeAllViews();
				resetProgressBarViews();
				// Incremented before redrawing so the bar includes this correct answer.
				AppData.progress_bar_correct_bar++;
				changeProgresBarViews();
				AppData.saveScore(bean);
				if(isTablet()){
					tv_correct_image_label.setTextSize(25);
				}else {
					tv_correct_image_label.setTextSize(16);
				}
				tv_correct_image_label.setPadding(4, 4, 4, 4);
				tv_correct_image_label.setGravity(Gravity.CENTER_HORIZONTAL);
				// The result view repeats the user's answer as HTML text.
				tv_correct_image_label.setText(Html.fromHtml(""
						+ selected_option));
				
				// The result views are inflated once in init without a parent. Each one is
				// attached here and stays until the screen is replaced.
				rl_view.addView(correct_toast);
				inActivateAllOptions();
				hideButtonWithAnimation();
					// After 1.5 s the next screen opens, giving the correct view time to show.
					Handler handler = new Handler();
					
					handler.postDelayed(new Runnable() {
	
						@Override
						public void run() {
							changeActivity();
						}
					}, 1500);
				
			} else {
				check = false;
				// The miss is counted on the bean itself, and the same bean is appended to the
				// retry list, so it comes back later. Its counter goes 0→1 on the first miss and
				// 2→3 on the third, and an item at 3 is no longer picked.
				bean.setCounter(bean.getCounter() + 1);
				AppData.incorrect_answer_list.add(bean);
				if (isTablet()) {
					tv_incorrect_image_label.setTextSize(25);
				} else {
					tv_incorrect_image_label.setTextSize(16);
				}
				tv_incorrect_image_label.setPadding(4, 4, 4, 4);
				tv_incorrect_image_label.setGravity(Gravity.CENTER_HORIZONTAL);
				tv_incorrect_image_label.setText(Html.fromHtml(""
						+ selected_option));
				
				hideButtonWithAnimation();
				inActivateAllOptions();

				// First and second misses show the incorrect view and move on after 2.5 s.
				if(list.get(index).getCounter() <= 2){
					rl_view.addView(incorrect_toast);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {					
							changeActivity();
						}
					}, 2500);
				}
				else if(list.get(index).getCounter() > 2){
					
					MediaPlayer mp = MediaPlayer.create(this, R.raw.wrong);
					mp.start();
					
					horizontal_scroll.post(new Runnable() {// scroll to the right end
		              @Override
		              public void run() {
		            	  horizontal_scroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
		              }
		          });
					
					rl_view.addView(third_time_incorrect_toast);
					// The single-line view is used for six or fewer question words, except for
					// question id 581, which always uses the scrolling view. The same test is
					// repeated wherever the text is set, so the text lands in whichever view is
					// visible.
					if(list.get(index).getQuestionWrod().length<=6 && Integer.parseInt(list.get(index).getId())!=581){
						tv_for_single_line.setText(""+Arrays
								.toString(list.get(index).getQuestionWrod())
								.replace("[", "").replace("]", "")
								.replace(",", ""));	
					}else {
						// Rewrites the plain question text, which drops any highlight left from
						// the user's attempt before the replay starts.
						tvQuestion.setText(""+Arrays
								.toString(list.get(index).getQuestionWrod())
								.replace("[", "").replace("]", "")
								.replace(",", ""));	
					}
					
				horizontal_scroll.post(new Runnable() {// scroll to the right end
		              @Override
		              public void run() {
		            	  horizontal_scroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
		              }
		          });
				
				// Stops any question audio so it does not overlap the replay sounds.
				AppData.resetPlayer();
				
				Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
				
					@Override
					public void run() {
						rl_view.removeView(third_time_incorrect_toast);
					}
				}, 2500);
				
				// Placed words are cleared so show_flow's child count starts again at 0.
				// ChangeTextByIndex uses that count to pick the word to highlight.
				show_flow.removeAllViews();
				
				// The options are rebuilt without listeners, so they cannot be tapped during the
				// replay.
				resetFlowLayout(list, index);
				
				Handler handlerss = new Handler();
				
				
				handlerss.postDelayed(new Runnable() {

					@Override
					public void run() {
							ChangeTextByIndex(list, index);
							runAfterFourWords(count,list,index);

					}
				}, 100); 
		        // Written as this.index because the parameter named index hides the field.
		        this.index=0;
		        
				// show the correct answer word by word
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
										// The first runnable posted here fires 1.5 s later, at 3.5
										// s. A four-segment answer shows at 3.5, 5, 6.5 and 8 s,
										// and at 9.5 s the index reaches the array length 5 and
										// the chain stops.
										fliginButtons(list, index,answer_segment_index);
					}
				}, 2000);
								
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(isTablet()){
							tv_correct_image_label.setTextSize(25);
						}else {
							tv_correct_image_label.setTextSize(16);
						}
						tv_correct_image_label.setGravity(Gravity.CENTER_HORIZONTAL);
						// Shows the stored answer with its separators removed, so "|Say, |O
						// |disbelievers!" reads "Say, O disbelievers!".
						tv_correct_image_label.setText( Html.fromHtml(""+list.get(index).getAnswer().replace("|","")) );
						rl_view.addView(correct_toast);			
					}
				}, 16000);
				Handler handler12 = new Handler();
				handler12.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						changeActivity();
					}
				}, 18000);
				}
			}
		} else {
			Toast.makeText(this, "No Question Found...!!", Toast.LENGTH_SHORT)
					.show();
		}

		// This runs before any delayed changeActivity call, so that call sees the next question.
		// The main counter advances while the main list still had this question in range, and
		// otherwise the retry counter advances.
		if (AppData.index_counter < AppData.all_question_list.size()) {
			AppData.index_counter = AppData.index_counter + 1;
		} else {
			AppData.incorrect_index_counter = AppData.incorrect_index_counter + 1;
		}

		return check;
	}
	
	/**
	 * Redraws the question text with the word at position N highlighted, where N is the number of
	 * buttons now in show_flow. It works on a copy of spList, so each call starts from plain
	 * words.
	 */
	private void ChangeTextByIndex(ArrayList<AllQuestionBean> list, int counter) {
		ArrayList<SpannableStringBuilder> newspList = new ArrayList<SpannableStringBuilder>();
			newspList.clear();
			newspList.addAll(spList);
			if(checkClick.equalsIgnoreCase("flowGroup")){
			// The same test as count < size, so there is a word left to highlight.
			if (show_flow.getChildCount() <= newspList.size() - 1) {
				highlighted_word = new SpannableStringBuilder("<font color='#5DD02F'><b>"
								+ String.valueOf(newspList.get(show_flow
										.getChildCount())) + "</b></font>");
				newspList.set(show_flow.getChildCount(), highlighted_word);
				if(list.get(counter).getQuestionWrod().length<=6 && Integer.parseInt(list.get(counter).getId())!=581){
					// The list's text form is joined by removing brackets and commas. Words [a, b,
					// c] with one word placed become "a <b>b</b> c" (in green). Commas inside
					// words such as "Say," are removed too.
					tv_for_single_line.setText(Html.fromHtml(""	+ newspList.toString().replace("[", "").replace(",", "").replace("]", "")));
				}else {
					tvQuestion.setText(Html.fromHtml(""	+ newspList.toString().replace("[", "").replace(",", "").replace("]", "")));
				}
				// Only the count of highlight steps changes here, and the highlighted position
				// still comes from show_flow's child count.
				index++;
			} else {
				// Every question word is already placed, so the text is redrawn with no highlight.
				if(list.get(counter).getQuestionWrod().length<=6 && Integer.parseInt(list.get(counter).getId())!=581){
					tv_for_single_line.setText(Html.fromHtml(""	+ newspList.toString().replace("[", "").replace(",", "").replace("]", "")));
				}else {
					tvQuestion.setText(Html.fromHtml(""	+ newspList.toString().replace("[", "").replace(",", "").replace("]", "")));
				}
				}
		} else if (checkClick.equalsIgnoreCase("showGroup")) {
			// After a removal, the word at the new child count is highlighted again. When the
			// count equals the word count, the text is left unchanged.
			if (show_flow.getChildCount() < newspList.size()) {
						highlighted_word = new SpannableStringBuilder("<font color='#5DD02F'><b>"
								+ String.valueOf(newspList.get(show_flow
										.getChildCount())) + "</b></font>");
						newspList.set(show_flow.getChildCount(), highlighted_word);
						if(list.get(counter).getQuestionWrod().length<=6 && Integer.parseInt(list.get(counter).getId())!=581){
							tv_for_single_line.setText(Html.fromHtml(""	+ newspList.toString().replace("[", "").replace(",", "").replace("]", "")));
						}else {
							tvQuestion.setText(Html.fromHtml(""	+ newspList.toString().replace("[", "").replace(",", "").replace("]", "")));
						}
			}
		}
		
		// During a third-miss replay with more than three segments placed, the question text
		// scrolls back to its left end.
		if(list.get(counter).getCounter() > 2 ){
			if(show_flow.getChildCount() > 3){
		        System.out.println("--greater than 2");
		        horizontal_scroll.post(new Runnable() {//for scroll to left
		              @Override
		              public void run() {
		            	  horizontal_scroll.fullScroll(HorizontalScrollView.FOCUS_LEFT);
		              }
		          });
			}else{
			   System.out.println("--greater else  than 2");

	        }
        }
		}
	
	/**
	 * Margins change only when the view's layout params support them, and otherwise nothing
	 * happens. requestLayout makes the new margins take effect.
	 */
	public static void setMargins (View v, int l, int t, int r, int b) {
	    if (v.getLayoutParams() instanceof MarginLayoutParams) {
	        MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
	        p.setMargins(l, t, r, b);
	        v.requestLayout();
	    }
	}
	
	/**
	 * Adds the view's left offset to each ancestor's until the parent is the root view. A view at
	 * 10 px inside a parent at 30 px from the root gives 40.
	 */
	private int getRelativeLeft(View myView) {
	    if (myView.getParent() == myView.getRootView())
	        return myView.getLeft();
	    else
	        return myView.getLeft() + getRelativeLeft((View) myView.getParent());
	}

	/**
	 * Same walk as getRelativeLeft, using top offsets.
	 */
	private int getRelativeTop(View myView) {
	    if (myView.getParent() == myView.getRootView())
	        return myView.getTop();
	    else
	        return myView.getTop() + getRelativeTop((View) myView.getParent());
	}
	
	@SuppressLint("NewApi")
	private void changeQuestion(final ArrayList<AllQuestionBean> list,final int counter) {

			// The check button stays disabled until a word is placed.
			btn_check.setEnabled(false);
			btn_check.setBackgroundResource(R.drawable.inactive_btn);

			System.out.println("--change question " + list.get(counter).getAnswer());
			System.out.println("--change question array " + Arrays.toString(list.get(counter).getOptions()));
			// Only one of the two text views is visible, chosen by the same word-count and id test
			// used when their text is set.
			if(list.get(counter).getQuestionWrod().length<=6 && Integer.parseInt(list.get(counter).getId())!=581){
				tv_for_single_line.setVisibility(View.VISIBLE);
				horizontal_scroll.setVisibility(View.GONE);
				System.err.println("--else run");
			}else {
				tv_for_single_line.setVisibility(View.GONE);
				horizontal_scroll.setVisibility(View.VISIBLE);
				System.err.println("--if run");
			}
			
			AppData.resetPlayer();
			if (list.size() > 0) {
				if(list.get(counter).getQuestionWrod().length<=6 && Integer.parseInt(list.get(counter).getId())!=581){
					tv_for_single_line.setText(""+Arrays
							.toString(list.get(counter).getQuestionWrod())
							.replace("[", "").replace("]", "")
							.replace(",", ""));		
				}else {
					tvQuestion.setText(""+Arrays
							.toString(list.get(counter).getQuestionWrod())
							.replace("[", "").replace("]", "")
							.replace(",", ""));	
				}
				
				// Options are shuffled in place before the buttons are created, so the button
				// order differs on each showing.
				String[] splitWords = list.get(counter).getOptions();
				String[] questionOptions = list.get(counter).getQuestionWrod();
				
				shuffleArray(splitWords);

				// spList starts empty on each new screen, and this is its only fill.
				for (String questionWords : questionOptions) {
					SpannableStringBuilder builder = new SpannableStringBuilder(questionWords);
					spList.add(builder);
				}
				ArrayList<SpannableStringBuilder> spList2 = new ArrayList<SpannableStringBuilder>();
				spList2.clear();
				spList2.addAll(spList);
				// index is 0 here, so the first question word is highlighted before any option is
				// tapped.
				highlighted_word = new SpannableStringBuilder(
						"<font color='#5DD02F'><b>"
								+ String.valueOf(spList2.get(index))
								+ "</b></font>");
				spList2.set(index, highlighted_word);

				if(list.get(counter).getQuestionWrod().length<=6 && Integer.parseInt(list.get(counter).getId())!=581){
					tv_for_single_line.setText(Html.fromHtml(""	+ spList2.toString().replace("[", "").replace(",", "").replace("]", "")));
				}else {
					tvQuestion.setText(Html.fromHtml(""	+ spList2.toString().replace("[", "").replace(",", "").replace("]", "")));
				}
				index++;

				for (String word : splitWords) 
				{
					final Button btn=new Button(this);
					btn.setText(word);
					btn.setBackgroundResource(R.drawable.word_base);
					
					// On a tablet, option buttons are 190 px high at 1440 px width and 90 px high
					// otherwise. On a phone they wrap their content.
					if(AppData.isTablet(this)){
						 if(screenWidth==1440){
							btn.setTextSize(20);
							btn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 190));
							System.out.println("--dimension changeQuestion tablet");
						 }else{
							btn.setTextSize(20);
							btn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 90));
							System.out.println("--dimension changeQuestion tablet");
						}

					}else{
						btn.setTextSize(12);
						btn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						System.out.println("--dimension changeQuestion not tablet");
					}
					btn.setAllCaps(false);
					flow_btn_groups.addView(btn);
				// Tapping an option leaves the button in place as a grey, unclickable placeholder
				// and puts a copy in show_flow. Removing the copy later restores this same button.
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						
						btn_check.setEnabled(true);
						activitAnimation();
						  // Called before the copy is added, so the scroll check sees the earlier
						  // number of placed words.
						  runAfterFourWords(count,list,counter);
						
						String hint = btn.getText().toString();
						
						btn.setBackgroundResource(R.drawable.empty_word_space);
						setMargins(btn, 2, 2, 2, 2);
						btn.setTextColor(Color.parseColor("#e9e9e9"));
						btn.setClickable(false);
						
						final Button btn2 = new Button(TranslateAyat.this);
						btn2.setText(hint);					
						btn2.setBackgroundResource(R.drawable.word_base);
						
						if(AppData.isTablet(TranslateAyat.this)){ 
							 if(screenWidth==1440){
								btn2.setTextSize(20);
								// At 1440 px width the placed copy is 200 px high, 10 px taller
								// than its option.
								btn2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 200));
								System.out.println("--dimension changeQuestion tablet");
							 }else{
								btn2.setTextSize(20);
								btn2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 90));
								System.out.println("--dimension changeQuestion tablet");
							}
						}else{
							btn2.setTextSize(12);
							btn2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						}
						
						btn.setAllCaps(false);
						btn2.setAllCaps(false);
						
						show_flow.addView(btn2);
						// Coordinates of the first placed word, recomputed on every tap.
						x_cordinate = getRelativeLeft(show_flow.getChildAt(0));
						y_cordinate = getRelativeTop(show_flow.getChildAt(0));

							System.out.println("--cordinate "+y_cordinate +" : "+x_cordinate);
						
						// tutorial shown on the first selected word only
						if(prefs.getInt("gotit", 0)<=1){
							// Saving 2 under "gotit" fails the preference check on later runs, and
							// is_first_time moves from 1 to 3, so this second tutorial shows once.
							if(AppData.is_first_time == 1){
								AppData.is_first_time = 3;
								Editor editor = prefs.edit();
								editor.putInt("gotit",2);
								editor.commit();
								// Options are disabled while the popup is visible. Closing it
								// re-enables them and clears check_animation so the check button
								// can show again after inActivateAllOptions hid it.
								inActivateAllOptions();
						popup1.setVisibility(View.VISIBLE);
						popup1.setOnClickListener(new OnClickListener() {													
							@Override
							public void onClick(View arg0) {
								popup1.setVisibility(View.GONE);
								activityAll();
								check_animation  = false;
								activitAnimation();
								
							}
						});
						Button btn_gotit_2 = (Button) popup1.findViewById(R.id.btn_gotit_2);
						btn_gotit_2.setOnClickListener(new OnClickListener() {													
									@Override
									public void onClick(View arg0) {
										popup1.setVisibility(View.GONE);
										activityAll();
										check_animation  = false;
										activitAnimation();
									}
								});
							}
						}
							
						// The highlight update runs 1 s later and reads show_flow's child count at
						// that moment, after this copy has been added.
						checkClick = "flowGroup";
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								ChangeTextByIndex(list, counter);	
							}
						}, 1000);
							
						Animation shake = AnimationUtils.loadAnimation(
								TranslateAyat.this, R.anim.slide_up);
						btn2.startAnimation(shake);

						String t = btn2.getText().toString();
						
						// Rebuilds both strings from the list. For ["Say,", "O"], selectedAnswer
						// is "Say,O" and newSelectedAnswer is " Say, O".
						selected_word_list.add(t);
						String s2 = "";
						String ss = "";
						for (int i = 0; i < selected_word_list.size(); i++) {
							s2 = s2 + selected_word_list.get(i);
							ss = ss + " " + selected_word_list.get(i);
						}
						
						newSelectedAnswer = ss;
						selectedAnswer = s2;
						System.out.println("--selected static "+selectedAnswer);

						
						btn2.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// The scroll check runs before this copy is removed, so it sees
								// the count that still includes it.
								runWhenShowFlowClicked(list, counter);
								checkClick = "showGroup";
								String hint = btn2.getText().toString();
								
								// The list keeps the placed words in show_flow's order, so the tapped
								// word's position there is its entry, also when its text is there twice.
								selected_word_list.remove(show_flow.indexOfChild(btn2));
								String s = "";
								String ss = "";
								for (int i = 0; i < selected_word_list.size(); i++) {
									s = s + selected_word_list.get(i);
									ss = ss + " " + selected_word_list.get(i);
								}
								newSelectedAnswer = ss;
								selectedAnswer = s;																
								
								setMargins(btn2, 2, 2, 2, 2);
								// Restores the option this copy came from, so the word can be
								// placed again.
								btn.setBackgroundResource(R.drawable.word_base);
								btn.setTextColor(Color.parseColor("#000000"));
								btn.setClickable(true);
								
								show_flow.removeView(btn2);
								// Removing the last placed word hides and disables the check
								// button. Clearing check_animation lets the next placement show it
								// again.
								if(show_flow.getChildCount()<=0){
									hideButtonWithAnimation();
									btn_check.setEnabled(false);
									check_animation = false;
								}else {
									activitAnimation();
									btn_check.setEnabled(true);
								}		
										Handler handler = new Handler();
										handler.postDelayed(new Runnable() {
											
											@Override
											public void run() {
												ChangeTextByIndex(list, counter);																									
											}
										}, 1000);								
							}
						});
					}
				});
				}
			} else {
			Toast.makeText(this, "No Questions Available...!", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	/**
	 * Maps a question type to its screen: 1 and 4 reopen this screen, 2, 3, 6, 7 and 8 open
	 * SelectMeaning, 5 opens PictureQuiz, 9 opens ChooseSoundType and 10 opens TypeWordQuestion.
	 * Any other value opens nothing, and this screen stays.
	 */
	private void changeActivity(int question_type) {
		switch (question_type) {

		case 1:
			startActivity(new Intent(this, TranslateAyat.class));
			finish();
			break;

		case 2:
			startActivity(new Intent(this, SelectMeaning.class));
			finish();
			break;

		case 3:
			startActivity(new Intent(this, SelectMeaning.class));
			finish();
			break;
			
		case 4:
			startActivity(new Intent(this, TranslateAyat.class));
			finish();
			break;
			
		case 5 :
			startActivity(new Intent(this, PictureQuiz.class));
			finish();
			break;
			
		case 6 :
			startActivity(new Intent(this, SelectMeaning.class));
			finish();
			break;
			
		case 7 :
			startActivity(new Intent(this, SelectMeaning.class));
			finish();
			break;
			
		case 8 :
			startActivity(new Intent(this, SelectMeaning.class));
			finish();
			break;
		
		case 9 :
			startActivity(new Intent(this, ChooseSoundType.class));
			finish();
			break;
			
		case 10 :
			startActivity(new Intent(this, TypeWordQuestion.class));
			finish();
			break;			

		default:
			break;
		}
	}
	
	/**
	 * Finds the views, loads typefaces, inflates the result views and draws the progress bar. It
	 * must run before anything that uses prefs or these views.
	 */
	private void init() {
		checkInternetConnection = new CheckInternetConnection(this);
		
		horizontal_scroll = (HorizontalScrollView) findViewById(R.id.horizontal_scroll);
		// Posting defers the scroll until the view has been laid out, when fullScroll has content
		// to move.
		horizontal_scroll.post(new Runnable() {// scroll to the right end
            @Override
            public void run() {
          	  horizontal_scroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
		iv_back = (ImageView) findViewById(R.id.iv_back);

		mFont500 = Typeface.createFromAsset(getAssets(), "MuseoSans_500.otf");
		mFont700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");
		mFaces900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");
		mquran2 = Typeface.createFromAsset(getAssets(), "me_quran2.ttf");

		// Applies the medium typeface to the whole view tree under main_root. Views given their
		// own typeface afterwards keep that later choice.
		new SetFont().setFont((RelativeLayout) findViewById(R.id.main_root),
				mFont500);

		check_screen_size = new CheckScreenSize(this);
		main_root = (RelativeLayout) findViewById(R.id.aasfa);

		sss = (ScrollView) findViewById(R.id.sss);
		btn_check = (Button) findViewById(R.id.btn_check_question);
		tv_for_single_line = (TextView) findViewById(R.id.tv_for_single_line);
		tvQuestion = (TextView) findViewById(R.id.tv_Question);
		// Keeps a long question on one line so the surrounding HorizontalScrollView scrolls it.
		tvQuestion.setHorizontallyScrolling(true);
		tv_test_heading = (TextView) findViewById(R.id.tv_test_heading);
		tv_test_heading.setTypeface(mFont700);
		tv_for_single_line.setTypeface(mFont700);

		show_flow = (FlowLayout) findViewById(R.id.show_flow);		
		flow_btn_groups = (FlowLayout) findViewById(R.id.flow_btn_group);
		num_progress_bar = (ProgressBar) findViewById(R.id.numberbar4);
		ll_progress_bar = findViewById(R.id.ll_progress_bar);
		iv_speaker = (ImageView) findViewById(R.id.iv_speaker);
		iv_speaker.setOnClickListener(this);
		
		
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		System.out.println("---screen width " + screenWidth);

		// Question position, tutorial state and section/lesson ids are read from the app's private
		// preferences.
		prefs = getSharedPreferences("QuranIQ_pre", Context.MODE_PRIVATE);

		// Pending bars are added first and then completed bars are inserted in front, so finished
		// questions appear from the start of the bar.
		resetProgressBarViews();
		changeProgresBarViews();
		System.out.println("--init progress"+AppData.progress_bar_correct_bar);
		// ---popup for tutorial---
		popup1 = (FrameLayout) findViewById(R.id.popu1);
		// ---popup_2 for tutorial---
		popup2 = (FrameLayout) findViewById(R.id.popup2);
		// This replaces the typeface set on tv_for_single_line a few lines above, because the
		// later call wins.
		tvQuestion.setTypeface(mquran2);
		tv_for_single_line.setTypeface(mquran2);
		rl_view = (RelativeLayout) findViewById(R.id.main_root);

		// Inflated with no parent, so the view is created now and attached later by checkQuestion.
		correct_toast = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.custom_new_correct_question_dialog,
				null, false);

		tv_correct_image_label = (TextView) correct_toast
				.findViewById(R.id.tv_correct_image_label);
		tv_correct_image_status = (TextView) correct_toast
				.findViewById(R.id.tv_correct_image_status);
		tv_correct_image_status.setText("Is correct!");
		incorrect_toast = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.custom_new_incorrect_question,
				null, false);
		tv_incorrect_image_status = (TextView) incorrect_toast
				.findViewById(R.id.tv_incorrect_image_status);
		tv_incorrect_image_label = (TextView) incorrect_toast
				.findViewById(R.id.tv_iccorrect_image_label);
		tv_incorrect_image_status.setText("Is incorrect!");
		third_time_incorrect_toast = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.custom_incorrect_third_time,null, false);
		btn_check.setText("Check");
		tv_correct_image_label.setTypeface(mquran2);
		tv_incorrect_image_label.setTypeface(mquran2);
		btn_check.setTypeface(mFaces900);
	}

	/**
	 * Adds one pending bar per question. On phones the width comes from a fixed total for exact
	 * screen widths: at 720 px with 10 questions, 618/10=61 (integer division) minus 4 gives 57 px
	 * plus margins 2 and 3. With an empty list the loop body never runs, so nothing divides by
	 * zero.
	 */
	private void resetProgressBarViews() {
		for (int i = 0; i < AppData.all_question_list.size(); i++) {
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(R.drawable.progress_next_bar);

			if(!AppData.isTablet(this)){
			if (check_screen_size.getScreenWidth() == 720) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(618/ AppData.all_question_list.size() - 4, 15);
				params.setMargins(2,0, 3, 0);
				iv.setLayoutParams(params);
				System.out.println("--this is yes 720");
			} else if (check_screen_size.getScreenWidth() == 1080) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(927/ AppData.all_question_list.size() - 4, 20);
				params.setMargins(2, 0, 2, 0);
				iv.setLayoutParams(params);
				System.out.println("--this is yes 1080");
			} else if (check_screen_size.getScreenWidth() == 1440) {				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1250/ AppData.all_question_list.size() - 4, 30);
				params.setMargins(2, 0, 3, 0);
				iv.setLayoutParams(params);
				System.out.println("--this is yes 1440");
			}
			else {
			iv.setLayoutParams(new LayoutParams(screenWidth/ AppData.all_question_list.size(), 15));
			iv.setPadding(5, 5, 5, 5);
			}
			}else {
		    	 System.out.println("--this is tab aaa");
		    	 // Tablets use 1250 px shared out at 1440 width. Otherwise 680 px is shared, minus
		    	 // 1 for an even count and 3 for an odd one. For example, 8 questions give 680/8-1
		    	 // = 84 px.
		    	 if(screenWidth==1440){
					 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1250/ AppData.all_question_list.size() - 4, 20);
						params.setMargins(2, 0, 4, 0);
						iv.setLayoutParams(params);
				 }else if(AppData.all_question_list.size()%2==0){ // for even number	
						System.out.println("--this is even");
			    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(680/ AppData.all_question_list.size() - 1, 20);
			    	params.setMargins(2, 0, 4, 0);
			    	iv.setLayoutParams(params);
			     }else {	 // for odd number
						System.out.println("--this is odd");
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(680/ AppData.all_question_list.size() - 3, 20);
					params.setMargins(2, 0, 4, 0);
					iv.setLayoutParams(params);
				}
			}			
			((LinearLayout) ll_progress_bar).addView(iv);
		}
	}
	
	/**
	 * Adds progress_bar_correct_bar completed bars using the same sizing rules. Each is inserted
	 * at index i, so they stay in order at the front, ahead of the pending bars.
	 */
	private void changeProgresBarViews() {
		for (int i = 0; i < AppData.progress_bar_correct_bar; i++) {
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(R.drawable.progress_completed_bar);
			System.out.println("--screen width "+check_screen_size.getScreenWidth());
			if(!AppData.isTablet(this)){
				if (check_screen_size.getScreenWidth() == 720) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(618/ AppData.all_question_list.size() - 4, 15);
					params.setMargins(2, 0, 3, 0);
					iv.setLayoutParams(params);
				} else if (check_screen_size.getScreenWidth() == 1080) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(927/ AppData.all_question_list.size() - 4, 20);
					params.setMargins(2, 0, 2, 0);
					iv.setLayoutParams(params);
				}
				else if (check_screen_size.getScreenWidth() == 1440) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1250/ AppData.all_question_list.size() - 4, 30);
					params.setMargins(2, 0, 3, 0);
					iv.setLayoutParams(params);
				} else {
					iv.setLayoutParams(new LayoutParams(screenWidth/ AppData.all_question_list.size(), 15));
					iv.setPadding(5, 5, 5, 5);
				}
			} else {
		    	 System.out.println("--this is tab ");
		    	 if(screenWidth==1440){
		    		 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1250/ AppData.all_question_list.size() - 4, 20);
						params.setMargins(2, 0, 4, 0);
						iv.setLayoutParams(params);
				 }else if(AppData.all_question_list.size()%2==0){                              // for even number	
						System.out.println("--this is even");
			    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(680/ AppData.all_question_list.size() - 1, 20);
			    	params.setMargins(2, 0, 4, 0);
			    	iv.setLayoutParams(params);
			     }else {	// for odd number
						System.out.println("--this is odd");
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(680/ AppData.all_question_list.size() - 3, 20);
					params.setMargins(2, 0, 4, 0);
					iv.setLayoutParams(params);
				}
			}	
			((LinearLayout) ll_progress_bar).addView(iv, i);
		}
	}

	// Fisher-Yates shuffle
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	static void shuffleArray(String[] ar) {
		// Each step swaps position i with a random position from 0 to i inclusive. Arrays of
		// length 0 or 1 are left unchanged.
		Random rnd = ThreadLocalRandom.current();
		for (int i = ar.length - 1; i > 0; i--) {
			int index = rnd.nextInt(i + 1);
			// Simple swap
			String a = ar[index];
			ar[index] = ar[i];
			ar[i] = a;
		}
	}

	/**
	 * Sets the heading for the question type and updates the first-time counter that drives the
	 * tutorials. It then builds the question chosen from the shared counters, not from its own
	 * parameters, and shows the first tutorial popup when due.
	 */
	private void beforeInit(ArrayList<AllQuestionBean> list, int index) {

		if (list.get(index).getQuestion_type().equals("1")) {
			tv_test_heading.setText("Translate this ayat");
			// Incremented only for types "1" and "4", so the tutorials count only translation
			// questions. Other types keep the heading from the layout.
			AppData.is_first_time = AppData.is_first_time+1;
		}  else if (list.get(index).getQuestion_type().equals("4")) {
			tv_test_heading.setText("Translate this Phrase");
			AppData.is_first_time = AppData.is_first_time+1;
		}
		if (AppData.index_counter < AppData.all_question_list.size() && AppData.all_question_list.get(AppData.index_counter).getCounter()<3) {
			changeQuestion(AppData.all_question_list, AppData.index_counter);
		} else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list.size() && AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getCounter()<3) {
			changeQuestion(AppData.incorrect_answer_list,
					AppData.incorrect_index_counter);
		}
		//tutorial 
		if(prefs.getInt("gotit", 0)<=1){
			if(AppData.is_first_time == 1){
		LinearLayout LinearLayout1 = (LinearLayout) findViewById(R.id.LinearLayout1);
		popup2.setVisibility(View.VISIBLE);
		// Brings the tutorial content to the front inside the popup so it draws above its
		// siblings.
		popup2.bringChildToFront(LinearLayout1);
		inActivateAllOptions();
		popup2.setOnClickListener(new OnClickListener() {													
			@Override
			public void onClick(View arg0) {
				popup2.setVisibility(View.GONE);
				activityAll();
			}
		});
		Button btn_gotit_1 = (Button) popup2.findViewById(R.id.btn_gotit_1);
		btn_gotit_1.setOnClickListener(new OnClickListener() {													
			@Override
			public void onClick(View arg0) {
				popup2.setVisibility(View.GONE);
				activityAll();
			}
		});
			}
		}
		//end of tutorial	
	}
												
	/**
	 * Re-enables every button in both flow layouts. The check button's state is left unchanged.
	 */
	private void activityAll(){
		for (int i = 0; i < show_flow.getChildCount(); i++) {
			Button child = (Button) show_flow.getChildAt(i);
			child.setEnabled(true);
		}

		for (int i = 0; i < flow_btn_groups.getChildCount(); i++) {
			Button child = (Button) flow_btn_groups.getChildAt(i);
			child.setEnabled(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void checkProgresBar(int counter) {
		num_progress_bar.setProgress(counter);
	}
	
	/**
	 * Asks for confirmation before leaving the lesson.
	 */
	public void backFromTranslate(View view) {
		showMaterialDialog(getResources().getString(R.string.picture_quiz_back_header), 
				getResources().getString(R.string.picture_quiz_back_message));
	}

	@Override
	public void onBackPressed() {
		
	}
	
	/**
	 * YES clears the shared lesson state, stops audio, deletes the online download directory and
	 * returns to the lesson screen. NO only closes the dialog.
	 */
	public void showMaterialDialog(final String tittle, String content) {
		materialDialog = new MaterialDialog(this)
				.setTitle(tittle)
				.setMessage(content)
				.setPositiveButton("YES", new OnClickListener() {
					@Override
					public void onClick(View v) {
						materialDialog.dismiss();
						AppData.resetAppFields();
						AppData.resetPlayer();
						DownloadAudiosAndImages.deleteOnlineDirectory();
						startActivity(new Intent(TranslateAyat.this,
								Lesson.class));
						finish();
					}
				}).setNegativeButton("NO", new OnClickListener() {
					@Override
					public void onClick(View v) {
						materialDialog.dismiss();
					}
				});
		materialDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.iv_speaker:
			AppData.index = 0;
			
			if (AppData.index_counter < AppData.all_question_list.size()) {
				if (!TextUtils.isEmpty(AppData.all_question_list.get(AppData.index_counter).getAudio_links()[0])) {
					if (checkInternetConnection.isConnectedToInternet()) {
						AppData.playAudioOfAyatOnlineLocal(DownloadAudiosAndImages.getResourceAudioURL(AppData.all_question_list
								.get(AppData.index_counter).getAudio_links()));
					} else {
						if ((AppData.all_question_list.get(
								AppData.index_counter).getAudio_links()[0]
								.contains("joining-words"))) {
							AppData.playAudioOfAyat(getAudioLinks(combine_list, 0, section_id, lesson_id));
						} else {
							AppData.playAudioOfAyat(getAudioLinkWordAudio(audio_list, 0, section_id, lesson_id));
						}
					}
				}

			} else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list
					.size()) {
				if (!TextUtils.isEmpty(AppData.incorrect_answer_list
						.get(AppData.incorrect_index_counter).getAudio_links()[0])) {
					if (checkInternetConnection.isConnectedToInternet()) {
						AppData.playAudioOfAyatOnlineLocal(DownloadAudiosAndImages.getResourceAudioURL(AppData.incorrect_answer_list
								.get(AppData.incorrect_index_counter)
								.getAudio_links()));
					} else {
						if ((AppData.incorrect_answer_list.get(
								AppData.incorrect_index_counter)
								.getAudio_links()[0]
								.contains("joining-words"))) {
							AppData.playAudioOfAyat(getAudioLinkJoiningWordAudio(joining_audio_file, 0, section_id, lesson_id));
						} else {
							AppData.playAudioOfAyat(getAudioLinkWordAudio(audio_list, 0, section_id, lesson_id));
						}
					}
				}
			}
		break;
		}
	}

	/**
	 * Plays the answer back one segment at a time. Each call posts one runnable that increments
	 * answer_segment_index, adds that segment to show_flow and calls this method again. The chain
	 * stops once it reaches the array length. Because the split text starts with "|" (one is added to a
	 * stored answer without it), element 0 is empty, and the pre-increment means it is never shown.
	 */
	private void fliginButtons(final ArrayList<AllQuestionBean> list, final int counter, int index) {
		
		final String[] answer_array;
		// These question ids use fixed segment text here in place of the stored answer. Each text
		// starts with "|", so element 0 is empty like the others.
		if(list.get(counter).getId().equalsIgnoreCase("209") || list.get(counter).getId().equalsIgnoreCase("206") ){		
			 answer_array ="|Then glorify |with (the) praises |(of) your Lord |and ask His forgiveness. |Indeed, He |Is |Oft-Returning.".split(Pattern.quote("|"));
			 System.out.println("--trasn if");
		 }else if(list.get(counter).getId().equalsIgnoreCase("112")){
			 answer_array ="|Say, |I seek refuge |in (the) Lord |(of) the dawn,".split(Pattern.quote("|"));
		 }else if(list.get(counter).getId().equalsIgnoreCase("148")){
			 answer_array ="|Allah, |the Eternal, the Absolute.".split(Pattern.quote("|"));
		 }else if(list.get(counter).getId().equalsIgnoreCase("183")){
			 answer_array ="|And his wife, |(the) carrier |(of) firewood,".split(Pattern.quote("|"));
		 }else if(list.get(counter).getId().equalsIgnoreCase("218")){
			 answer_array ="|Say, |O |disbelievers!".split(Pattern.quote("|"));
		 }else if(list.get(counter).getId().equalsIgnoreCase("308")){
			 answer_array ="|[from] |(against) hunger".split(Pattern.quote("|"));
		 }else if(list.get(counter).getId().equalsIgnoreCase("316")){
			 answer_array ="|The One Who |feeds them |[from] |(against) hunger |and gives them from |fear.".split(Pattern.quote("|"));
		 }else if(list.get(counter).getId().equalsIgnoreCase("401")){
			 answer_array ="|Except |those who |believe |and do |righteous deeds |and enjoin (each other) |to the truth |and enjoin (each other) |to [the] patience.".split(Pattern.quote("|"));
		 }
		 else{
			 // A stored answer may also start without "|" (as in checkQuestion's example); one is
			 // put in front so that element 0 is the empty one in both forms.
			 String answer = list.get(counter).getAnswer();
			 answer_array = (answer.startsWith("|") ? answer : "|" + answer).split(Pattern.quote("|"));
			 System.out.println("--trasn else");
		} 
		
		Handler handler = new Handler();	
		handler.postDelayed(new Runnable() {
			
			public void run() {				
				answer_segment_index++;
				// Once the index reaches the array length, nothing more is posted and the replay
				// ends.
				if(answer_segment_index<answer_array.length){
				btn = new Button(TranslateAyat.this);
				
				Animation startRotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up);
				btn.startAnimation(startRotateAnimation);
				btn.setText(""+answer_array[answer_segment_index]);
				  if(isTablet()){
			            btn.setTextSize(22);
			            btn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 80));
				  }else {
					  btn.setTextSize(12);
					  btn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				  }
				btn.setBackgroundResource(R.drawable.word_base);
				btn.setAllCaps(false);

				show_flow.addView(btn);
				// A short click sound marks each segment as it appears.
				MediaPlayer mp = MediaPlayer.create(TranslateAyat.this,R.raw.subtleclick);
				mp.start();
				
				// Greys out every option whose text matches the new segment, so the options show
				// which words the replayed answer used.
				removeObjectsFromFlowGroup(btn);
				
				// Each segment schedules the next one 1.5 s later by calling this method again.
				fliginButtons(list,counter,answer_segment_index);
				
				Handler handler = new Handler();
				
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
							// checkClick is set after this call, so the first segment's highlight
							// uses the value left from the user's attempt. From the second segment
							// on it is "flowGroup".
							ChangeTextByIndex(list, counter);
							checkClick = "flowGroup";														
						}
				}, 1000);	
				}				
			}
		}, 1500); 
	}

	/**
	 * Compares trimmed text ignoring case, so the segment "Say, " matches the option "Say,". Every
	 * matching option is greyed, including duplicates.
	 */
	private void removeObjectsFromFlowGroup(Button btn) {
		for(int i = 0 ; i<flow_btn_groups.getChildCount() ; i++){
			Button btns = (Button) flow_btn_groups.getChildAt(i);
			System.out.println("--button text "+btns.getText().toString());
			if(btns.getText().toString().trim().equalsIgnoreCase(""+ btn.getText().toString().trim())){
				System.out.println("--this is true"+ btns.getText().toString().trim().equalsIgnoreCase(btn.getText().toString().trim()));
		         btns.setBackgroundResource(R.drawable.empty_word_space);
		         setMargins(btns, 2, 2, 2, 2);
		         btns.setTextColor(Color.parseColor("#e9e9e9"));
		         btns.setClickable(false);	         
			}	
		}
	}
	
	/**
	 * Replaces the options with fresh buttons in stored order, with no click listeners. It also
	 * stops the back image from responding during the replay.
	 */
	private void resetFlowLayout(ArrayList<AllQuestionBean> list, int counter){		
		flow_btn_groups.removeAllViews();
		iv_back.setClickable(false);
		
		final String[] splitWords = list.get(counter).getOptions();
		for (String word : splitWords) {
			Button btn = new Button(TranslateAyat.this);
			btn.setText(word);
			btn.setBackgroundResource(R.drawable.word_base);
			
			if(isTablet()){
				System.out.println("--dimension resetFlowLayout tablet");

				btn.setTextSize(20);
				btn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 90));
			}else{
				System.out.println("--dimension resetFlowLayout not tablet");

				btn.setTextSize(12);
				btn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
			
			btn.setAllCaps(false);
			flow_btn_groups.addView(btn);
		}
	}
	
	/**
	 * While show_flow holds 1 or 2 words, scrolls left every second and checks again. With 4 to 6
	 * words it does the same every half second. With 0, 3 or more than 6 words the chain stops,
	 * and each matching call starts its own chain.
	 */
	private void runAfterFourWords(final int counter, final ArrayList<AllQuestionBean> list, final int question_index){
		if(show_flow.getChildCount()>= 1 && show_flow.getChildCount()<=2 ){
				horizontal_scroll.postDelayed(new Runnable() {//for scroll to left
              @Override
              
              public void run() {
            	  horizontal_scroll.fullScroll(HorizontalScrollView.FOCUS_LEFT);
            	  runAfterFourWords(counter,list,question_index);
            	  System.out.println("--scroll view if ");
            	  }
		}, 1000);
		}  
	else if(show_flow.getChildCount()>= 4 && show_flow.getChildCount()<=6 ){
		horizontal_scroll.postDelayed(new Runnable() {//for scroll to left
              @Override
              public void run() {
            	  horizontal_scroll.fullScroll(HorizontalScrollView.FOCUS_LEFT);
            	  runAfterFourWords(counter,list,question_index);
            	  System.out.println("--scroll view else ");
              }
		}, 500);
	}
	}
	
	/**
	 * Scrolls the question text to its right end when fewer than six words are placed.
	 */
	private void runWhenShowFlowClicked(ArrayList<AllQuestionBean> list, int question_index){
		if (show_flow.getChildCount() < 6)   {
						horizontal_scroll.post(new Runnable() {// scroll to the right end
	                        @Override
	                        public void run() {
	                      	  horizontal_scroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
	                        }
				});
				}
	}
	
	/**
	 * Shows, enables and shakes the check button only when it is not already shown, so repeated
	 * taps do not restart the animation.
	 */
	private void activitAnimation(){
		if(!check_animation){
			check_animation = true;	
			btn_check.setClickable(true);
			btn_check.setVisibility(View.VISIBLE);
			btn_check.setBackgroundResource(R.drawable.answer_btn_drawable);
			btn_check.setEnabled(true);
					Animation RightSwipe = AnimationUtils.loadAnimation(this,R.anim.button_shake_anim);
					btn_check.startAnimation(RightSwipe);
		}
	}
	
	/**
	 * Makes the button unclickable and hidden. check_animation is left unchanged, and callers
	 * clear it when the button should be able to show again.
	 */
	private void hideButtonWithAnimation(){
		btn_check.setClickable(false);
			Animation RightSwipe = AnimationUtils.loadAnimation(this,R.anim.button_hide);
			btn_check.startAnimation(RightSwipe);
			btn_check.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the check button with the shake animation. It changes neither check_animation nor the
	 * enabled state.
	 */
	private void showButtonWithAnimation(){
		Animation RightSwipe = AnimationUtils.loadAnimation(this,R.anim.button_shake_anim);
		btn_check.startAnimation(RightSwipe);
		btn_check.setVisibility(View.VISIBLE);
}
	
}
