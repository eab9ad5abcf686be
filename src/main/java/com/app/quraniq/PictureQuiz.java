/*
 * Runs one picture question of a lesson quiz. It shows a question text with four option images and
 * plays the question's audio. The user picks one image, the pick is checked, and control passes to
 * the screen for the next question's type. Progress lives in static AppData fields shared by the
 * quiz screens. index_counter walks all_question_list, and incorrect_index_counter walks
 * incorrect_answer_list, to which each wrongly answered bean is appended with its try counter
 * raised. onResume loads the current question and its audio, and an option click stores the chosen
 * option text and enables the check button. checkQuestion scores the pick and advances a counter,
 * then a delayed changeActivity opens the next screen or the congratulation screen. Images and
 * audio come from remote resources when online and from files under the app's databases folder
 * when offline.
 */
package com.app.quraniq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.quraniq.ads.AdsHandler;
import com.app.quraniq.beans.AllQuestionBean;
import com.app.quraniq.database.QuranIQDatabase;
import com.app.quraniq.downloading.DownloadAudiosAndImages;
import com.app.quraniq.image.ImageLoader;
import com.app.quraniq.resolution.CheckScreenSize;
import com.app.quraniq.util.AppData;
import com.app.quraniq.util.CheckInternetConnection;
import com.app.quraniq.util.SetFont;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Implements View.OnClickListener so the option frames, radio buttons and listen icon can share
 * the single switch in onClick.
 */
public class PictureQuiz extends Activity implements View.OnClickListener {
	private Activity activity;

	/* Layout Items */
	private RelativeLayout root;
	/**
	 * Option images in slot order 0 to 3; slot k shows getOptions()[k] of the current question.
	 */
	private SelectableRoundedImageView iv_first, iv_second, iv_third, iv_fourth;
	/**
	 * Tappable frames around each option; their background switches between the selected and
	 * unselected card drawables, and they are disabled once an answer is checked.
	 */
	private FrameLayout rl_option1, rl_option2, rl_option3, rl_option4;
	/**
	 * Looked up from the same R.id.root layout as root; the result overlays are added to it.
	 */
	private RelativeLayout rl_view;
	private ImageView iv_listen_sound, iv_outer_unselcted1, iv_outer_unselcted2,
			iv_outer_unselcted3, iv_outer_unselcted4;
	/**
	 * Each radio button mirrors its frame: clicking either one of a pair runs the same branch in
	 * onClick.
	 */
	private RadioButton rb1, rb2, rb3, rb4;
	private Button btn_checkQuestion;
	private TextView tv_question;

	/**
	 * Set on the first option pick, so the check button's shake animation plays only once per
	 * screen instance.
	 */
	private boolean check_animation = false;

	private MaterialDialog materialDialog;
	private TextView tv_activity_header, tv_correct_image_label,
			tv_iccorrect_image_label;
	/**
	 * Result overlays inflated once in init with no parent and added to rl_view after a check;
	 * correct_toast is also used to reveal the right picture after a third wrong try.
	 */
	private View correct_toast, incorrect_toast, third_time_incorrect_toast;
	private View ll_progress_bar;
	private ImageLoader imageLoader;
	private SharedPreferences prefs;
	private CheckInternetConnection check_internet_connection;
	private DisplayMetrics metrics;
	private int screenWidth;
	private CheckScreenSize check_screen_size;
	private Typeface mFace500, mFaces700, mFaces900, me_quran2;
	/**
	 * Static, so it is shared by every instance of this screen; the check button only acts while
	 * it is 0, and changeActivity writes 0 back.
	 */
	private static int i = 0;
	/**
	 * Text of the chosen option, that is getOptions()[k], compared case-insensitively with the
	 * bean's answer in checkQuestion.
	 */
	private String selectedAnswer;
	/**
	 * Slot of the right picture found during the third-wrong-try reveal; the delayed label step
	 * reads it to pick the image text shown.
	 */
	int correct_option_index = 0;
	/**
	 * Slot of the user's pick, used to choose which image text the result overlay shows.
	 */
	private int selectedA_answer_posotion = 0;
	private AdsHandler adsHandler = null;

