/*
 * Shows one four-option question taken from the shared queues in AppData, grades the option the
 * user picks, and hands off to the screen for the next question's type. Every lookup makes the
 * same choice of queue: it reads all_question_list at AppData.index_counter while that index is in
 * range, and otherwise reads incorrect_answer_list at incorrect_index_counter. onCreate styles the
 * screen with beforeInit, fills it with changeQuestion and wires the check button to
 * checkQuestion. An option tap stores the option's text and reveals the button. checkQuestion
 * records the result, rebuilds the progress strip, advances one counter and, after a delay, calls
 * changeActivity, which finishes this screen. Audio is streamed from URLs when online and read
 * from files under the section's databases folder when offline.
 */
package com.app.quraniq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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
import com.app.quraniq.resolution.CheckScreenSize;
import com.app.quraniq.util.AppData;
import com.app.quraniq.util.CheckInternetConnection;
import com.app.quraniq.util.SetFont;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class SelectMeaning extends Activity implements View.OnClickListener {

	private TextView tv_word1, tv_word2, tv_word3, tv_word4, tv_question, tv_activity_header, tv_correct_image_label,
			tv_correct_image_status, tv_incorrect_image_status, tv_incorrect_image_label;
	private Button btn_checkQuestion;
	private RelativeLayout rl_option1, rl_view, rl_option2, rl_option3, rl_option4, root;
	/**
	 * Text of the option tapped last. checkQuestion compares it to the bean's answer ignoring
	 * case, and changeActivity clears it to "" before leaving.
	 */
	private String storeSelectedAnswer;
	/**
	 * Number of the tapped option, from 1 to 4, written alongside storeSelectedAnswer by every
	 * option case in onClick.
	 */
	private int storeSelectedAnswerNumber;
	/**
	 * Result banners inflated once in init with no parent, so checkQuestion can add them to
	 * rl_view later. The third-time banner is removed again after two seconds.
	 */
	private View correct_toast, incorrect_toast, third_time_incorrect_toast;
	/**
	 * Holds the progress strip. It is cast to LinearLayout wherever segments are added or cleared.
	 */
	private View ll_progress_bar;
	private ImageView iv_play_ayat_sounds;
	private DisplayMetrics metrics;
	private int screenWidth;
	private RadioButton rb1, rb2, rb3, rb4;
	private SharedPreferences prefs;
	/**
	 * The check button's listener grades only while this is 0, and changeActivity sets it back to
	 * 0.
	 */
	private int i = 0;
	private Typeface mquran2, mFont500, mFont700, mFont900;
	private CheckScreenSize check_screen_size;
	private CheckInternetConnection checkInternetConnection;
	private QuranIQDatabase quran_iq_database;
	private AdsHandler adsHandler = null;
	/**
	 * Makes activitAnimation reveal and shake the check button only on the first option tap of
	 * this activity instance.
	 */
	private boolean check_animation = false;
	/**
	 * Text of the displayed option that matches the answer. It is found during the third-miss
	 * reveal and then shown in the correct banner.
	 */
	String correct_anser = "";
	int counter_index = 0;
	private MaterialDialog materialDialog;
	/**
	 * Read from preferences in onCreate, with 0 as the default. Only section_id shapes the audio
	 * folder paths.
	 */
	int section_id, lesson_id;
	/**
	 * Local audio files listed from the section's words and joining-words folders. The offline
	 * lookups match question links against these names.
	 */
	List<File> audio_list, joining_audio_file;

	/**
	 * Builds the screen in a fixed order. init must come first, because it assigns the views, the
	 * preferences and the typefaces that every later step reads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_meaning);
		overridePendingTransition(R.anim.in_right, R.anim.out_left);
		init(); // initialize part
		AppData.changeStatusBar(this);// status bar part
		// setfonts runs before beforeInit, so a type 3 question ends up with the Quran font on its
		// options instead of mFont700.
		setfonts();
		section_id = prefs.getInt("section_id", 0);
		lesson_id = prefs.getInt("lesson_id", 0);
		// Folder paths hang off the parent of the files directory. For example, section 2 gives
		// <app data>/databases/section_2/words, and the same pattern with joining-words gives the
		// second folder.
		audio_list = QuranIQDatabase.getAudioFilesList(new File(getFilesDir().getParent() + "/databases/section_"
				+ section_id + "/words"));
		joining_audio_file = QuranIQDatabase.getJoiningWordsAudioFilesList(new File(getFilesDir().getParent() + "/databases/section_"
				+ section_id + "/joining-words"));
		adsHandler = new AdsHandler(this); // ad handler
		View v = this.getWindow().getDecorView().getRootView();
		adsHandler.setAds(v); // setback gound ads
		// Styles the screen for the current question. The main queue wins while its index is in
		// range, and otherwise the retry queue is used. If neither index is in range, no styling
		// is applied.
		if (AppData.index_counter < AppData.all_question_list.size()) {

			beforeInit(AppData.all_question_list, AppData.index_counter);
		} else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list.size()) {

			beforeInit(AppData.incorrect_answer_list, AppData.incorrect_index_counter);
		}

		// Fills the texts only when the chosen question has been missed fewer than three times. A
		// bean whose counter has reached 3 is never displayed by this screen.
		if (AppData.index_counter < AppData.all_question_list.size()
				&& AppData.all_question_list.get(AppData.index_counter).getCounter() < 3) {
			changeQuestion(AppData.all_question_list, AppData.index_counter);
		} else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list.size()
				&& AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getCounter() < 3) {
			changeQuestion(AppData.incorrect_answer_list, AppData.incorrect_index_counter);
		}

		// The button re-runs the queue test at tap time. With the counters unchanged since
		// onCreate, it grades the same question that changeQuestion displayed.
		btn_checkQuestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (i == 0) {
					if (AppData.index_counter < AppData.all_question_list.size()
							&& AppData.all_question_list.get(AppData.index_counter).getCounter() < 3) {
						checkQuestion(AppData.all_question_list, AppData.index_counter, storeSelectedAnswer);
					} else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list.size()
							&& AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getCounter() < 3) {
						checkQuestion(AppData.incorrect_answer_list, AppData.incorrect_index_counter,
								storeSelectedAnswer);
					}
				}

			}
		});
	}// onCreate()

	/**
	 * Plays the question's first audio link on every resume. Online, a link containing "/words"
	 * streams with the "-w." suffix and one containing "joining-words" streams with "-j.".
	 * "/joining-words" does not contain "/words", so the two tests never overlap. Offline, the
	 * link is matched to a local file by name. Nothing plays when the question has no audio links
	 * (a type 6 question may come without them) or its first link is null or empty.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (AppData.index_counter < AppData.all_question_list.size()) {
			if (AppData.all_question_list.get(AppData.index_counter).getAudio_links() != null
					&& !TextUtils.isEmpty(AppData.all_question_list.get(AppData.index_counter).getAudio_links()[0])) {
				if (checkInternetConnection.isConnectedToInternet()) {
					if (AppData.all_question_list.get(AppData.index_counter).getAudio_links()[0] != null) {
						if (AppData.all_question_list.get(AppData.index_counter).getAudio_links()[0].toString()
								.contains("/words")) {
							AppData.playFileOptionSound(
									DownloadAudiosAndImages.getResourceAudioURL(
											AppData.all_question_list.get(AppData.index_counter).getAudio_links()[0]),
									"-w.");
						} else if (AppData.all_question_list.get(AppData.index_counter).getAudio_links()[0].toString()
								.contains("joining-words")) {
							AppData.playFileOptionSound(
									DownloadAudiosAndImages.getResourceAudioURL(
											AppData.all_question_list.get(AppData.index_counter).getAudio_links()[0]),
									"-j.");
						}
					}

				} else {
					// Offline playback picks the folder by whether the first link names
					// joining-words. The helper then searches every audio link of the question,
					// not just index 0, and yields "" when nothing matches.
					if (AppData.all_question_list.get(AppData.index_counter).getAudio_links()[0]
							.contains("joining-words")) {
						AppData.playOptionSound(getAudioLinkJoiningWordAudio(joining_audio_file, 0, section_id, lesson_id));
					} else {
						AppData.playOptionSound(getAudioLinkWordAudio(audio_list, 0, section_id, lesson_id));
					}
				}

			}
		} else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list.size()) {
			if (AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getAudio_links() != null
					&& !TextUtils.isEmpty(AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getAudio_links()[0])) {

				// Online, a retry-list question plays its first link exactly as stored, without
				// the getResourceAudioURL mapping or a suffix.
				if (checkInternetConnection.isConnectedToInternet()) {
					AppData.playOptionSound(
							AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getAudio_links()[0]);
				} else {
					if (AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getAudio_links()[0]
							.contains("joining-words")) {
						AppData.playOptionSound(getAudioLinkJoiningWordAudio(joining_audio_file, 0, section_id, lesson_id));
					} else {
						AppData.playOptionSound(getAudioLinkWordAudio(audio_list, 0, section_id, lesson_id));
					}
				}
			}
		}
	}

	/**
	 * Treats the device as a tablet when the physical diagonal is at least 6 inches, working in
	 * inches from pixels divided by dpi. For example, 1080x1920 pixels at 400 dpi gives 2.7 by 4.8
	 * inches, a diagonal of about 5.51, so the result is false. Any Throwable also returns false.
	 */
	public boolean isTablet() {
		try {
			// Compute screen size
			DisplayMetrics dm = getResources().getDisplayMetrics();
			float screenWidth = dm.widthPixels / dm.xdpi;
			float screenHeight = dm.heightPixels / dm.ydpi;
			double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
			// Tablet devices should have a screen size greater than 6 inches
			return size >= 6;
		} catch (Throwable t) {

		}
		return false;
	}

	/**
	 * Writes the question and its four options into the views after clearing every highlight,
	 * resetting the player and disabling the check button. The button stays off until
	 * activitAnimation turns it on after an option tap. The options array needs at least four
	 * entries, and a null entry shows as the text "null" because of the string concatenation.
	 */
	private void changeQuestion(ArrayList<AllQuestionBean> arrayList, int index) {

		resetAllCheckItems();
		AppData.resetPlayer();
		btn_checkQuestion.setEnabled(false);
		// An empty list only shows a toast. A question already missed three times leaves the views
		// as they are.
		if (arrayList.size() > 0) {
			if (arrayList.get(index).getCounter() < 3) {
				SpannableStringBuilder sb = new SpannableStringBuilder(arrayList.get(index).getQuestion());
				tv_question.setText("" + arrayList.get(index).getQuestion());
				tv_word1.setText("" + arrayList.get(index).getOptions()[0]);
				tv_word2.setText("" + arrayList.get(index).getOptions()[1]);
				tv_word3.setText("" + arrayList.get(index).getOptions()[2]);
				tv_word4.setText("" + arrayList.get(index).getOptions()[3]);
			}
		} else {
			Toast.makeText(this, "No Questions Available...!", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Maps a numeric question type to the activity that handles it, then finishes this one so it
	 * does not stay on the back stack. Types 2, 3, 6, 7 and 8 open a fresh SelectMeaning, types 1
	 * and 4 open TranslateAyat, type 5 opens PictureQuiz, type 9 opens ChooseSoundType and type 10
	 * opens TypeWordQuestion. Any other number does nothing, and the current screen stays.
	 */
	private void changeActivity(int key) {
		switch (key) {
		case 1: // display a multiple choice of the correct word when some
				// ayat is displayed.
			startActivity(new Intent(this, TranslateAyat.class));
			finish();
			break;
		case 5: // A picture quiz will appear and the pick the correct word
				// between 4 options.
			startActivity(new Intent(this, PictureQuiz.class));
			finish();
			break;
		case 4: // When an ayat is displayed, pick the correct English
				// translation from 4 options.
			startActivity(new Intent(this, TranslateAyat.class));
			finish();
			break;
		case 8: // select the correct type of a word, e.g. noun, verb or
				// conjunction
			startActivity(new Intent(this, SelectMeaning.class));
			finish();
			break;
		case 2: // display a multiple choice of the correct word when some
				// ayat is displayed.
			startActivity(new Intent(this, SelectMeaning.class));
			finish();
			break;
		case 10: // A Quiz appears where you will fill the blank word for the
					// ayat, which appears on the test.
			startActivity(new Intent(this, TypeWordQuestion.class));
			finish();
			break;
		case 9: // listen to a word or ayat and choose the correct sound type
			startActivity(new Intent(this, ChooseSoundType.class));
			finish();
			break;
		case 7: // show a word and choose the correct root word
			startActivity(new Intent(this, SelectMeaning.class));
			finish();
			break;
		case 6: // display a multiple choice of the correct word when some
				// ayat is displayed.
			startActivity(new Intent(this, SelectMeaning.class));
			finish();
			break;
		case 3: // display a multiple choice of the correct word when some
				// ayat is displayed.
			startActivity(new Intent(this, SelectMeaning.class));
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Grades selected_option against the bean's answer, ignoring case, and returns whether it
	 * matched. Before returning, it always advances exactly one queue counter. Everything that
	 * moves to the next screen is posted to a Handler, so it runs after that counter has changed.
	 */
	private boolean checkQuestion(ArrayList<AllQuestionBean> arrayList, int index, String selected_option) {
		boolean check = false;
		if (arrayList.size() > 0) {
			AllQuestionBean bean = arrayList.get(index);
			// equalsIgnoreCase returns false for a null selection, so an unset answer is graded as
			// wrong.
			if (arrayList.get(index).getAnswer().equalsIgnoreCase(selected_option)) {

				check = true;
				AppData.correct_answer_list.add(bean);
				((LinearLayout) ll_progress_bar).removeAllViews();
				resetProgressBarViews();
				AppData.progress_bar_correct_bar++;
				changeProgresBarViews();
				AppData.saveScore(bean);
				if (isTablet()) {

					tv_correct_image_label.setTextSize(30);
				} else {
					tv_correct_image_label.setTextSize(20);
				}
				// Also removes the check button from the layout, so the same question cannot be
				// graded twice.
				inActivateAllOptions();

				// The option text is rendered through Html.fromHtml before it appears in the
				// banner.
				tv_correct_image_label.setText(Html.fromHtml("" + selected_option));
				rl_view.addView(correct_toast);
				Handler handler_correct_message = new Handler();
				handler_correct_message.postDelayed(new Runnable() {
					public void run() {
						changeActivity();
					}
				}, 1500);
			} else {
				check = false;
				// The counter lives on the bean object itself. Appending that same object to
				// incorrect_answer_list means the retry entry and any earlier entry share one
				// counter.
				bean.setCounter(bean.getCounter() + 1);
				AppData.incorrect_answer_list.add(bean);
				if (isTablet()) {

					tv_incorrect_image_label.setTextSize(30);
				} else {
					tv_incorrect_image_label.setTextSize(20);
				}
				tv_incorrect_image_label.setText(Html.fromHtml("" + selected_option));
				inActivateAllOptions();
				System.out.println("--count count " + arrayList.get(index).getCounter());

				// Worked through: a first miss takes the counter from 0 to 1 and a second from 1
				// to 2, and both show the normal banner and move on after 2.5 s. A third miss
				// reaches 3, takes the reveal branch below, and after that the counter test keeps
				// the bean off this screen.
				if (arrayList.get(index).getCounter() <= 2) {
					rl_view.addView(incorrect_toast);
					Handler handler_incorrect_message = new Handler();
					handler_incorrect_message.postDelayed(new Runnable() {
						public void run() {
							changeActivity();
						}
					}, 2500);
				} else if (arrayList.get(index).getCounter() > 2) {
					// Third-miss timeline, counted from the grading: a wrong sound and banner at 0
					// s, the banner removed at 2 s, the matching option highlighted at 3.5 s, the
					// correct banner at 6.5 s, and the next screen at 8.5 s.
					MediaPlayer mp = MediaPlayer.create(this, R.raw.wrong);
					mp.start();
					rl_view.addView(third_time_incorrect_toast);

					Handler remove_third_time_toast = new Handler();
					remove_third_time_toast.postDelayed(new Runnable() {
						public void run() {
							rl_view.removeView(third_time_incorrect_toast);

							System.out.println("--this is remove toast with 2 sec");
						}
					}, 2000);

					Handler handler_incorrect_message = new Handler();
					handler_incorrect_message.postDelayed(new Runnable() {
						public void run() {

							System.out.println("--this is condition toast with 3500 sec");
							// Finds which displayed option equals the answer by comparing texts,
							// and highlights only the first one that matches. If none matches,
							// nothing is highlighted and correct_anser keeps its earlier value,
							// which starts as "".
							if (arrayList.get(index).getAnswer().equalsIgnoreCase("" + tv_word1.getText().toString())) {
								resetAllCheckItems();
								MediaPlayer mp = MediaPlayer.create(SelectMeaning.this,
										R.raw.subtleclick);
								mp.start();
								// Looks the card up again by id before animating it, then marks it
								// the same way an option tap does: radio checked, selected card
								// and white text.
								rl_option1 = (RelativeLayout) findViewById(R.id.ans1_lay);
								Animation rotateAnimation = AnimationUtils.loadAnimation(
										getApplicationContext(),
										R.anim.rotation_animation); // this is
																												// animation
																												// which
																												// is
																												// apply
																												// form
																												// anim
																												// resources
								rl_option1.startAnimation(rotateAnimation);

								correct_anser = "" + tv_word1.getText().toString();
								rb1.setChecked(true);
								rl_option1.setBackgroundResource(R.drawable.selected_answer_card);
								tv_word1.setTextColor(Color.parseColor("#FFFFFF"));
							} else if (arrayList.get(index).getAnswer()
									.equalsIgnoreCase("" + tv_word2.getText().toString())) {
								resetAllCheckItems();
								MediaPlayer mp = MediaPlayer.create(SelectMeaning.this,
										R.raw.subtleclick);
								mp.start();
								rl_option2 = (RelativeLayout) findViewById(R.id.ans2_lay);
								Animation rotateAnimation = AnimationUtils.loadAnimation(
										getApplicationContext(),
										R.anim.rotation_animation);
								rl_option2.startAnimation(rotateAnimation);
								correct_anser = "" + tv_word2.getText().toString();
								rb2.setChecked(true);
								rl_option2.setBackgroundResource(R.drawable.selected_answer_card);
								tv_word2.setTextColor(Color.parseColor("#FFFFFF"));
							} else if (arrayList.get(index).getAnswer()
									.equalsIgnoreCase("" + tv_word3.getText().toString())) {
								resetAllCheckItems();
								MediaPlayer mp = MediaPlayer.create(SelectMeaning.this,
										R.raw.subtleclick);
								mp.start();
								rl_option3 = (RelativeLayout) findViewById(R.id.ans3_lay);
								Animation rotateAnimation = AnimationUtils.loadAnimation(
										getApplicationContext(),
										R.anim.rotation_animation);
								rl_option3.startAnimation(rotateAnimation);
								correct_anser = "" + tv_word3.getText().toString();
								rb3.setChecked(true);
								rl_option3.setBackgroundResource(R.drawable.selected_answer_card);
								tv_word3.setTextColor(Color.parseColor("#FFFFFF"));
							} else if (arrayList.get(index).getAnswer()
									.equalsIgnoreCase("" + tv_word4.getText().toString())) {
								resetAllCheckItems();
								MediaPlayer mp = MediaPlayer.create(SelectMeaning.this,
										R.raw.subtleclick);
								mp.start();
								rl_option4 = (RelativeLayout) findViewById(R.id.ans4_lay);
								Animation rotateAnimation = AnimationUtils.loadAnimation(
										getApplicationContext(),
										R.anim.rotation_animation);
								rl_option4.startAnimation(rotateAnimation);
								correct_anser = "" + tv_word4.getText().toString();
								rb4.setChecked(true);
								rl_option4.setBackgroundResource(R.drawable.selected_answer_card);
								tv_word4.setTextColor(Color.parseColor("#FFFFFF"));
							}
							// Posted from inside the 3.5 s callback, so the correct banner appears
							// 6.5 s after grading.
							Handler incorrect_image_show = new Handler();
							incorrect_image_show.postDelayed(new Runnable() {
								public void run() {

									if (isTablet()) {

										tv_correct_image_label.setTextSize(30);
									} else {
										tv_correct_image_label.setTextSize(20);
									}
									tv_correct_image_label.setText(Html.fromHtml("" + correct_anser));
									rl_view.addView(correct_toast);
								}
							}, 3000);
						}

					}, 3500);

					// Scheduled from grading time, not from the reveal, so the move to the next
					// screen comes 8.5 s after the tap.
					Handler handler_next_question = new Handler();
					handler_next_question.postDelayed(new Runnable() {
						public void run() {
							changeActivity();
						}
					}, 8500);
				}
			}
		} else {
			Toast.makeText(this, "No Question Found...!!", Toast.LENGTH_SHORT).show();
		}
		// Whichever queue was in use gets advanced. For example, with 5 main questions an index of
		// 4 moves to 5, and the next grading then bumps incorrect_index_counter instead.
		if (AppData.index_counter < AppData.all_question_list.size()) {
			AppData.index_counter++;
		} else {
			AppData.incorrect_index_counter++;
		}

		return check;
	}

	/**
	 * Picks the next screen using the counters checkQuestion has already advanced, with the same
	 * queue tests as onCreate. Integer.parseInt throws if a question type is not a number.
	 */
	private void changeActivity() {
		storeSelectedAnswer = "";
		if (AppData.index_counter < AppData.all_question_list.size()
				&& AppData.all_question_list.get(AppData.index_counter).getCounter() < 3) {
			changeActivity(Integer.parseInt(AppData.all_question_list.get(AppData.index_counter).getQuestion_type()));
		} else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list.size()
				&& AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getCounter() < 3) {
			changeActivity(Integer.parseInt(
					AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getQuestion_type()));
		} else {
			// Reached when neither queue has an in-range index, or when the front entry of the
			// queue in use has been missed three times. The test is flagged as finished and the
			// lesson closes on the congratulation screen.
			AppData.isTestFinish = true;
			startActivity(new Intent(this, LessonCongratulationScreen.class));
			finish();
		}

		i = 0;
	}

	/**
	 * Locks the screen after grading: the four cards, the four radio buttons and the sound icon
	 * are disabled, and the check button is removed from root. The next question gets a new
	 * activity, so none of this is undone here.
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
		iv_play_ayat_sounds.setEnabled(false);
		root.removeView(btn_checkQuestion);
	}

	/**
	 * Assigns every view, the preferences, the connection checker and the typefaces. It must run
	 * before anything else in onCreate reads them. The progress strip is first drawn here from the
	 * AppData counts.
	 */
	private void init() {
		checkInternetConnection = new CheckInternetConnection(this);
		quran_iq_database = new QuranIQDatabase(this);
		check_screen_size = new CheckScreenSize(this);
		root = (RelativeLayout) findViewById(R.id.root);
		prefs = getSharedPreferences("QuranIQ_pre", Context.MODE_PRIVATE);
		// id of check question button
		btn_checkQuestion = (Button) findViewById(R.id.btn_checkQueston);

		// rl_view and root refer to the same R.id.root layout. Banners are added through one name,
		// and the check button is removed through the other.
		rl_view = (RelativeLayout) findViewById(R.id.root);
		rl_option1 = (RelativeLayout) findViewById(R.id.ans1_lay);
		rl_option2 = (RelativeLayout) findViewById(R.id.ans2_lay);
		rl_option3 = (RelativeLayout) findViewById(R.id.ans3_lay);
		rl_option4 = (RelativeLayout) findViewById(R.id.ans4_lay);

		tv_word1 = (TextView) findViewById(R.id.tv_word1);
		tv_word2 = (TextView) findViewById(R.id.tv_word2);
		tv_word3 = (TextView) findViewById(R.id.tv_word3);
		tv_word4 = (TextView) findViewById(R.id.tv_word4);
		tv_question = (TextView) findViewById(R.id.tv_question);
		iv_play_ayat_sounds = (ImageView) findViewById(R.id.iv_sound);

		tv_activity_header = (TextView) findViewById(R.id.tv_activity_header);

		rb1 = (RadioButton) findViewById(R.id.rb_ans1);
		rb2 = (RadioButton) findViewById(R.id.rb_ans2);
		rb3 = (RadioButton) findViewById(R.id.rb_ans3);
		rb4 = (RadioButton) findViewById(R.id.rb_ans4);

		rl_option1.setOnClickListener(this);
		rl_option2.setOnClickListener(this);
		rl_option3.setOnClickListener(this);
		rl_option4.setOnClickListener(this);
		iv_play_ayat_sounds.setOnClickListener(this);

		rb1.setOnClickListener(this);
		rb2.setOnClickListener(this);
		rb3.setOnClickListener(this);
		rb4.setOnClickListener(this);

		ll_progress_bar = findViewById(R.id.ll_progress_bar);
		// The real screen width in pixels is kept for the fallback segment width in the progress
		// strip.
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		// set progress bar
		resetProgressBarViews();
		// mark the correctly answered questions on the progress bar
		changeProgresBarViews();

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the banner can be attached to rl_view later by addView.
		correct_toast = inflater.inflate(R.layout.custom_new_correct_question_dialog, null);
		tv_correct_image_label = (TextView) correct_toast.findViewById(R.id.tv_correct_image_label);
		tv_correct_image_status = (TextView) correct_toast.findViewById(R.id.tv_correct_image_status);
		tv_correct_image_status.setText(getResources().getString(R.string.select_meaning_tv_correct_image_status));

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		incorrect_toast = inflater.inflate(R.layout.custom_new_incorrect_question, null);
		tv_incorrect_image_status = (TextView) incorrect_toast.findViewById(R.id.tv_incorrect_image_status);
		tv_incorrect_image_label = (TextView) incorrect_toast.findViewById(R.id.tv_iccorrect_image_label);
		tv_incorrect_image_status.setText(getResources().getString(R.string.select_meaning_tv_incorrect_image_status));

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		third_time_incorrect_toast = inflater.inflate(R.layout.custom_incorrect_third_time, null);

		btn_checkQuestion.setText("Check");

		mFont500 = Typeface.createFromAsset(getAssets(), "MuseoSans_500.otf");
		mFont700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");
		mFont900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");
		tv_activity_header.setTypeface(mFont700);
		mquran2 = Typeface.createFromAsset(getAssets(), "me_quran2.ttf");
		new SetFont().setFont((RelativeLayout) findViewById(R.id.root), mFont500);

		tv_question.setTypeface(mquran2);
		// The header typeface is set again after the layout-wide font call, so whatever that call
		// applies, the header ends with mFont700.
		tv_activity_header.setTypeface(mFont700);

		tv_correct_image_label.setTypeface(mquran2);
		tv_incorrect_image_label.setTypeface(mquran2);

	}

	/**
	 * Appends one grey segment for each question in all_question_list and never clears existing
	 * segments, so callers that rebuild must empty the strip first. On phones, the width comes
	 * from fixed totals keyed by screen width. On tablets it is 680 divided by the count, minus 1
	 * when the count is even and minus 3 when it is odd. An empty list skips the loop, so no
	 * division by zero happens.
	 */
	private void resetProgressBarViews() {
		for (int i = 0; i < AppData.all_question_list.size(); i++) {
			ImageView iv;
			iv = new ImageView(SelectMeaning.this);
			iv.setBackgroundResource(R.drawable.progress_next_bar);
			if (!AppData.isTablet(SelectMeaning.this)) {

				// Integer division truncates. For example, a 720 pixel screen with 10 questions
				// gives 618 / 10 = 61, minus 4 = 57 pixels wide by 15 high. A 1080 screen gives
				// 927 / 10 - 4 = 88 by 20.
				if (check_screen_size.getScreenWidth() == 720) {
					int check_point_width = (610 + 8) / AppData.all_question_list.size();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(check_point_width - 4, 15);
					params.setMargins(2, 0, 3, 0);
					iv.setLayoutParams(params);
				} else if (check_screen_size.getScreenWidth() == 1080) {
					int check_point_width = 927 / AppData.all_question_list.size();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(check_point_width - 4, 20);
					params.setMargins(2, 0, 2, 0);
					iv.setLayoutParams(params);
				} else if (check_screen_size.getScreenWidth() == 1440) {
					int check_point_width = 1250 / AppData.all_question_list.size();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(check_point_width - 4, 30);
					params.setMargins(2, 0, 3, 0);
					iv.setLayoutParams(params);

				} else if (check_screen_size.getScreenWidth() == 800) {
					int check_point_width = 1000 / AppData.all_question_list.size();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(check_point_width - 4, 30);
					params.setMargins(2, 0, 3, 0);
				} else {
					iv.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / AppData.all_question_list.size(), 15));
					iv.setPadding(5, 5, 5, 5);
				}
				System.out.println("--this is not tab ");

			} else {
				System.out.println("--this is tab ");

				// Tablet example: 7 questions is odd, so 680 / 7 = 97, minus 3 = 94 pixels wide by
				// 20 high.
				if ((AppData.all_question_list.size() % 2) == 0) {
					System.out.println("--this is even");
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((680 / AppData.all_question_list.size()) - 1, 20);
					params.setMargins(2, 0, 4, 0);
					iv.setLayoutParams(params);

				} else {
					System.out.println("--this is odd");
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((680 / AppData.all_question_list.size()) - 3, 20);
					params.setMargins(2, 0, 4, 0);
					iv.setLayoutParams(params);
				}
			}
			((LinearLayout) ll_progress_bar).addView(iv);
		}
	}

	/**
	 * Inserts progress_bar_correct_bar completed segments at positions 0, 1, 2 and so on, so they
	 * sit in order ahead of the grey segments. All grey segments remain after them. The sizing
	 * rules match resetProgressBarViews, so both kinds of segment have the same width.
	 */
	private void changeProgresBarViews() {
		for (int i = 0; i < AppData.progress_bar_correct_bar; i++) {
			ImageView iv = new ImageView(SelectMeaning.this);
			iv.setBackgroundResource(R.drawable.progress_completed_bar);
			System.out.println("--screen width " + check_screen_size.getScreenWidth());
			if (!AppData.isTablet(SelectMeaning.this)) {
				if (check_screen_size.getScreenWidth() == 720) {
					int check_point_width = (610 + 8) / AppData.all_question_list.size();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(check_point_width - 4, 15);
					params.setMargins(2, 0, 3, 0);
					iv.setLayoutParams(params);
				} else if (check_screen_size.getScreenWidth() == 1080) {
					int check_point_width = 927 / AppData.all_question_list.size();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(check_point_width - 4, 20);
					params.setMargins(2, 0, 2, 0);
					iv.setLayoutParams(params);
				} else if (check_screen_size.getScreenWidth() == 1440) {
					int check_point_width = 1250 / AppData.all_question_list.size();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(check_point_width - 4, 30);
					params.setMargins(2, 0, 3, 0);
					iv.setLayoutParams(params);
				} else if (check_screen_size.getScreenWidth() == 800) {
					int check_point_width = 1000 / AppData.all_question_list.size();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(check_point_width - 4, 30);
					params.setMargins(2, 0, 3, 0);
				} else {
					iv.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / AppData.all_question_list.size(), 15));
					iv.setPadding(5, 5, 5, 5);
				}
			} else {
				System.out.println("--this is tab ");
				if ((AppData.all_question_list.size() % 2) == 0) {
					System.out.println("--this is even");
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((680 / AppData.all_question_list.size()) - 1, 20);
					params.setMargins(2, 0, 4, 0);
					iv.setLayoutParams(params);
				} else {
					System.out.println("--this is odd");
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((680 / AppData.all_question_list.size()) - 3, 20);
					params.setMargins(2, 0, 4, 0);
					iv.setLayoutParams(params);
				}
			}

			((LinearLayout) ll_progress_bar).addView(iv, i);
		}
	}

	/**
	 * Each option card and its radio button do the same work. They clear all highlights, store the
	 * option's text and number, check the radio, highlight the card with white text, play that
	 * option's audio and reveal the check button. A later tap replaces the earlier choice. The
	 * index passed to playSoundOnOptionClick is the option number minus one.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ans1_lay:
			resetAllCheckItems();
			storeSelectedAnswer = tv_word1.getText().toString();
			storeSelectedAnswerNumber = 1;
			rb1.setChecked(true);
			rl_option1.setBackgroundResource(R.drawable.selected_answer_card);
			tv_word1.setTextColor(Color.parseColor("#FFFFFF"));
			playSoundOnOptionClick(0);
			activitAnimation();
			break;
		case R.id.rb_ans1:
			resetAllCheckItems();
			storeSelectedAnswer = tv_word1.getText().toString();
			storeSelectedAnswerNumber = 1;
			rb1.setChecked(true);
			rl_option1.setBackgroundResource(R.drawable.selected_answer_card);
			tv_word1.setTextColor(Color.parseColor("#FFFFFF"));
			playSoundOnOptionClick(0);
			activitAnimation();

			break;
		case R.id.ans2_lay:
			resetAllCheckItems();
			storeSelectedAnswer = tv_word2.getText().toString();
			storeSelectedAnswerNumber = 2;
			rb2.setChecked(true);
			rl_option2.setBackgroundResource(R.drawable.selected_answer_card);
			tv_word2.setTextColor(Color.parseColor("#FFFFFF"));
			playSoundOnOptionClick(1);
			activitAnimation();
			break;
		case R.id.rb_ans2:
			resetAllCheckItems();
			storeSelectedAnswer = tv_word2.getText().toString();
			storeSelectedAnswerNumber = 2;
			rb2.setChecked(true);
			rl_option2.setBackgroundResource(R.drawable.selected_answer_card);
			tv_word2.setTextColor(Color.parseColor("#FFFFFF"));
			playSoundOnOptionClick(1);
			activitAnimation();
			break;
		case R.id.ans3_lay:
			resetAllCheckItems();
			storeSelectedAnswer = tv_word3.getText().toString();
			storeSelectedAnswerNumber = 3;
			rb3.setChecked(true);
			rl_option3.setBackgroundResource(R.drawable.selected_answer_card);
			tv_word3.setTextColor(Color.parseColor("#FFFFFF"));
			playSoundOnOptionClick(2);
			activitAnimation();
			break;
		case R.id.rb_ans3:
			resetAllCheckItems();
			storeSelectedAnswer = tv_word3.getText().toString();
			storeSelectedAnswerNumber = 3;
			rb3.setChecked(true);
			rl_option3.setBackgroundResource(R.drawable.selected_answer_card);
			tv_word3.setTextColor(Color.parseColor("#FFFFFF"));
			playSoundOnOptionClick(2);
			activitAnimation();
			break;
		case R.id.ans4_lay:
			resetAllCheckItems();
			storeSelectedAnswer = tv_word4.getText().toString();
			storeSelectedAnswerNumber = 4;
			rb4.setChecked(true);
			rl_option4.setBackgroundResource(R.drawable.selected_answer_card);
			tv_word4.setTextColor(Color.parseColor("#FFFFFF"));
			playSoundOnOptionClick(3);
			activitAnimation();
			break;
		case R.id.rb_ans4:
			resetAllCheckItems();
			storeSelectedAnswer = tv_word4.getText().toString();
			storeSelectedAnswerNumber = 4;
			rb4.setChecked(true);
			rl_option4.setBackgroundResource(R.drawable.selected_answer_card);
			tv_word4.setTextColor(Color.parseColor("#FFFFFF"));
			playSoundOnOptionClick(3);
			activitAnimation();
			break;
		// Replays the question's first audio link, routed the same way as onResume. Unlike
		// onResume, this path does not test the link array for null before indexing it.
		case R.id.iv_sound:
			if (AppData.index_counter < AppData.all_question_list.size()) {
				if (!TextUtils.isEmpty(AppData.all_question_list.get(AppData.index_counter).getAudio_links()[0])) {
					if (checkInternetConnection.isConnectedToInternet()) {
						if (AppData.all_question_list.get(AppData.index_counter).getAudio_links()[0].toString()
								.contains("/words")) {
							AppData.playFileOptionSound(
									DownloadAudiosAndImages.getResourceAudioURL(
											AppData.all_question_list.get(AppData.index_counter).getAudio_links()[0]),
									"-w.");
						} else if (AppData.all_question_list.get(AppData.index_counter).getAudio_links()[0]
								.contains("joining-words")) {
							AppData.playFileOptionSound(
									DownloadAudiosAndImages.getResourceAudioURL(
											AppData.all_question_list.get(AppData.index_counter).getAudio_links()[0]),
									"-j.");
						}
					} else {
						if (AppData.all_question_list.get(AppData.index_counter).getAudio_links()[0]
								.contains("joining-words")) {
							AppData.playOptionSound(getAudioLinkJoiningWordAudio(joining_audio_file, 0, section_id, lesson_id));
						} else {
							AppData.playOptionSound(getAudioLinkWordAudio(audio_list, 0, section_id, lesson_id));
						}
					}

				}
			} else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list.size()) {
				if (!TextUtils.isEmpty(AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getAudio_links()[0])) {
					if (checkInternetConnection.isConnectedToInternet()) {
						AppData.playOptionSound(AppData.incorrect_answer_list.get(AppData.incorrect_index_counter)
								.getAudio_links()[0]);
					} else {
						if (AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getAudio_links()[0]
								.contains("joining-words")) {
							AppData.playOptionSound(getAudioLinkJoiningWordAudio(joining_audio_file, 0, section_id, lesson_id));
						} else {
							AppData.playOptionSound(getAudioLinkWordAudio(audio_list, 0, section_id, lesson_id));
						}
					}
				}
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Copies QuranIQ.sqlite from the app's databases folder under the data directory to the root
	 * of external storage, in one channel transfer starting at offset 0. An IOException is
	 * printed, and then no toast appears.
	 */
	@SuppressWarnings("resource")
	private void exportDB() { // this is function to export the database to sdcard
		File sd = Environment.getExternalStorageDirectory();
		File data = Environment.getDataDirectory();
		FileChannel source = null;
		FileChannel destination = null;
		String currentDBPath = "/data/com.app.quraniq/databases/QuranIQ.sqlite"; // database
																					// name
		String backupDBPath = "QuranIQ.sqlite";
		File currentDB = new File(data, currentDBPath);
		File backupDB = new File(sd, backupDBPath);
		try {
			source = new FileInputStream(currentDB).getChannel();
			destination = new FileOutputStream(backupDB).getChannel();
			destination.transferFrom(source, 0, source.size()); // copy the database file
			source.close();
			destination.close();
			Toast.makeText(this, "DB Exported!", Toast.LENGTH_LONG).show(); // cofirmation message to show if databse is exported successfully
		} catch (IOException e) {
			e.printStackTrace(); // exception if file not created,permission not granted
		}
	}

	/**
	 * Plays the audio for option 0 to 3, but only for type "3" questions that have an
	 * options-audio array. Online, a link containing "/words" streams with the "-w." suffix, one
	 * containing "joining-words" streams with "-j.", and any other link plays nothing. Offline,
	 * the link is turned into a local path by getJoiningWordAudio or getWordAudio.
	 */
	private void playSoundOnOptionClick(int selected_option) {
		if (AppData.index_counter < AppData.all_question_list.size()) {
			if (AppData.all_question_list.get(AppData.index_counter).getQuestion_type().equals("3")) {
				if (AppData.all_question_list.get(AppData.index_counter).getOptions_audio() != null) {

					if (checkInternetConnection.isConnectedToInternet()) {
						if (AppData.all_question_list.get(AppData.index_counter).getOptions_audio()[selected_option]
								.toString().contains("/words")) {
							AppData.playFileOptionSound(DownloadAudiosAndImages.getResourceAudioURL(
									AppData.all_question_list.get(AppData.index_counter).getOptions_audio()[selected_option]),
									"-w.");
						} else if (AppData.all_question_list.get(AppData.index_counter).getOptions_audio()[selected_option]
								.contains("joining-words")) {
							AppData.playFileOptionSound(DownloadAudiosAndImages.getResourceAudioURL(
									AppData.all_question_list.get(AppData.index_counter).getOptions_audio()[selected_option]),
									"-j.");
						}
					} else {
						if (AppData.all_question_list.get(AppData.index_counter).getOptions_audio()[selected_option]
								.contains("joining-words")) {
							AppData.playOptionSound(getJoiningWordAudio(joining_audio_file, selected_option, section_id, lesson_id));
						} else {

							// Only the offline word lookup for the main list is wrapped here. Any
							// exception from it is printed and swallowed, while the same call for
							// the retry list is not wrapped.
							try {
								AppData.playOptionSound(getWordAudio(audio_list, selected_option, section_id, lesson_id));
							} catch (Exception e) {
								System.out.println("--catched exception ");
							}
						}
					}

				}
			}
		} else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list.size()) {
			if (AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getQuestion_type().equals("3")) {
				if (AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getOptions_audio() != null) {
					if (checkInternetConnection.isConnectedToInternet()) {
						if (AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getOptions_audio()[selected_option]
								.toString().contains("/words")) {
							AppData.playFileOptionSound(DownloadAudiosAndImages.getResourceAudioURL(
									AppData.incorrect_answer_list.get(AppData.incorrect_index_counter)
											.getOptions_audio()[selected_option]),
									"-w.");
						} else if (AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getOptions_audio()[selected_option]
								.contains("joining-words")) {
							AppData.playFileOptionSound(DownloadAudiosAndImages.getResourceAudioURL(
									AppData.incorrect_answer_list.get(AppData.incorrect_index_counter)
											.getOptions_audio()[selected_option]),
									"-j.");
						}
					} else {
						if (AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getOptions_audio()[selected_option]
								.contains("joining-words")) {
							AppData.playOptionSound(getJoiningWordAudio(joining_audio_file, selected_option, section_id, lesson_id));
						} else {
							AppData.playOptionSound(getWordAudio(audio_list, selected_option, section_id, lesson_id));
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the joining-words path for the chosen option, or null when no local file name
	 * appears in its audio link; the last match wins. When the main-list test fails, it reads the
	 * retry list, so that index must be in range. For example, section 2 and a matching file
	 * abc.mp3 give <databases>/section_2/joining-words/abc.mp3.
	 */
	public String getJoiningWordAudio(List<File> joining_audio_file, int selected_index_option, int section_id, int lesson_id) {

		String audio_file_joining_path = null;

		for (int i = 0; i < joining_audio_file.size(); i++) {
			if (AppData.index_counter < AppData.all_question_list.size()
					&& AppData.all_question_list.get(AppData.index_counter).getOptions_audio()[selected_index_option]
					.contains("joining-words")) {
				for (int j = 0; j < joining_audio_file.size(); j++) {
					if (AppData.all_question_list.get(AppData.index_counter).getOptions_audio()[selected_index_option]
							.contains(joining_audio_file.get(j).getName())) {
						audio_file_joining_path = getFilesDir().getParent() + "/databases/section_" + section_id
								+ "/joining-words/" + joining_audio_file.get(j).getName();
					}
				}
			} else if (AppData.incorrect_answer_list.get(AppData.incorrect_index_counter)
					.getOptions_audio()[selected_index_option].contains("joining-words")) {
				for (int j = 0; j < joining_audio_file.size(); j++) {
					if (AppData.incorrect_answer_list.get(AppData.incorrect_index_counter)
							.getOptions_audio()[selected_index_option].contains(joining_audio_file.get(j).getName())) {
						audio_file_joining_path = getFilesDir().getParent() + "/databases/section_" + section_id
								+ "/joining-words/" + joining_audio_file.get(j).getName();
					}
				}
			}
		}
		return audio_file_joining_path;
	}

	/**
	 * Offline lookup in the words folder. Here the file name must contain the option's audio
	 * string, the reverse of the joining-words test. The last match wins. The result is null when
	 * the list is empty, when nothing matches or when neither queue index is in range. For
	 * example, an option string abc and a file abc.mp3 in section 2 give
	 * <databases>/section_2/words/abc.mp3. lesson_id plays no part in the path.
	 */
	public String getWordAudio(List<File> audio_file, int selected_index_option, int section_id, int lesson_id) {
		String audio_file_joining_path = null;
		if (audio_file.size() > 0) {
			for (int i = 0; i < audio_file.size(); i++) {

				if (AppData.index_counter < AppData.all_question_list.size()) {
					if (audio_file.get(i).getName().contains(AppData.all_question_list.get(AppData.index_counter)
							.getOptions_audio()[selected_index_option].toString())) {
						audio_file_joining_path = getFilesDir().getParent() + "/databases/section_" + section_id
								+ "/words/" + audio_file.get(i).getName();
					}
				} else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list.size()) {
					if (audio_file.get(i).getName().contains(AppData.incorrect_answer_list
							.get(AppData.incorrect_index_counter).getOptions_audio()[selected_index_option].toString())) {
						audio_file_joining_path = getFilesDir().getParent() + "/databases/section_" + section_id
								+ "/words/" + audio_file.get(i).getName();
					}
				}

			}
		}
		return audio_file_joining_path;
	}

	/**
	 * Searches every audio link of the current question for a local joining-words file name. The
	 * last match wins, and "" means none. Reads all_question_list at index_counter while it is in
	 * range, otherwise the retry list at incorrect_index_counter.
	 */
	public String getAudioLinkJoiningWordAudio(List<File> joining_audio_file, int selected_index_option, int section_id,
			int lesson_id) {
		// Callers check that one of the two indices is in range before this runs. If both are out
		// of range, the retry-list get throws IndexOutOfBoundsException.
		AllQuestionBean bean = AppData.index_counter < AppData.all_question_list.size()
				? AppData.all_question_list.get(AppData.index_counter)
				: AppData.incorrect_answer_list.get(AppData.incorrect_index_counter);
		String audio_file_joining_path = "";
		for (int i = 0; i < joining_audio_file.size(); i++) {
			for (int j = 0; j < bean.getAudio_links().length; j++) {
				if (bean.getAudio_links()[j]
						.contains(joining_audio_file.get(i).getName())) {
					audio_file_joining_path = getFilesDir().getParent() + "/databases/section_" + section_id
							+ "/joining-words/" + joining_audio_file.get(i).getName();
				}
			}
		}
		return audio_file_joining_path;
	}

	/**
	 * Offline lookup of the question's audio links in the words folder. A file matches when any
	 * audio link contains its name, and the last match across all files wins. The result is ""
	 * when nothing matches or neither queue index is in range, whereas getWordAudio yields null.
	 * For example, a link ending in /words/abc.mp3 and a local abc.mp3 in section 2 give
	 * <databases>/section_2/words/abc.mp3.
	 */
	public String getAudioLinkWordAudio(List<File> audio_file, int selected_index_option, int section_id, int lesson_id) {
		String audio_file_joining_path = "";

		for (int i = 0; i < audio_file.size(); i++) {

			if (AppData.index_counter < AppData.all_question_list.size()) {

				for (int j = 0; j < AppData.all_question_list.get(AppData.index_counter).getAudio_links().length; j++) {
					if (AppData.all_question_list.get(AppData.index_counter).getAudio_links()[j]
							.contains(audio_file.get(i).getName())) {
						System.out.println("--all true");
						audio_file_joining_path = getFilesDir().getParent() + "/databases/section_" + section_id
								+ "/words/" + audio_file.get(i).getName();
					} else {
						System.out.println("--all false");
					}
				}

			} else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list.size()) {
				for (int j = 0; j < AppData.incorrect_answer_list.get(AppData.incorrect_index_counter)
						.getAudio_links().length; j++) {
					if (AppData.incorrect_answer_list.get(AppData.incorrect_index_counter).getAudio_links()[j]
							.contains(audio_file.get(i).getName())) {
						System.out.println("--all true");
						audio_file_joining_path = getFilesDir().getParent() + "/databases/section_" + section_id
								+ "/words/" + audio_file.get(i).getName();
					} else {
						System.out.println("--all false");
					}
				}
			}

		}
		return audio_file_joining_path;
	}

	/**
	 * Returns all four options to the unselected look: black text, unselected card background and
	 * unchecked radio. Every highlight path calls this first, so only one option appears selected
	 * at a time.
	 */
	private void resetAllCheckItems() {
		tv_word1.setTextColor(Color.parseColor("#000000"));
		tv_word2.setTextColor(Color.parseColor("#000000"));
		tv_word3.setTextColor(Color.parseColor("#000000"));
		tv_word4.setTextColor(Color.parseColor("#000000"));

		rl_option1.setBackgroundResource(R.drawable.unselected_answer_card);
		rl_option2.setBackgroundResource(R.drawable.unselected_answer_card);
		rl_option3.setBackgroundResource(R.drawable.unselected_answer_card);
		rl_option4.setBackgroundResource(R.drawable.unselected_answer_card);

		rb1.setChecked(false);
		rb2.setChecked(false);
		rb3.setChecked(false);
		rb4.setChecked(false);
	}

	/**
	 * Runs its body only on the first option tap. It shows the check button, enables it again
	 * after changeQuestion disabled it, and plays the shake animation. Later taps leave the button
	 * as it is, because the flag is never cleared in this instance.
	 */
	private void activitAnimation() {
		if (!check_animation) {
			check_animation = true;
			btn_checkQuestion.setVisibility(View.VISIBLE);
			btn_checkQuestion.setBackgroundResource(R.drawable.answer_btn_drawable);
			btn_checkQuestion.setEnabled(true);
			Animation RightSwipe = AnimationUtils.loadAnimation(this, R.anim.button_shake_anim);
			btn_checkQuestion.startAnimation(RightSwipe);
		}

	}

	/**
	 * Adjusts fonts, header text, padding, gravity, text sizes and the sound icon according to the
	 * question type, which is compared as a string. Types without a branch keep the layout
	 * defaults. The index must be in range for the list, which onCreate checks before calling.
	 */
	private void beforeInit(ArrayList<AllQuestionBean> link_list, int question_index_number) {
		if (link_list.get(question_index_number).getQuestion_type().equals("3")) {
			// it is set because of words ans are in quran-me font
			tv_word1.setTypeface(mquran2);
			tv_word2.setTypeface(mquran2);
			tv_word3.setTypeface(mquran2);
			tv_word4.setTypeface(mquran2);
			tv_question.setTypeface(mquran2);
			tv_question.setPadding(10, 10, 10, 10);
			// hiding audio icon
			iv_play_ayat_sounds.setVisibility(View.GONE);
			// setting text size
			if (isTablet()) {

				tv_word1.setTextSize(30);
				tv_word2.setTextSize(30);
				tv_word3.setTextSize(30);
				tv_word4.setTextSize(30);
			} else {
				tv_word1.setTextSize(22);
				tv_word2.setTextSize(22);
				tv_word3.setTextSize(22);
				tv_word4.setTextSize(22);
			}
		} else if (link_list.get(question_index_number).getQuestion_type().equals("6")) {
			// Type 6 replaces the header text and hides the sound icon. Types 7 and 8 replace the
			// header text and leave the icon visible.
			tv_activity_header.setText("Select the correct answer:");
			tv_question.setPadding(10, 2, 10, 5);
			iv_play_ayat_sounds.setVisibility(View.GONE);
			tv_question.setTypeface(mquran2);
		} else if (link_list.get(question_index_number).getQuestion_type().equals("7")) {
			tv_activity_header.setText("Identify Correct root word");
			tv_question.setTypeface(mquran2);
		} else if (link_list.get(question_index_number).getQuestion_type().equals("8")) {
			tv_activity_header.setText("Identify the word type");
			tv_question.setTypeface(mquran2);
		} else if (link_list.get(question_index_number).getQuestion_type().equalsIgnoreCase("5")) {
			// Type 5 left-aligns the question and removes its padding. Type 2 only sets the Quran
			// font and a larger question size, 33 on tablets and 22 otherwise.
			tv_question.setGravity(Gravity.LEFT);
			tv_question.setPadding(0, 0, 0, 0);
			tv_question.setTypeface(mquran2);
		} else if (link_list.get(question_index_number).getQuestion_type().equalsIgnoreCase("3")) {
			tv_question.setGravity(Gravity.LEFT);
			tv_question.setTypeface(mquran2);
		} else if (link_list.get(question_index_number).getQuestion_type().equalsIgnoreCase("2")) {
			tv_question.setTypeface(mquran2);
			if (isTablet()) {
				tv_question.setTextSize(33);
			} else {
				tv_question.setTextSize(22);
			}
		}
	}

	/**
	 * Applies typefaces that init loaded, so it must run after init. beforeInit may later replace
	 * the option font for type 3 questions.
	 */
	private void setfonts() {
		tv_word1.setTypeface(mFont700);
		tv_word2.setTypeface(mFont700);
		tv_word3.setTypeface(mFont700);
		tv_word4.setTypeface(mFont700);

		btn_checkQuestion.setTypeface(mFont900);
	}

	/**
	 * Asks for confirmation through showMaterialDialog, using string resources for the title and
	 * message. The lesson is left only when the user chooses YES.
	 */
	public void backFromSelectMeaning(View v) {
		showMaterialDialog(getResources().getString(R.string.picture_quiz_back_header),
				getResources().getString(R.string.picture_quiz_back_message));
	}

	/**
	 * The back key is swallowed, so this screen cannot be closed that way. The confirmation dialog
	 * is the route this class offers for leaving a lesson early.
	 */
	@Override
	public void onBackPressed() {
		// nothing here
	}

	/**
	 * The dialog is kept in materialDialog so both button listeners can dismiss it. YES resets the
	 * shared AppData fields and the player, deletes the online download directory, opens Lesson
	 * and finishes this screen. NO only closes the dialog.
	 */
	public void showMaterialDialog(String tittle, String content) {
		materialDialog = new MaterialDialog(this).setTitle(tittle).setMessage(content)
				.setPositiveButton("YES", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						materialDialog.dismiss();
						AppData.resetAppFields();
						AppData.resetPlayer();
						DownloadAudiosAndImages.deleteOnlineDirectory();
						startActivity(new Intent(SelectMeaning.this, Lesson.class));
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

	/**
	 * Shows the question again and counts it as a miss: the counter rises by one, the bean is
	 * appended to the retry list, the options are locked and the first card rotates. The next
	 * screen follows after 1.5 s. Neither queue counter is advanced here.
	 */
	private void showCorrectAnswerDialog(ArrayList<AllQuestionBean> arrayList, int index) {
		tv_question.setText("" + arrayList.get(index).getQuestion());
		tv_word1.setText("" + arrayList.get(index).getOptions()[0]);
		tv_word2.setText("" + arrayList.get(index).getOptions()[1]);
		tv_word3.setText("" + arrayList.get(index).getOptions()[2]);
		tv_word4.setText("" + arrayList.get(index).getOptions()[3]);

		AllQuestionBean bean = arrayList.get(index);
		bean.setCounter(bean.getCounter() + 1);
		AppData.incorrect_answer_list.add(bean);

		inActivateAllOptions();

		AnimateAllOptions(arrayList, index);

		Handler handler_incorrect_message = new Handler();
		handler_incorrect_message.postDelayed(new Runnable() {
			public void run() {
				changeActivity();
			}
		}, 1500);
	}

	/**
	 * Rotates only the first option card, looked up again by id. The list and index arguments are
	 * not read.
	 */
	private void AnimateAllOptions(ArrayList<AllQuestionBean> arrayList, int index) {
		rl_option1 = (RelativeLayout) findViewById(R.id.ans1_lay);
		Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotation_animation);
		rl_option1.startAnimation(rotateAnimation);
	}
}