	/**
	 * Read from the QuranIQ_pre preferences in onCreate and used to build local paths for offline
	 * audio.
	 */
	int section_id;
	int lesson_id;
	/**
	 * Audio files listed from the section's words folder; offline playback matches their names
	 * against the question's audio links.
	 */
	List<File> audio_list;
	/**
	 * Same as audio_list, but for the section's joining-words folder.
	 */
	List<File> joining_audio_file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_quiz);

		overridePendingTransition(R.anim.in_right, R.anim.out_left);
		// init must run first: it creates prefs, which the next lines read, and it looks up every
		// view that later code uses.
		init();
		AppData.changeStatusBar(PictureQuiz.this);

		section_id = prefs.getInt("section_id", 0);
		lesson_id = prefs.getInt("lesson_id", 0);

		// Folders sit beside the app's files directory under databases/section_<id>; section 3,
		// for example, reads databases/section_3/words.
		File dir1 = new File(getFilesDir().getParent() + "/databases",
				"section_" + section_id + "/words");
		audio_list = QuranIQDatabase.getAudioFilesList(dir1);
		joining_audio_file = QuranIQDatabase.getJoiningWordsAudioFilesList(new File(
				getFilesDir().getParent() + "/databases",
				"section_" + section_id + "/joining-words"));

		// Banner Ads
		adsHandler = new AdsHandler(activity);
		// The ads helper receives the window's root view to place the banner in.
		View v = getWindow().getDecorView().getRootView();
		adsHandler.setAds(v);

		// This listener replaces the one init attached with this, so clicks on the check button
		// arrive here and not in onClick. An exception thrown while checking is caught and
		// ignored.
		btn_checkQuestion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					// The check runs only while the static i is 0; changeActivity sets it back to
					// 0 after each hand-over.
					if (i == 0) {

						// Chooses the same list and index that onResume used to show the question:
						// the main entry while it is in range and has fewer than three wrong
						// tries, otherwise the current retry entry under the same test.
						if ((AppData.index_counter < AppData.all_question_list
								.size() && AppData.all_question_list.get(
								AppData.index_counter).getCounter() < 3)) {
							checkQuestion(AppData.all_question_list,
									AppData.index_counter, selectedAnswer);

						} else if ((AppData.incorrect_index_counter < AppData.incorrect_answer_list
								.size() && AppData.incorrect_answer_list.get(
								AppData.incorrect_index_counter).getCounter() < 3)) {
							checkQuestion(AppData.incorrect_answer_list,
									AppData.incorrect_index_counter,
									selectedAnswer);
						}

					}

				} catch (Exception e) {

				}
			}
		});
	}

	@Override
	protected void onPostResume() {

		super.onPostResume();
		// Only writes a log line to standard output.
		System.out.println("--this is post resume");

	}

	@Override
	protected void onResume() {

		super.onResume();

		// Shows the question from whichever list still qualifies. changeActivity and the check
		// button apply the same two-step test, so all three agree on the current question.
		if (AppData.index_counter < AppData.all_question_list.size()
				&& AppData.all_question_list.get(AppData.index_counter)
						.getCounter() < 3) {

			// changing question
			changeQuestion(AppData.all_question_list, AppData.index_counter);

		} else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list
				.size()
				&& AppData.incorrect_answer_list.get(
						AppData.incorrect_index_counter).getCounter() < 3) {

			// changing question
			changeQuestion(AppData.incorrect_answer_list,
					AppData.incorrect_index_counter);

			// Counted only on the retry branch; showing a main-list question leaves it unchanged.
			AppData.list_repeatation++; // for increment repetition
		}
		// Audio is chosen by index range alone, without the try counter: the main entry while
		// index_counter is inside all_question_list, otherwise the current retry entry if one
		// exists.
		if (AppData.index_counter < AppData.all_question_list.size()) {
			// Nothing plays when the first audio link is empty; only that first link is used here.
			if (!"".equals(AppData.all_question_list.get(AppData.index_counter)
					.getAudio_links()[0])) {
				// Online, the link is turned into a resource URL and passed to playFileOptionSound
				// with a tag picked by its folder: -w. for links containing /words, -j. for links
				// containing joining-words. A link with neither plays nothing.
				if (check_internet_connection.isConnectedToInternet()) {
					if (AppData.all_question_list.get(AppData.index_counter)
							.getAudio_links()[0].toString().contains("/words")) {
						AppData.playFileOptionSound(
								DownloadAudiosAndImages
										.getResourceAudioURL(AppData.all_question_list
												.get(AppData.index_counter)
												.getAudio_links()[0]),
								"-w.");
					} else if (AppData.all_question_list.get(
							AppData.index_counter).getAudio_links()[0]
							.contains("joining-words")) {
						AppData.playFileOptionSound(
								DownloadAudiosAndImages
										.getResourceAudioURL(AppData.all_question_list
												.get(AppData.index_counter)
												.getAudio_links()[0]),
								"-j.");
					}

				} else {

					// Offline, the link is matched to a local file instead; any link without
					// joining-words is looked up in the words folder.
					if (AppData.all_question_list.get(AppData.index_counter)
							.getAudio_links()[0].contains("joining-words")) {
						AppData.playOptionSound(getAudioLinkJoiningWordAudio(
								joining_audio_file, 0, section_id, lesson_id));
					} else {
						AppData.playOptionSound(getAudioLinkWordAudio(
								audio_list, 0, section_id, lesson_id));
					}

				}
			}// end if
		} else {
			// Same playback rules, applied to the current retry entry.
			if (AppData.incorrect_index_counter < AppData.incorrect_answer_list
					.size()) {
				if (!"".equals(AppData.incorrect_answer_list
						.get(AppData.incorrect_index_counter).getAudio_links()[0])) {
					if (check_internet_connection.isConnectedToInternet()) {
						if (AppData.incorrect_answer_list
								.get(AppData.incorrect_index_counter)
								.getAudio_links()[0].toString().contains(
										"/words")) {
							AppData.playFileOptionSound(
									DownloadAudiosAndImages
											.getResourceAudioURL(AppData.incorrect_answer_list
													.get(AppData.incorrect_index_counter)
													.getAudio_links()[0]),
									"-w.");
						} else if (AppData.incorrect_answer_list.get(
								AppData.incorrect_index_counter)
								.getAudio_links()[0].contains("joining-words")) {
							AppData.playFileOptionSound(
									DownloadAudiosAndImages
											.getResourceAudioURL(AppData.incorrect_answer_list
													.get(AppData.incorrect_index_counter)
													.getAudio_links()[0]),
									"-j.");
						}
					} else {

						if (AppData.incorrect_answer_list.get(
								AppData.incorrect_index_counter)
								.getAudio_links()[0].contains("joining-words")) {
							AppData.playOptionSound(getAudioLinkJoiningWordAudio(
									joining_audio_file, 0, section_id,
									lesson_id));
						} else {
							AppData.playOptionSound(getAudioLinkWordAudio(
									audio_list, 0, section_id, lesson_id));
						}
					}
				}
			}
		}
	}

	// moves to the screen of the next pending question, or to the
	// congratulation screen when none is left
	private void changeActivity() {

		selectedAnswer = "";
		// Question types are stored as text and parsed with Integer.parseInt; "6", for example,
		// becomes 6 and opens SelectMeaning.
		if (AppData.index_counter < AppData.all_question_list.size()
				&& AppData.all_question_list.get(AppData.index_counter)
						.getCounter() < 3) {
			// changing activity according to next activity for right answer
			changeActivity(Integer.parseInt(AppData.all_question_list.get(
					AppData.index_counter).getQuestion_type()));

		} else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list
				.size()
				&& AppData.incorrect_answer_list.get(
						AppData.incorrect_index_counter).getCounter() < 3) {
			// changing activity according to next activity for wrong incorrect
			// answer
			changeActivity(Integer.parseInt(AppData.incorrect_answer_list.get(
					AppData.incorrect_index_counter).getQuestion_type()));
		} else {

			// Reached when neither list has a current entry with fewer than three wrong tries; the
			// flag marks the lesson test as finished before the congratulation screen opens.
			AppData.isTestFinish = true;
			startActivity(new Intent(PictureQuiz.this,
					LessonCongratulationScreen.class));
			finish();
		}
		// finish() does not end this method, so the reset always runs and leaves the static flag
		// ready for the next quiz screen.
		i = 0;
	}

	/**
	 * Treats the device as a tablet when its physical diagonal is at least 6 inches, measured as
	 * pixels divided by dots per inch on each axis. At 1080 x 1920 pixels and 420 dpi this gives
	 * 2.57 and 4.57 inches, a diagonal of about 5.25, so the result is false. Any throwable also
	 * yields false. Within this class only the revealed label's text size uses it; the progress
	 * bar asks AppData.isTablet instead.
	 */
	public boolean isTablet() {
		try {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			float screenWidth = dm.widthPixels / dm.xdpi;
			float screenHeight = dm.heightPixels / dm.ydpi;
			double size = Math.sqrt(Math.pow(screenWidth, 2)
					+ Math.pow(screenHeight, 2));
			if (size >= 6) {
				return true;
			} else {

				return false;
			}

		} catch (Throwable t) {
			return false;
		}
	}

	/**
	 * Locks the screen after a check so nothing can change during the delayed hand-over. The check
	 * button is also removed from root, so it cannot be tapped again on this instance.
	 */
	private void inActivateAllOptions() {
		rl_option1.setEnabled(false);
		rl_option2.setEnabled(false);
		rl_option3.setEnabled(false);
		rl_option4.setEnabled(false);

		rb1.setEnabled(false);
		rb2.setEnabled(false);
		rb3.setEnabled(false);
		rb4.setEnabled(false);
		iv_listen_sound.setEnabled(false);
		btn_checkQuestion.setVisibility(View.INVISIBLE);
		root.removeView(btn_checkQuestion);
	}

	// Change Activity according to type of question
	private void changeActivity(int question_type) {
		// Maps question types to screens: 1 and 4 to TranslateAyat; 2, 3, 6, 7 and 8 to
		// SelectMeaning; 5 to a fresh PictureQuiz; 9 to ChooseSoundType; 10 to TypeWordQuestion.
		// Each case finishes this instance so it does not stay behind the next screen. An unknown
		// type opens nothing and leaves this screen in place.
		switch (question_type) {
		case 1:
			startActivity(new Intent(PictureQuiz.this, TranslateAyat.class));
			finish();
			break;

		case 2:
			startActivity(new Intent(PictureQuiz.this, SelectMeaning.class));
			finish();
			break;

		case 3:
			startActivity(new Intent(PictureQuiz.this, SelectMeaning.class));
			finish();
			break;

		case 4:
			startActivity(new Intent(PictureQuiz.this, TranslateAyat.class));
			finish();
			break;

		case 5:
			startActivity(new Intent(PictureQuiz.this, PictureQuiz.class));
			finish();
			break;

		case 6:
			startActivity(new Intent(PictureQuiz.this, SelectMeaning.class));
			finish();
			break;

		case 7:
			startActivity(new Intent(PictureQuiz.this, SelectMeaning.class));
			finish();
			break;

		case 8:
			startActivity(new Intent(PictureQuiz.this, SelectMeaning.class));
			finish();
			break;

		case 9:
			startActivity(new Intent(PictureQuiz.this, ChooseSoundType.class));
			finish();
			break;

		case 10:
			startActivity(new Intent(PictureQuiz.this, TypeWordQuestion.class));
			finish();
			break;

		default:

			break;

		}

	}

	/**
	 * Fills the screen for list[counter]. It first clears option highlights, resets the shared
	 * player, and disables the check button until an option is picked. Each bean is read as having
	 * at least four options. An empty list only shows a toast.
	 */
	private void changeQuestion(ArrayList<AllQuestionBean> list, int counter) {
		resetAllCheckItems();
		AppData.resetPlayer();
		btn_checkQuestion.setEnabled(false);
		if (list.size() > 0) {
			// Setting Question
			tv_question.setText("" + list.get(counter).getQuestion());
			// Online, each option string is mapped to a resource URL and Picasso loads it into the
			// slot with the same index.
			if (check_internet_connection.isConnectedToInternet()) {
				// Setting Options images
				Picasso.with(activity)
						.load(DownloadAudiosAndImages.getResourceURL(list.get(
								counter).getOptions()[0]))
						.into(iv_first);
				Picasso.with(activity)
						.load(DownloadAudiosAndImages.getResourceURL(list.get(
								counter).getOptions()[1]))
						.into(iv_second);
				Picasso.with(activity)
						.load(DownloadAudiosAndImages.getResourceURL(list.get(
								counter).getOptions()[2]))
						.into(iv_third);
				Picasso.with(activity)
						.load(DownloadAudiosAndImages.getResourceURL(list.get(
								counter).getOptions()[3]))
						.into(iv_fourth);
			} else {
				
				// These locals shadow the fields of the same names and read the same preferences
				// again.
				int section_id = prefs.getInt("section_id", 0);
				int lesson_id = prefs.getInt("lesson_id", 0);
				
				// Offline images come from databases/section_<s>/Lesson <l>/options_images;
				// section 2, lesson 5 gives .../section_2/Lesson 5/options_images.
				List<File> image_list = QuranIQDatabase.getListFiles(new File(
						getFilesDir().getParent() + "/databases", "section_"
								+ section_id + "/Lesson " + lesson_id
								+ "/options_images"));
				
			    // Each file is requested for every slot whose option string contains the file's
			    // name, so one file can fill several slots. A slot that matches no file gets no
			    // load request here.
			    for (int i = 0; i < image_list.size(); i++) 
				{

					if (list.get(counter).getOptions()[0].contains(image_list
							.get(i).getName())) 
					{

						Picasso.with(this).load(image_list.get(i))
								.into(iv_first);

					}
					if (list.get(counter).getOptions()[1].contains(image_list
							.get(i).getName())) 
					{

						Picasso.with(this).load(image_list.get(i))
								.into(iv_second);

					}
					if (list.get(counter).getOptions()[2].contains(image_list
							.get(i).getName())) {

						Picasso.with(this).load(image_list.get(i))
								.into(iv_third);

					}
					if (list.get(counter).getOptions()[3].contains(image_list
							.get(i).getName())) 
					{

						Picasso.with(this).load(image_list.get(i))
								.into(iv_fourth);

					}

				}
			    
			}
		} else {
			Toast.makeText(PictureQuiz.this, "No Questions Available...!",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Scores selected_option against list[index] and returns whether it matched. A match records
	 * the bean as correct, grows the progress bar, saves the score, and opens the next screen
	 * after 1.5 s. A miss raises the bean's counter and appends the same bean to
	 * incorrect_answer_list for a later retry. On the third miss it plays the reveal sequence
	 * instead and moves on after 8.5 s. In every case a counter is advanced before the delays
	 * fire, so changeActivity already sees the next position.
	 */
	private boolean checkQuestion(final ArrayList<AllQuestionBean> list,
			final int index, String selected_option) {
		boolean check = false;

		if (list.size() > 0) {
			AllQuestionBean bean = list.get(index);
			// Case is ignored. selected_option is the text stored by storeSelectedAnswer, and a
			// null there counts as a miss.
			if (list.get(index).getAnswer().equalsIgnoreCase(selected_option)) {
				check = true;
				AppData.correct_answer_list.add(bean);
				((LinearLayout) ll_progress_bar).removeAllViews();
				resetProgressBarViews();
				AppData.progress_bar_correct_bar++;
				changeProgresBarViews();
				AppData.saveScore(bean);

				// The label shows the image text at the chosen slot, rendered as HTML.
				tv_correct_image_label
						.setText(Html
								.fromHtml(""
										+ list.get(index)
												.getImage_text()[selectedA_answer_posotion]));
				rl_view.addView(correct_toast);
				inActivateAllOptions();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						changeActivity();

					}
				}, 1500);
			} else {
				check = false;

				// The counter lives on the bean itself, so it follows the question into every list
				// that holds it: 1 after the first miss, 3 after the third.
				bean.setCounter(bean.getCounter() + 1);

				// The same object is appended each time, so a question can appear several times in
				// the retry list, each entry carrying the latest count.
				AppData.incorrect_answer_list.add(bean);

				tv_iccorrect_image_label
						.setText(Html
								.fromHtml(""
										+ list.get(index)
												.getImage_text()[selectedA_answer_posotion]));
				inActivateAllOptions();
				// Counts 1 and 2 show the plain wrong overlay and move on after 2.5 s; count 3
				// runs the reveal below. The bean is still appended, but a current entry with
				// count 3 no longer qualifies in changeActivity or onResume.
				if (list.get(index).getCounter() <= 2) {
					rl_view.addView(incorrect_toast);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							changeActivity();

						}
					}, 2500);
				}

				else if (list.get(index).getCounter() > 2) {

					// Third-miss timeline, measured from the check: wrong sound and overlay at
					// once, overlay removed at 2 s, right picture highlighted at 3.5 s, its label
					// shown at 6.5 s, next screen at 8.5 s.
					MediaPlayer mp = MediaPlayer.create(this, R.raw.wrong);
					mp.start();
					rl_view.addView(third_time_incorrect_toast);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							rl_view.removeView(third_time_incorrect_toast);
						}
					}, 2000);

					// after the third wrong try, highlight the right picture
					Handler handler2 = new Handler();
					handler2.postDelayed(new Runnable() {

						@Override
						public void run() {

							System.out.println("--pic called");
							System.out
									.println("--"
											+ list.get(index).getImage_text()[0]);
							// The first option whose lowercased image text appears in the answer
							// is taken as the right one. The index keeps its old value when none matches.
							if (list.get(index)
									.getAnswer()
									.contains(
											list.get(index).getImage_text()[0]
													.toLowerCase())) {
								System.out.println("--pic contains 0");
								resetAllCheckItems();
								MediaPlayer mp = MediaPlayer.create(
										PictureQuiz.this, R.raw.subtleclick);
								mp.start();
								// The frame is looked up again by id before the rotation starts;
								// it is the same view that init stored.
								rl_option1 = (FrameLayout) findViewById(R.id.ans1_lay);
								Animation startRotateAnimation = AnimationUtils
										.loadAnimation(
												getApplicationContext(),
												R.anim.rotation_animation_image);
								rl_option1
										.startAnimation(startRotateAnimation);
								rb1.setChecked(true);
								rl_option1.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.cust_border_gallery_recording_cell_org));
								iv_outer_unselcted1
										.setImageResource(R.drawable.selected_answer_card_circle);
								correct_option_index = 0;
							}

							else if (list
									.get(index)
									.getAnswer()
									.contains(
											list.get(index).getImage_text()[1]
													.toLowerCase())) {
								resetAllCheckItems();
								MediaPlayer mp = MediaPlayer.create(
										PictureQuiz.this, R.raw.subtleclick);
								mp.start();
								rl_option2 = (FrameLayout) findViewById(R.id.ans2_lay);
								Animation startRotateAnimation = AnimationUtils
										.loadAnimation(
												getApplicationContext(),
												R.anim.rotation_animation_image);
								rl_option2
										.startAnimation(startRotateAnimation);
								rl_option2.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.cust_border_gallery_recording_cell_org));
								iv_outer_unselcted2
										.setImageResource(R.drawable.selected_answer_card_circle);
								System.out.println("--pic contains 1");
								correct_option_index = 1;
							}

							else if (list
									.get(index)
									.getAnswer()
									.contains(
											list.get(index).getImage_text()[2]
													.toLowerCase())) {
								resetAllCheckItems();
								MediaPlayer mp = MediaPlayer.create(
										PictureQuiz.this, R.raw.subtleclick);
								mp.start();
								rl_option3 = (FrameLayout) findViewById(R.id.ans3_lay);
								Animation startRotateAnimation = AnimationUtils
										.loadAnimation(
												getApplicationContext(),
												R.anim.rotation_animation_image);
								rl_option3
										.startAnimation(startRotateAnimation);
								rl_option3.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.cust_border_gallery_recording_cell_org));
								iv_outer_unselcted3
										.setImageResource(R.drawable.selected_answer_card_circle);
								correct_option_index = 2;
								System.out.println("--pic contains 3");
							}

							else if (list
									.get(index)
									.getAnswer()
									.contains(
											list.get(index).getImage_text()[3]
													.toLowerCase())) {
								resetAllCheckItems();
								MediaPlayer mp = MediaPlayer.create(
										PictureQuiz.this, R.raw.subtleclick);
								mp.start();
								rl_option4 = (FrameLayout) findViewById(R.id.ans4_lay);
								Animation startRotateAnimation = AnimationUtils
										.loadAnimation(
												getApplicationContext(),
												R.anim.rotation_animation_image);
								rl_option4
										.startAnimation(startRotateAnimation);
								rl_option4.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.cust_border_gallery_recording_cell_org));
								iv_outer_unselcted4
										.setImageResource(R.drawable.selected_answer_card_circle);
								correct_option_index = 3;
								System.out.println("--pic contains 4");
							}

							// Runs 3 s after the highlight, which is 6.5 s after the check.
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									// Larger label text on devices whose diagonal is at least 6
									// inches.
									if (isTablet() == true) {

										tv_correct_image_label
												.setTextSize(30.0f);

									} else {
										tv_correct_image_label
												.setTextSize(15.0f);
									}

									tv_correct_image_label
											.setText(Html
													.fromHtml(""
															+ list.get(index)
																	.getImage_text()[correct_option_index]));
									rl_view.addView(correct_toast);

								}
							}, 3000);
						}
					}, 3500);

					// Scheduled from the check itself, so the hand-over happens at 8.5 s however
					// the reveal steps went.
					Handler handler3 = new Handler();
					handler3.postDelayed(new Runnable() {

						@Override
						public void run() {
							changeActivity();

						}
					}, 8500);
				}
			}

		} else {
			Toast.makeText(this, "No Question Found...!!", Toast.LENGTH_SHORT)
					.show();
		}
		// increment counter
		if (AppData.index_counter < AppData.all_question_list.size())
			AppData.index_counter++;
		else
			AppData.incorrect_index_counter++;
		return check;

	}

	/**
	 * Looks up the views, wires click handling, sizes the progress bar and loads fonts.
	 * check_screen_size and screenWidth are set before the progress bar calls, which read both of
	 * them.
	 */
	private void init() {
		check_internet_connection = new CheckInternetConnection(this);
		prefs = getSharedPreferences("QuranIQ_pre", Context.MODE_PRIVATE);
		activity = PictureQuiz.this;
		check_screen_size = new CheckScreenSize(activity);
		root = (RelativeLayout) findViewById(R.id.root);
		iv_first = (SelectableRoundedImageView) findViewById(R.id.iv_question_image);
		iv_second = (SelectableRoundedImageView) findViewById(R.id.iv_question_image2);
		iv_third = (SelectableRoundedImageView) findViewById(R.id.iv_question_image3);
		iv_fourth = (SelectableRoundedImageView) findViewById(R.id.iv_question_image4);

		iv_outer_unselcted1 = (ImageView) findViewById(R.id.iv_outer_unselcted1);
		iv_outer_unselcted2 = (ImageView) findViewById(R.id.iv_outer_unselcted2);
		iv_outer_unselcted3 = (ImageView) findViewById(R.id.iv_outer_unselcted3);
		iv_outer_unselcted4 = (ImageView) findViewById(R.id.iv_outer_unselcted4);

		rl_view = (RelativeLayout) findViewById(R.id.root);

		// Rounds all four corners of each option image by 8 dp.
		iv_first.setCornerRadiiDP(8, 8, 8, 8);
		iv_second.setCornerRadiiDP(8, 8, 8, 8);
		iv_third.setCornerRadiiDP(8, 8, 8, 8);
		iv_fourth.setCornerRadiiDP(8, 8, 8, 8);

		btn_checkQuestion = (Button) findViewById(R.id.btn_checkQueston);
		rl_option1 = (FrameLayout) findViewById(R.id.ans1_lay);
		rl_option2 = (FrameLayout) findViewById(R.id.ans2_lay);
		rl_option3 = (FrameLayout) findViewById(R.id.ans3_lay);
		rl_option4 = (FrameLayout) findViewById(R.id.ans4_lay);

		tv_question = (TextView) findViewById(R.id.tv_question);
		rb1 = (RadioButton) findViewById(R.id.rb_ans1);
		rb2 = (RadioButton) findViewById(R.id.rb_ans2);
		rb3 = (RadioButton) findViewById(R.id.rb_ans3);
		rb4 = (RadioButton) findViewById(R.id.rb_ans4);
		iv_listen_sound = (ImageView) findViewById(R.id.iv_listen_sound);

		// onCreate later replaces this listener on the check button. The frames, radio buttons and
		// listen icon keep this activity as their listener.
		btn_checkQuestion.setOnClickListener(this);
		rl_option1.setOnClickListener(this);
		rl_option2.setOnClickListener(this);
		rl_option3.setOnClickListener(this);
		rl_option4.setOnClickListener(this);
		rb1.setOnClickListener(this);
		rb2.setOnClickListener(this);
		rb3.setOnClickListener(this);
		rb4.setOnClickListener(this);
		iv_listen_sound.setOnClickListener(this);

		// The progress methods cast this view to LinearLayout when adding bars.
		ll_progress_bar = findViewById(R.id.ll_progress_bar);
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		// change progress bar next view
		resetProgressBarViews();
		// change progress bar correct view
		changeProgresBarViews();

		tv_activity_header = (TextView) findViewById(R.id.tv_activity_header);

		imageLoader = new ImageLoader(this);
		// Overlays are inflated with no parent so they can be added to rl_view later; their labels
		// are looked up once here.
		correct_toast = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.custom_new_correct_question_dialog, null);
		tv_correct_image_label = (TextView) correct_toast
				.findViewById(R.id.tv_correct_image_label);

		incorrect_toast = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.custom_new_incorrect_question, null);
		tv_iccorrect_image_label = (TextView) incorrect_toast
				.findViewById(R.id.tv_iccorrect_image_label);

		third_time_incorrect_toast = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.custom_incorrect_third_time, null);
		btn_checkQuestion.setText("Check");

		mFace500 = Typeface.createFromAsset(getAssets(), "MuseoSans_500.otf");
		mFaces700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");
		mFaces900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");
		me_quran2 = Typeface.createFromAsset(getAssets(), "me_quran2.ttf");

		// The root-wide font is applied first; the three setTypeface calls after it give the
		// question, header and button their own faces.
		new SetFont().setFont((RelativeLayout) findViewById(R.id.root), mFace500);
		tv_question.setTypeface(me_quran2);
		tv_activity_header.setTypeface(mFaces700);
		btn_checkQuestion.setTypeface(mFaces900);

	}

	/**
	 * Adds one empty bar per question to ll_progress_bar without clearing it first; checkQuestion
	 * removes the old views before calling it. Widths are fixed shares for known screen widths: at
	 * 720 px with 10 questions each bar is 618 / 10 - 4 = 57 px wide and 15 px tall, with margins
	 * of 2 and 3. Tablets share 680 px, minus 1 for an even count and 3 for an odd one, so 10
	 * questions give 67 and 7 give 94. The division sits inside the loop body, so an empty list
	 * adds nothing.
	 */
	private void resetProgressBarViews() {
		for (int i = 0; i < AppData.all_question_list.size(); i++) {
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(R.drawable.progress_next_bar);
			if (!AppData.isTablet(this)) {

				if (check_screen_size.getScreenWidth() == 720) {

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							618 / AppData.all_question_list.size() - 4, 15);
					params.setMargins(2, 0, 3, 0);
					iv.setLayoutParams(params);

				} else if (check_screen_size.getScreenWidth() == 1080) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							927 / AppData.all_question_list.size() - 4, 20);
					params.setMargins(2, 0, 2, 0);
					iv.setLayoutParams(params);
				} else if (check_screen_size.getScreenWidth() == 1440) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							1250 / AppData.all_question_list.size() - 4, 30);
					params.setMargins(2, 0, 3, 0);
					iv.setLayoutParams(params);
				} else {
					// Other phone widths split screenWidth evenly using plain ViewGroup params
					// with padding instead of margins; 1200 px and 8 questions give 150 px bars.
					iv.setLayoutParams(new ViewGroup.LayoutParams(screenWidth
							/ AppData.all_question_list.size(), 15));
					iv.setPadding(5, 5, 5, 5);

				}

			}
			// sizes for tablets
			else {
				System.out.println("--this is tab ");
				if (AppData.all_question_list.size() % 2 == 0) {
					System.out.println("--this is even");
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							680 / AppData.all_question_list.size() - 1, 20);
					params.setMargins(2, 0, 3, 0);
					iv.setLayoutParams(params);
				} else {
					System.out.println("--this is odd");
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							680 / AppData.all_question_list.size() - 3, 20);
					params.setMargins(2, 0, 4, 0);
					iv.setLayoutParams(params);
				}

			}
			((LinearLayout) ll_progress_bar).addView(iv);
		}

	}

	/**
	 * Inserts one completed bar per correct answer at positions 0, 1, 2 and onward, ahead of the
	 * empty bars, using the same width rules as resetProgressBarViews. With
	 * progress_bar_correct_bar at 0 it adds nothing.
	 */
	private void changeProgresBarViews() {
		for (int i = 0; i < AppData.progress_bar_correct_bar; i++) {
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(R.drawable.progress_completed_bar);
			System.out.println("--screen width "
					+ check_screen_size.getScreenWidth());
			if (!AppData.isTablet(this)) {

				if (check_screen_size.getScreenWidth() == 720) {

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							618 / AppData.all_question_list.size() - 4, 15);
					params.setMargins(2, 0, 3, 0);
					iv.setLayoutParams(params);

				} else if (check_screen_size.getScreenWidth() == 1080) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							927 / AppData.all_question_list.size() - 4, 20);
					params.setMargins(2, 0, 2, 0);
					iv.setLayoutParams(params);
				} else if (check_screen_size.getScreenWidth() == 1440) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							1250 / AppData.all_question_list.size() - 4, 30);
					params.setMargins(2, 0, 3, 0);
					iv.setLayoutParams(params);
				} else {
					iv.setLayoutParams(new ViewGroup.LayoutParams(screenWidth
							/ AppData.all_question_list.size(), 15));
					iv.setPadding(5, 5, 5, 5);

				}
			}
			// sizes for tablets
			else {
				System.out.println("--this is tab ");
				if (AppData.all_question_list.size() % 2 == 0) {
					System.out.println("--this is even");
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							680 / AppData.all_question_list.size() - 1, 20);
					params.setMargins(2, 0, 3, 0);
					iv.setLayoutParams(params);
				} else {
					System.out.println("--this is odd");
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							680 / AppData.all_question_list.size() - 3, 20);
					params.setMargins(2, 0, 4, 0);
					iv.setLayoutParams(params);
				}
			}

			((LinearLayout) ll_progress_bar).addView(iv, i);
		}

	}
	
	/**
	 * Method used for playing joining 
	 * Word type Audio choice answer...
	 */
	public String getAudioLinkJoiningWordAudio(List<File> joining_audio_file,
			int selected_index_option, int section_id, int lesson_id) {


		// Returns the path of the last joining-words file whose name appears in any audio link, or
		// the initial value when none matches. Like the words lookup, it reads the main list while
		// index_counter is inside it, otherwise the current retry entry.
		AllQuestionBean bean = AppData.index_counter < AppData.all_question_list.size()
				? AppData.all_question_list.get(AppData.index_counter)
				: AppData.incorrect_answer_list.get(AppData.incorrect_index_counter);
		String s = "";
		for (int i = 0; i < joining_audio_file.size(); i++) 
		{

			for (int j = 0; j < bean.getAudio_links().length; j++) 
			{

				if (bean.getAudio_links()[j].contains(joining_audio_file.get(i)
						.getName())) 
				{

					// The path is built from the section folder and the file's name, giving
					// databases/section_<id>/joining-words/<name> under the app's data folder.
					s = getFilesDir().getParent() + "/databases/section_" + section_id
							+ "/joining-words/"
							+ joining_audio_file.get(i).getName();
				}

			}
			
		}

		return s;

	}

	/**
	 * Method used for playing word type Audio...
	 */
	public String getAudioLinkWordAudio(List<File> audio_file,
			int selected_index_option, int section_id, int lesson_id) {

		// Returns the local path of the last file in audio_file whose name appears in any audio
		// link of the current bean, or the initial value when none matches. The bean is the main
		// entry while index_counter is inside all_question_list, otherwise the current retry entry
		// if it is in range. For example, files a.mp3 and b.mp3 with one link ending /words/b.mp3
		// give .../databases/section_<id>/words/b.mp3.
		String s = "";
		for (int i = 0; i < audio_file.size(); i++) {

			if (AppData.index_counter < AppData.all_question_list.size()) {
				if (AppData.all_question_list.get(AppData.index_counter)
						.getAudio_links().length > 0) {

					for (int j = 0; j < AppData.all_question_list.get(
							AppData.index_counter).getAudio_links().length; j++) {
						if (AppData.all_question_list.get(
								AppData.index_counter).getAudio_links()[j]
								.contains(audio_file.get(i).getName())) {

							System.out.println("--all true");
							s = getFilesDir().getParent() + "/databases/section_"
									+ section_id + "/words/"
									+ audio_file.get(i).getName();
						} else {
							System.out.println("--all false");
						}

					}
				}
			} else {
				if (AppData.incorrect_index_counter < AppData.incorrect_answer_list
						.size()) {
					if (AppData.incorrect_answer_list.get(
							AppData.incorrect_index_counter).getAudio_links().length > 0) {
						for (int j = 0; j < AppData.incorrect_answer_list.get(
								AppData.incorrect_index_counter)
								.getAudio_links().length; j++) {

							if (AppData.incorrect_answer_list.get(
									AppData.incorrect_index_counter)
									.getAudio_links()[j].contains(audio_file
									.get(i).getName())) {

								System.out.println("--all true");
								s = getFilesDir().getParent() + "/databases/section_"
										+ section_id
										+ "/words/"
										+ audio_file.get(i).getName();
							} else {
								System.out.println("--all false");
							}

						}
					}
				}
			}
		}

		return s;

	}

	// ----------------replay question sound and select options-----------------//
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {

		// Frames and radio buttons come in pairs with identical branches, so tapping either part
		// of an option selects it. The check button never reaches this switch because onCreate
		// gave it its own listener.
		switch (v.getId()) {

		// Replays the question audio using the same list choice and online and offline rules as
		// onResume; any exception is shown as a toast with its text.
		case R.id.iv_listen_sound:

			try {

				if (AppData.index_counter < AppData.all_question_list.size()) {
					if (!"".equals(AppData.all_question_list
							.get(AppData.index_counter).getAudio_links()[0])) {
						if (check_internet_connection
								.isConnectedToInternet()) {
							if (AppData.all_question_list
									.get(AppData.index_counter)
									.getAudio_links()[0].toString()
									.contains("/words")) {
								AppData.playFileOptionSound(
										DownloadAudiosAndImages
												.getResourceAudioURL(AppData.all_question_list
														.get(AppData.index_counter)
														.getAudio_links()[0]),
										"-w.");
							} else if (AppData.all_question_list.get(
									AppData.index_counter).getAudio_links()[0]
									.contains("joining-words")) {
								AppData.playFileOptionSound(
										DownloadAudiosAndImages
												.getResourceAudioURL(AppData.all_question_list
														.get(AppData.index_counter)
														.getAudio_links()[0]),
										"-j.");
							}
						} else {
							if (AppData.all_question_list.get(
									AppData.index_counter).getAudio_links()[0]
									.contains("joining-words"))
							{
								AppData.playOptionSound(getAudioLinkJoiningWordAudio(
										joining_audio_file, 0, section_id,
										lesson_id));
							} else {
								AppData.playOptionSound(getAudioLinkWordAudio(
										audio_list, 0, section_id, lesson_id));
							}
						}

					}
				} else {
					if (AppData.incorrect_index_counter < AppData.incorrect_answer_list
							.size()) {
						if (!"".equals(AppData.incorrect_answer_list
								.get(AppData.incorrect_index_counter)
								.getAudio_links()[0])) {
							if (check_internet_connection
									.isConnectedToInternet()) {
								if (AppData.incorrect_answer_list
										.get(AppData.incorrect_index_counter)
										.getAudio_links()[0].toString()
										.contains("/words")) {
									AppData.playFileOptionSound(
											DownloadAudiosAndImages
													.getResourceAudioURL(AppData.incorrect_answer_list
															.get(AppData.incorrect_index_counter)
															.getAudio_links()[0]),
											"-w.");
								} else if (AppData.incorrect_answer_list.get(
										AppData.incorrect_index_counter)
										.getAudio_links()[0]
										.contains("joining-words")) {
									AppData.playFileOptionSound(
											DownloadAudiosAndImages
													.getResourceAudioURL(AppData.incorrect_answer_list
															.get(AppData.incorrect_index_counter)
															.getAudio_links()[0]),
											"-j.");
								}
							}

							else {
								if (AppData.incorrect_answer_list.get(
										AppData.incorrect_index_counter)
										.getAudio_links()[0]
										.contains("joining-words"))
								{
									AppData.playOptionSound(getAudioLinkJoiningWordAudio(
											joining_audio_file, 0, section_id,
											lesson_id));
								} else {
									AppData.playOptionSound(getAudioLinkWordAudio(
											audio_list, 0, section_id, lesson_id));
								}
							}

						}
					}

				}

			} catch (Exception e) {
				Toast.makeText(this, "" + e.toString(), Toast.LENGTH_LONG)
						.show();
			}

			break;
		// Selecting an option clears every highlight, stores the option text and its slot, marks
		// this frame and circle as selected, enables the check button, and shows it with its
		// one-time shake.
		case R.id.ans1_lay:
			resetAllCheckItems();
			selectedAnswer = storeSelectedAnswer(0);
			rl_option1.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.cust_border_gallery_recording_cell_org));
			iv_outer_unselcted1
					.setImageResource(R.drawable.selected_answer_card_circle);
			btn_checkQuestion.setEnabled(true);
			rb1.setChecked(true);
			activitAnimation();

			break;
		case R.id.rb_ans1:
			resetAllCheckItems();
			selectedAnswer = storeSelectedAnswer(0);
			rl_option1.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.cust_border_gallery_recording_cell_org));
			iv_outer_unselcted1
					.setImageResource(R.drawable.selected_answer_card_circle);
			btn_checkQuestion.setEnabled(true);
			rb1.setChecked(true);
			activitAnimation();

			break;
		case R.id.ans2_lay:
			resetAllCheckItems();
			selectedAnswer = storeSelectedAnswer(1);
			rl_option2.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.cust_border_gallery_recording_cell_org));
			iv_outer_unselcted2
					.setImageResource(R.drawable.selected_answer_card_circle);
			btn_checkQuestion.setEnabled(true);
			rb2.setChecked(true);
			activitAnimation();
			break;
		case R.id.rb_ans2:
			resetAllCheckItems();
			selectedAnswer = storeSelectedAnswer(1);
			rl_option2.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.cust_border_gallery_recording_cell_org));
			iv_outer_unselcted2
					.setImageResource(R.drawable.selected_answer_card_circle);
			btn_checkQuestion.setEnabled(true);
			rb2.setChecked(true);
			activitAnimation();
			break;
		case R.id.ans3_lay:
			resetAllCheckItems();
			selectedAnswer = storeSelectedAnswer(2);
			rl_option3.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.cust_border_gallery_recording_cell_org));
			iv_outer_unselcted3
					.setImageResource(R.drawable.selected_answer_card_circle);
			btn_checkQuestion.setEnabled(true);
			rb3.setChecked(true);
			activitAnimation();
			break;
		case R.id.rb_ans3:
			resetAllCheckItems();
			selectedAnswer = storeSelectedAnswer(2);
			rl_option3.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.cust_border_gallery_recording_cell_org));
			iv_outer_unselcted3
					.setImageResource(R.drawable.selected_answer_card_circle);
			btn_checkQuestion.setEnabled(true);
			rb3.setChecked(true);
			activitAnimation();
			break;
		case R.id.ans4_lay:
			resetAllCheckItems();
			selectedAnswer = storeSelectedAnswer(3);
			rl_option4.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.cust_border_gallery_recording_cell_org));
			iv_outer_unselcted4
					.setImageResource(R.drawable.selected_answer_card_circle);
			btn_checkQuestion.setEnabled(true);
			rb4.setChecked(true);
			activitAnimation();
			break;
		case R.id.rb_ans4:
			resetAllCheckItems();
			selectedAnswer = storeSelectedAnswer(3);
			rl_option4.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.cust_border_gallery_recording_cell_org));
			iv_outer_unselcted4
					.setImageResource(R.drawable.selected_answer_card_circle);
			btn_checkQuestion.setEnabled(true);
			rb4.setChecked(true);
			activitAnimation();
			break;

		default:
			break;
		}
	}

	/**
	 * Returns getOptions()[index] of the current bean, chosen by index range as in the audio
	 * lookups, and records index as the chosen slot. When neither list has a current entry it
	 * returns null and leaves the slot unchanged.
	 */
	private String storeSelectedAnswer(int index) {
		String answer = null;
		if (AppData.index_counter < AppData.all_question_list.size()) {
			answer = AppData.all_question_list.get(AppData.index_counter)
					.getOptions()[index];
			selectedA_answer_posotion = index;
		} else {
			if (AppData.incorrect_index_counter < AppData.incorrect_answer_list
					.size()) {
				answer = AppData.incorrect_answer_list.get(
						AppData.incorrect_index_counter).getOptions()[index];
				selectedA_answer_posotion = index;
			}
		}
		return answer;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * showing alert dialog for user if any user want to go back...(when user
	 * press on back icon)
	 */
	public void backFromPictureQuiz(View view) {
		// Asks for confirmation before leaving the lesson, using this screen's header and message
		// strings.
		showMaterialDialog(getResources().getString(
				R.string.picture_quiz_back_header), getResources().getString(
				R.string.picture_quiz_back_message));
	}

	/**
	 * Ignores the hardware back key...
	 */
	@Override
	public void onBackPressed() {
		// not performing any action for mobile back key...
	}

	// --------------setChecked(false) all check items--------------//
	private void resetAllCheckItems() {
		// Gives all four options the unselected look; enabled state is not touched.
		rl_option1.setBackgroundResource(R.drawable.unselected_answer_card);
		rl_option2.setBackgroundResource(R.drawable.unselected_answer_card);
		rl_option3.setBackgroundResource(R.drawable.unselected_answer_card);
		rl_option4.setBackgroundResource(R.drawable.unselected_answer_card);
		rb1.setChecked(false);
		rb2.setChecked(false);
		rb3.setChecked(false);
		rb4.setChecked(false);
		iv_outer_unselcted1
				.setImageResource(R.drawable.unselected_answer_card_circle);
		iv_outer_unselcted2
				.setImageResource(R.drawable.unselected_answer_card_circle);
		iv_outer_unselcted3
				.setImageResource(R.drawable.unselected_answer_card_circle);
		iv_outer_unselcted4
				.setImageResource(R.drawable.unselected_answer_card_circle);
	}

	/**
	 * YES abandons the lesson: it dismisses the dialog, deletes the online download directory,
	 * opens Lesson, finishes this screen, and clears the shared AppData state and player. NO only
	 * dismisses. The dialog is kept in a field because its button listeners must dismiss it.
	 */
	public void showMaterialDialog(String tittle, String content) {
		materialDialog = new MaterialDialog(this).setTitle(tittle)
				.setMessage(content)
				.setPositiveButton("YES", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						materialDialog.dismiss();
						DownloadAudiosAndImages.deleteOnlineDirectory();
						startActivity(new Intent(PictureQuiz.this,
								Lesson.class));
						finish();
						// clearing all application data
						AppData.resetAppFields();
						AppData.resetPlayer();

					}
				}).setNegativeButton("NO", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						materialDialog.dismiss();
					}
				});
		materialDialog.show();
	}

	/**
	 * activitAnimation....
	 */
	private void activitAnimation() {

		// Shows, enables and shakes the check button on the first pick only; later picks rely on
		// the option handlers to keep it enabled.
		if (!check_animation) {
			check_animation = true;
			btn_checkQuestion.setVisibility(View.VISIBLE);
			btn_checkQuestion
					.setBackgroundResource(R.drawable.answer_btn_drawable);
			btn_checkQuestion.setEnabled(true);
			Animation RightSwipe = AnimationUtils.loadAnimation(activity,
					R.anim.button_shake_anim);
			btn_checkQuestion.startAnimation(RightSwipe);
		}
	}
}
