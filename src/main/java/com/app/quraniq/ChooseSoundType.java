/*
 * Runs a four-option listening quiz: the learner taps one of four speaker tiles to hear an audio
 * option, then presses Check to grade the choice. The question comes from the shared AppData
 * lists: the main list at index_counter, or else the retry list at incorrect_index_counter, as
 * long as that question's counter is below 3. Taps flow through onClick, then chooseSound, then
 * runAudio, which plays either a remote URL or a local file from the section's words or
 * joining-words folders. checkQuestion grades the choice, updates the progress bar, score and
 * retry list, advances one of the two counters at once, and then schedules changeActivity.
 * changeActivity opens the screen for the next question's type or, when both lists are used up,
 * the congratulation screen. init must run before setFontsOnWidgets and before the preference
 * reads in onCreate, because both use objects that init creates.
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
import com.app.quraniq.util.CheckInternetConnection;
import com.app.quraniq.util.SetFont;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * One screen instance handles one question; the next question, even of the same type, gets a fresh
 * instance started by changeActivity.
 */
public class ChooseSoundType extends Activity implements View.OnClickListener {


	private Activity activity;
	private MaterialDialog materialDialog;
	private CheckInternetConnection checkInternetConnection;
	private Button btn_checkQuestion;
	private View correct_toast, incorrect_toast, third_time_incorrect_toast,
			ll_progress_bar;
	private RelativeLayout ll_first_speaker, ll_second_speaker,
			ll_third_speaker, ll_fourth_speaker, rl_view, root;
	private TextView tv_correct_image_status, tv_incorrect_image_status,
			tv_correct_image_label, tv_incorrect_image_label, tv_activity_header,
			tv_question;
	/**
	 * The Check button handler acts only while this is 0; changeActivity sets it back to 0. The
	 * loops below declare their own local i, which hides this field inside them.
	 */
	private int i = 0;
	int lesson_id, section_id;
	/**
	 * Files found in the section's words and joining-words folders; runAudio matches option
	 * strings against their names when there is no connection.
	 */
	List<File> audio_list, joining_audio_file;
	private ImageView iv_first, iv_second, iv_third, iv_fourth;
	private AdsHandler adsHandler = null;
	/**
	 * Option string of the last tapped tile, compared with the answer in checkQuestion;
	 * changeActivity clears it to "".
	 */
	private String storeSelectedAnswer;
	/**
	 * Index 0 to 3 of the tapped tile, used to pick the matching audio_text entry for the feedback
	 * label.
	 */
	private int storeSelectedAnswerNumber;
	private CheckScreenSize check_screen_size;
	private Typeface mquran2, mFont500, mFont700, mFont900;
	private SharedPreferences prefs;
	private DisplayMetrics metrics;
	private int screenWidth;
	/**
	 * Filled during the third-wrong reveal with the audio text of the correct option.
	 */
	String correct_anser = "";
	/**
	 * Set on the first tap so the Check button shake animation plays only once per screen.
	 */
	private boolean check_animation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_sound_type);
		overridePendingTransition(R.anim.in_right, R.anim.out_left);

		init();
		setFontsOnWidgets();
		// Both ids default to 0 when the preference is missing, so the folders below become
		// section_0.
		section_id = prefs.getInt("section_id", 0);
		lesson_id = prefs.getInt("lesson_id", 0);
		// The path starts from the parent of the files directory, which is the app's data
		// directory; for section_id 3 it ends in /databases/section_3/words.
		audio_list = QuranIQDatabase
				.getAudioFilesList(new File(
						getFilesDir().getParent() + "/databases/section_"
								+ section_id + "/words"));
		joining_audio_file = QuranIQDatabase.getJoiningWordsAudioFilesList(new File(
				getFilesDir().getParent() + "/databases/section_" + section_id
						+ "/joining-words"));

		adsHandler = new AdsHandler(activity);
		View rootView = activity.getWindow().getDecorView().getRootView();
		adsHandler.setAds(rootView);
		// The main list is preferred while its index is in range and that question has fewer than
		// 3 attempts; otherwise the retry list is used. If neither holds, no question text is set.
		if (AppData.index_counter < AppData.all_question_list.size()
				&& AppData.all_question_list.get(AppData.index_counter)
						.getCounter() < 3) {
			changeQuestion(AppData.all_question_list, AppData.index_counter);
		}

		else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list
				.size()
				&& AppData.incorrect_answer_list.get(
						AppData.incorrect_index_counter).getCounter() < 3) {
			changeQuestion(AppData.incorrect_answer_list,
					AppData.incorrect_index_counter);
		}

		// The same list test is repeated here so the grading uses the list that supplied the
		// displayed question.
		btn_checkQuestion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (i == 0) {
					if (AppData.index_counter < AppData.all_question_list
							.size()
							&& AppData.all_question_list.get(
									AppData.index_counter).getCounter() < 3)
						checkQuestion(AppData.all_question_list,
								AppData.index_counter, storeSelectedAnswer);
					else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list
							.size()
							&& AppData.incorrect_answer_list.get(
									AppData.incorrect_index_counter)
									.getCounter() < 3) {
						checkQuestion(AppData.incorrect_answer_list,
								AppData.incorrect_index_counter,
								storeSelectedAnswer);
					}
				}
			}
		});

	}

	private void init() {
		prefs = getSharedPreferences("QuranIQ_pre", Context.MODE_PRIVATE);
		activity = this;
		// check_screen_size must exist before resetProgressBarViews and changeProgresBarViews run
		// below, because both read its screen width.
		check_screen_size = new CheckScreenSize(activity);
		root = (RelativeLayout) findViewById(R.id.root);
		checkInternetConnection = new CheckInternetConnection(activity);
		btn_checkQuestion = (Button) findViewById(R.id.btn_checkQueston);
		// rl_view and root point to the same layout, so feedback views added through rl_view and
		// the button removed through root share one parent.
		rl_view = (RelativeLayout) findViewById(R.id.root);
		ll_progress_bar = findViewById(R.id.ll_progress_bar);
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// screenWidth is the fallback source for segment widths on phones whose width matches none
		// of the fixed cases.
		screenWidth = metrics.widthPixels;
		// The grey segments are drawn first, and the completed ones carried over from earlier
		// screens are then inserted in front of them.
		resetProgressBarViews();
		changeProgresBarViews();
		// The three feedback views are inflated without a parent and stay detached until
		// checkQuestion adds one of them to rl_view.
		LayoutInflater inflator_correct_question_toast = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		correct_toast = inflator_correct_question_toast.inflate(
				R.layout.custom_new_correct_question_dialog, null);
		tv_correct_image_label = (TextView) correct_toast
				.findViewById(R.id.tv_correct_image_label);
		tv_correct_image_status = (TextView) correct_toast
				.findViewById(R.id.tv_correct_image_status);
		tv_correct_image_status.setText(getResources().getString(
				R.string.select_meaning_tv_correct_image_status));

		LayoutInflater inflator_incorrect_question_toast = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		incorrect_toast = inflator_incorrect_question_toast.inflate(
				R.layout.custom_new_incorrect_question, null);
		tv_incorrect_image_status = (TextView) incorrect_toast
				.findViewById(R.id.tv_incorrect_image_status);
		tv_incorrect_image_label = (TextView) incorrect_toast
				.findViewById(R.id.tv_iccorrect_image_label);
		tv_incorrect_image_status.setText(getResources().getString(
				R.string.select_meaning_tv_incorrect_image_status));

		LayoutInflater inflator_incorrect_third_time_question_toast = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		third_time_incorrect_toast = inflator_incorrect_third_time_question_toast
				.inflate(R.layout.custom_incorrect_third_time, null);
		btn_checkQuestion.setText("Check");

		tv_activity_header = (TextView) findViewById(R.id.tv_activity_header);
		tv_question = (TextView) findViewById(R.id.tv_question);
		ll_first_speaker = (RelativeLayout) findViewById(R.id.ll_first_speaker);
		ll_second_speaker = (RelativeLayout) findViewById(R.id.ll_second_speaker);
		ll_third_speaker = (RelativeLayout) findViewById(R.id.ll_third_speaker);
		ll_fourth_speaker = (RelativeLayout) findViewById(R.id.ll_fourth_speaker);

		// The tile and its icon both route to onClick, so tapping either selects the same option.
		ll_first_speaker.setOnClickListener(this);
		ll_second_speaker.setOnClickListener(this);
		ll_third_speaker.setOnClickListener(this);
		ll_fourth_speaker.setOnClickListener(this);

		iv_first = (ImageView) findViewById(R.id.iv_first);
		iv_second = (ImageView) findViewById(R.id.iv_second);
		iv_third = (ImageView) findViewById(R.id.iv_third);
		iv_fourth = (ImageView) findViewById(R.id.iv_fourth);

		iv_first.setOnClickListener(this);
		iv_second.setOnClickListener(this);
		iv_third.setOnClickListener(this);
		iv_fourth.setOnClickListener(this);

	}

	private void setFontsOnWidgets() {
		mFont500 = Typeface.createFromAsset(getAssets(), "MuseoSans_500.otf");
		mFont700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");
		mFont900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");
		tv_activity_header.setTypeface(mFont700);
		mquran2 = Typeface.createFromAsset(getAssets(), "me_quran2.ttf");
		// The root-wide font call comes first, so the specific typefaces set afterwards are the
		// last ones applied to those widgets.
		new SetFont().setFont((RelativeLayout) findViewById(R.id.root),
				mFont500);

		tv_question.setTypeface(mquran2);
		tv_activity_header.setTypeface(mFont700);
		tv_correct_image_label.setTypeface(mquran2);
		tv_incorrect_image_label.setTypeface(mquran2);
		btn_checkQuestion.setTypeface(mFont900);

	}

	/**
	 * Adds one grey segment per question in the main list; with an empty list the loop does not
	 * run and nothing is added.
	 */
	private void resetProgressBarViews() {
		/**
		 * basically method reset the progressbar and paint whole bar in incomplete
		 * color
		 */
		for (int i = 0; i < AppData.all_question_list.size(); i++) {
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(R.drawable.progress_next_bar);
			if (!AppData.isTablet(this)) {

				if (check_screen_size.getScreenWidth() == 720) {

					// Integer division sets the width; with 10 questions on a 720 px screen, 618 /
					// 10 - 4 = 57 px, plus 5 px of side margins.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							618 / AppData.all_question_list.size() - 4,
							15);
					params.setMargins(2, 0, 3, 0);
					iv.setLayoutParams(params);
				}

				else if (check_screen_size.getScreenWidth() == 1080) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							927 / AppData.all_question_list.size() - 4,
							20);
					params.setMargins(2, 0, 2, 0);
					iv.setLayoutParams(params);
				}

				else if (check_screen_size.getScreenWidth() == 1440) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							1250 / AppData.all_question_list.size() - 4,
							30);
					params.setMargins(2, 0, 3, 0);
					iv.setLayoutParams(params);
				} else {
					// Other phone widths split screenWidth evenly with plain ViewGroup params, so
					// no margins apply, and 5 px padding is set instead.
					iv.setLayoutParams(new ViewGroup.LayoutParams(screenWidth
							/ AppData.all_question_list.size(), 15));
					iv.setPadding(5, 5, 5, 5);
				}

			} else {
				System.out.println("--this is tab ");
				// Tablets share 680 px; with 7 questions, the odd-count branch gives 680 / 7 - 3 =
				// 94 px, and with 8 questions, the even branch gives 680 / 8 - 1 = 84 px.
				if (AppData.all_question_list.size() % 2 == 0) {
					System.out.println("--this is even");
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							680 / AppData.all_question_list.size() - 1,
							20);
					params.setMargins(2, 0, 4, 0);
					iv.setLayoutParams(params);
				} else {
					System.out.println("--this is odd");
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							680 / AppData.all_question_list.size() - 3,
							20);
					params.setMargins(2, 0, 4, 0);
					iv.setLayoutParams(params);
				}

			}
			((LinearLayout) ll_progress_bar).addView(iv);
		}
	}

	/**
	 * Draws AppData.progress_bar_correct_bar completed segments, using the same width rules as the
	 * grey ones, inserting each at position i so they come first in the bar.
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
							618 / AppData.all_question_list.size() - 4,
							15);
					params.setMargins(2, 0, 3, 0);
					iv.setLayoutParams(params);
				}

				else if (check_screen_size.getScreenWidth() == 1080) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							927 / AppData.all_question_list.size() - 4,
							20);
					params.setMargins(2, 0, 2, 0);
					iv.setLayoutParams(params);
				}

				else if (check_screen_size.getScreenWidth() == 1440) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							1250 / AppData.all_question_list.size() - 4,
							30);
					params.setMargins(2, 0, 4, 0);
					iv.setLayoutParams(params);
				} else {

					iv.setLayoutParams(new ViewGroup.LayoutParams(screenWidth
							/ AppData.all_question_list.size() - 4, 15));
					iv.setPadding(5, 5, 5, 5);
				}

			} else {
				System.out.println("--this is tab ");
				if (AppData.all_question_list.size() % 2 == 0) {
					System.out.println("--this is even");
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							680 / AppData.all_question_list.size() - 1,
							20);
					params.setMargins(2, 0, 3, 0);
					iv.setLayoutParams(params);
				} else {
					System.out.println("--this is odd");
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							680 / AppData.all_question_list.size() - 3,
							20);
					params.setMargins(2, 0, 4, 0);
					iv.setLayoutParams(params);
				}
			}

			((LinearLayout) ll_progress_bar).addView(iv, i);

		}
	}

	/**
	 * Check is disabled here and re-enabled only by a tile tap in onClick. Callers check that
	 * counter is in range before calling, so list.get does not run out of bounds; an empty list
	 * shows a toast instead.
	 */
	private void changeQuestion(ArrayList<AllQuestionBean> list, int counter) {
		/**
		 * shows the question at the given position of the list
		 * */
		resetAllCheckItems();
		AppData.resetPlayer();
		btn_checkQuestion.setEnabled(false);
		if (list.size() > 0) {
			if (list.get(counter).getCounter() < 3) {
				tv_question.setText("" + list.get(counter).getQuestion());
				System.out
						.println("--this is choose word options "
								+ Arrays.toString(list.get(counter)
										.getAudio_text()));
			}
		} else {
			Toast.makeText(activity, "No Questions Available...!",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Puts all four icons back to the unselected image so that only the tile marked afterwards
	 * shows the selected image.
	 */
	private void resetAllCheckItems() {
		iv_first.setImageResource(R.drawable.image_24);
		iv_second.setImageResource(R.drawable.image_24);
		iv_third.setImageResource(R.drawable.image_24);
		iv_fourth.setImageResource(R.drawable.image_24);
	}

	/**
	 * Unlike onCreate, the main list is chosen on index range alone, without the attempt-count
	 * test. Nothing is stored or played unless the question type string is "9".
	 */
	private void chooseSound(int option_array_index) {
		if (AppData.index_counter < AppData.all_question_list.size()) {
			if (AppData.all_question_list.get(AppData.index_counter)
					.getQuestion_type()
					.equals("9")) {
				storeSelectedAnswer = AppData.all_question_list.get(
						AppData.index_counter).getOptions()[option_array_index];
				runAudio(AppData.all_question_list, AppData.index_counter,
						option_array_index);
			}
		} else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list
				.size()) {
			if (AppData.incorrect_answer_list.get(
					AppData.incorrect_index_counter).getQuestion_type()
					.equals("9")) {
				storeSelectedAnswer = AppData.incorrect_answer_list.get(
						AppData.incorrect_index_counter).getOptions()[option_array_index];
				runAudio(AppData.incorrect_answer_list,
						AppData.incorrect_index_counter, option_array_index);
			}
		}

	}

	/**
	 * With a connection, an option containing "/words" is played from its resource URL with the
	 * "-w." argument, and one containing "joining-words" with "-j."; an option matching neither
	 * plays nothing.
	 */
	private void runAudio(ArrayList<AllQuestionBean> list, int index,
			int option_array_index) {
		if (checkInternetConnection.isConnectedToInternet()) {
			if (list.get(index).getOptions()[option_array_index].toString()
					.contains("/words"))
				AppData.playFileOptionSound(
						DownloadAudiosAndImages.getResourceAudioURL(list.get(
								index).getOptions()[option_array_index]),
						"-w.");
			else if (list.get(index).getOptions()[option_array_index]
					.toString().contains("joining-words"))
				AppData.playFileOptionSound(
						DownloadAudiosAndImages.getResourceAudioURL(list.get(
								index).getOptions()[option_array_index]),
						"-j.");
		} else {
			// Options are checked for null before being read in this branch.
			if (list.get(index).getOptions() != null) {
				// The connection is checked again; if it came up in between, the same URL playback
				// as above runs.
				if (checkInternetConnection.isConnectedToInternet()) {
					if (list.get(index).getOptions()[option_array_index]
							.toString().contains("/words"))
						AppData.playFileOptionSound(
								DownloadAudiosAndImages.getResourceAudioURL(list
										.get(index).getOptions()[option_array_index]),
								"-w.");
					else if (list.get(index).getOptions()[option_array_index]
							.toString().contains("joining-words"))
						AppData.playFileOptionSound(
								DownloadAudiosAndImages.getResourceAudioURL(list
										.get(index).getOptions()[option_array_index]),
								"-j.");
				} else {
					// Joining-word options resolve through getJoiningWordAudio; any other option
					// is matched by file name against the words folder listing.
					if (list.get(index).getOptions()[option_array_index]
							.contains("joining-words")) {
						AppData.playOptionSound(getJoiningWordAudio(
								joining_audio_file, list, index, option_array_index,
								section_id, lesson_id));
					} else
						for (int i = 0; i < audio_list.size(); i++) {
							// A match means the file name is a substring of the option; for file
							// abc.mp3 in section 3, the path passed on ends in
							// /databases/section_3/words/abc.mp3.
							if (list.get(index).getOptions()[option_array_index]
									.contains(audio_list.get(i).getName())) {
								AppData.playOptionSound(getFilesDir().getParent() + "/databases/section_"
										+ section_id
										+ "/words/"
										+ audio_list.get(i).getName());
							}

							if (list.get(index).getOptions()[option_array_index]
									.contains(audio_list.get(i).getName())) {
								AppData.playOptionSound(getFilesDir().getParent() + "/databases/section_"
										+ section_id
										+ "/words/"
										+ audio_list.get(i).getName());
							}

							if (list.get(index).getOptions()[option_array_index]
									.contains(audio_list.get(i).getName())) {
								AppData.playOptionSound(getFilesDir().getParent() + "/databases/section_"
										+ section_id
										+ "/words/"
										+ audio_list.get(i).getName());
							}

							if (list.get(index).getOptions()[option_array_index]
									.contains(audio_list.get(i).getName())) {
								AppData.playOptionSound(getFilesDir().getParent() + "/databases/section_"
										+ section_id
										+ "/words/"
										+ audio_list.get(i).getName());
							}
						}
				}
			}
		}
	}

	/**
	 * Returns the path of the last joining-word file whose name appears in the option, or "" when
	 * none does. The option is read from the list and index that runAudio was given.
	 */
	public String getJoiningWordAudio(List<File> joining_audio_file,
			ArrayList<AllQuestionBean> list, int index,
			int selected_index_option, int section_id, int lesson_id) {
		// Stays "" when the file list is empty or no name matches, and runAudio passes that value
		// to playOptionSound unchanged.
		String s = "";
		for (int i = 0; i < joining_audio_file.size(); i++) {
			if (list.get(index)
					.getOptions()[selected_index_option]
					.contains("joining-words")) {
				for (int j = 0; j < joining_audio_file.size(); j++) {
					if (list.get(index)
							.getOptions()[selected_index_option]
							.contains(joining_audio_file.get(j).getName()))
						s = getFilesDir().getParent() + "/databases/section_"
								+ section_id
								+ "/joining-words/"
								+ joining_audio_file.get(j).getName();
				}

			}

		}
		return s;
	}

	private boolean checkQuestion(final ArrayList<AllQuestionBean> list, final int index,
			String selected_option) {
		/**
		 * checks the selected sound answer
		 * */
		boolean check = false;
		// An empty list only shows a toast, but the index counter at the end of this method still
		// advances.
		if (list.size() > 0) {
			AllQuestionBean bean = list.get(index);
			// equalsIgnoreCase returns false for a null argument, so a missing selection is graded
			// as wrong.
			if (list.get(index).getAnswer().equalsIgnoreCase(selected_option)) {
				check = true;
				AppData.correct_answer_list.add(bean);

				/**
				 * incremental progressbar color
				 * */
				((LinearLayout) ll_progress_bar).removeAllViews();
				resetProgressBarViews();
				// changeProgresBarViews reads this count, here and when the next screen is
				// created, and draws that many completed segments.
				AppData.progress_bar_correct_bar += 1;
				changeProgresBarViews();

				/**
				 * store the score
				 * */
				AppData.saveScore(bean);

				/**
				 * set font size of correct images check in tablets
				 * */
				if (isTablet())
					tv_correct_image_label.setTextSize(30f);
				else
					tv_correct_image_label.setTextSize(20f);

				// Removing the button stops a second Check during the delay before the screen
				// changes.
				root.removeView(btn_checkQuestion);

				// The label shows the audio text at the tapped tile's index, so
				// storeSelectedAnswerNumber must match the tile stored with storeSelectedAnswer.
				if (list.get(index).getAudio_text() != null) {
					tv_correct_image_label.setText(Html
							.fromHtml(""
									+ list
											.get(index)
											.getAudio_text()[storeSelectedAnswerNumber]));
				}

				rl_view.addView(correct_toast);

				/**
				 * change the activity after a delay
				 * */
				Handler handler = new Handler();
				// A 1500 ms delay keeps the correct toast visible before changeActivity moves on.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						changeActivity();

					}
				}, 1500);

			} else {
				System.out.println("--correct answer "
						+ list.get(index).getAnswer()
						+ " : "
						+ list.get(index).getOptions()[0]
						+ " : "
						+ list.get(index).getOptions()[1]
						+ " : "
						+ list.get(index).getOptions()[2]
						+ " : "
						+ list.get(index).getOptions()[3]
						+ " ");
				check = false;

				/**
				 * increment 1 in counter of a question
				 */
				bean.setCounter(bean.getCounter() + 1);
				AppData.incorrect_answer_list.add(bean);

				if (isTablet())
					tv_incorrect_image_label.setTextSize(30f);
				else
					tv_incorrect_image_label.setTextSize(20f);

				if (list.get(index).getAudio_text() != null) {
					tv_incorrect_image_label.setText(Html
							.fromHtml(""
									+ list
											.get(index)
											.getAudio_text()[storeSelectedAnswerNumber]));
				}
				root.removeView(btn_checkQuestion);
				System.out.println("--count count " + list.get(index).getCounter());
				// Up to 2 attempts, the plain incorrect toast shows and the screen moves on after
				// 2500 ms; beyond that, the reveal sequence below runs.
				if (list.get(index).getCounter() <= 2) {

					rl_view.addView(incorrect_toast);
					/**
					 * change activity after a delay
					 * */
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							changeActivity();
						}
					}, 2500);

				} else if (list.get(index).getCounter() > 2) {

					// Timeline from this point: wrong sound and toast at 0 ms, toast removed at
					// 2000, correct tile highlighted and played at 3500, correct toast at 6500
					// (3500 + 3000), screen change at 8500.
					MediaPlayer mp = MediaPlayer.create(activity, R.raw.wrong);
					mp.start();

					rl_view.addView(third_time_incorrect_toast);

					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							rl_view.removeView(third_time_incorrect_toast);
							System.out.println("--this is remove toast with 2 sec");
						}
					}, 2000);

					Handler handler2 = new Handler();
					handler2.postDelayed(new Runnable() {

						@Override
						public void run() {
							System.out.println("--this is condition toast with 3500 sec");
							// Options are tested in order 0 to 3, and the first that equals the
							// answer is highlighted; if none match, no tile is highlighted.
							if (list.get(index)
									.getAnswer()
									.equalsIgnoreCase(
											list.get(index).getOptions()[0])) {
								resetAllCheckItems();
								MediaPlayer mp = MediaPlayer.create(activity,
										R.raw.subtleclick);
								mp.start();
								Animation startRotateAnimation = AnimationUtils.loadAnimation(
										getApplicationContext(),
										R.anim.rotation_animation);

								ll_first_speaker
										.startAnimation(startRotateAnimation);
								runAudio(list, index, 0);
								correct_anser = ""
										+ list.get(index).getAudio_text()[0];
								iv_first.setImageResource(R.drawable.image_21);
							} else if (list
									.get(index)
									.getAnswer()
									.equalsIgnoreCase(
											list.get(index).getOptions()[1])) {
								resetAllCheckItems();
								MediaPlayer mp = MediaPlayer.create(activity,
										R.raw.subtleclick);
								mp.start();
								Animation startRotateAnimation = AnimationUtils.loadAnimation(
										getApplicationContext(),
										R.anim.rotation_animation);

								ll_second_speaker
										.startAnimation(startRotateAnimation);
								runAudio(list, index, 1);
								correct_anser = ""
										+ list.get(index).getAudio_text()[1];
								iv_second.setImageResource(R.drawable.image_21);
							} else if (list
									.get(index)
									.getAnswer()
									.equalsIgnoreCase(
											list.get(index).getOptions()[2])) {
								resetAllCheckItems();
								MediaPlayer mp = MediaPlayer.create(activity,
										R.raw.subtleclick);
								mp.start();
								Animation startRotateAnimation = AnimationUtils.loadAnimation(
										getApplicationContext(),
										R.anim.rotation_animation);

								ll_third_speaker
										.startAnimation(startRotateAnimation);
								runAudio(list, index, 2);
								correct_anser = ""
										+ list.get(index).getAudio_text()[2];
								iv_third.setImageResource(R.drawable.image_21);
							} else if (list
									.get(index)
									.getAnswer()
									.equalsIgnoreCase(
											list.get(index).getOptions()[3])) {
								resetAllCheckItems();
								MediaPlayer mp = MediaPlayer.create(activity,
										R.raw.subtleclick);
								mp.start();
								Animation startRotateAnimation = AnimationUtils.loadAnimation(
										getApplicationContext(),
										R.anim.rotation_animation);

								ll_fourth_speaker
										.startAnimation(startRotateAnimation);
								runAudio(list, index, 3);
								correct_anser = ""
										+ list.get(index).getAudio_text()[3];
								iv_fourth.setImageResource(R.drawable.image_21);
							}

							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {

									/**
									 * set font size of correct images check in tablets
									 * */
									if (isTablet())
										tv_correct_image_label
												.setTextSize(30f);
									else
										tv_correct_image_label
												.setTextSize(20f);

									// Defaults to 0, so when no option equals the answer, the
									// label shows audio_text[0]; otherwise the loop keeps the last
									// matching index.
									int i = 0;
									for (int counter = 0; counter < list
											.get(index).getOptions().length; counter++) {

										if (list.get(index)
												.getAnswer()
												.equalsIgnoreCase(
														list.get(index)
																.getOptions()[counter])) {
											i = counter;
										}

									}
									// The button was already removed when the wrong answer was
									// graded; removing it again leaves the layout unchanged.
									root.removeView(btn_checkQuestion);

									tv_correct_image_label.setText(Html
											.fromHtml(""
													+ list.get(index)
															.getAudio_text()[i]));
									rl_view.addView(correct_toast);
								}
							}, 3000);

						}
					}, 3500);


					/**
					 * change activity after the correct answer was shown
					 * */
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
			/**
			 * no question found block
			 * */
			Toast.makeText(activity, "No Question Found...!!", Toast.LENGTH_SHORT).show();
		}

		// The counter moves on at once, before the delayed changeActivity, so that call sees the
		// next question. For example, with 10 questions and index_counter 9, it becomes 10, and
		// later lookups fall through to the retry list.
		if (AppData.index_counter < AppData.all_question_list.size()) {
			AppData.index_counter++;
		} else
			AppData.incorrect_index_counter++;

		return check;

	}

	/**
	 * Picks the next list with the same rules as onCreate; Integer.parseInt throws
	 * NumberFormatException if the stored type is not numeric.
	 */
	private void changeActivity() {
		storeSelectedAnswer = "";
		if (AppData.index_counter < AppData.all_question_list.size()
				&& AppData.all_question_list.get(AppData.index_counter)
						.getCounter() < 3) {
			changeActivity(Integer.parseInt(AppData.all_question_list
					.get(AppData.index_counter).getQuestion_type()));
		} else if (AppData.incorrect_index_counter < AppData.incorrect_answer_list
				.size()
				&& AppData.incorrect_answer_list.get(
						AppData.incorrect_index_counter).getCounter() < 3) {
			changeActivity(Integer
					.parseInt(AppData.incorrect_answer_list
							.get(AppData.incorrect_index_counter)
							.getQuestion_type()));
		} else {
			// Reached when the main list is past its end and the retry list is either exhausted or
			// its current question has 3 or more attempts.
			AppData.isTestFinish = true;
			startActivity(new Intent(activity,
					LessonCongratulationScreen.class));
			finish();
		}
		// Resetting i keeps the Check handler's gate open for the next question.
		i = 0;

	}

	/**
	 * The switch has no default, so a type outside 1 to 10 starts nothing and this screen stays
	 * open.
	 */
	private void changeActivity(int question_type) {
		/**
		 * this method dictates the change activity sections
		 * */
		switch (question_type) {
		/**
		 * 1,4 for translate ayat
		 */
		case 1:
			startActivity(new Intent(activity, TranslateAyat.class));
			finish();
			break;

		/**
		 * 2,3,6,7,8 for select meaning
		 */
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

		/**
		 * 5 for picture quiz
		 */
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

		/**
		 * 9 for choose sound
		 */
		case 9:

			// A new instance is started even for the same type, so its onCreate reads the
			// already-advanced counters and shows the next question; finish drops this one.
			startActivity(new Intent(activity, ChooseSoundType.class));

			finish();
			break;

		/**
		 * 10 for type word
		 */
		case 10:
			startActivity(new Intent(activity, TypeWordQuestion.class));
			finish();
			break;

		}

	}

	/**
	 * Each case marks the tapped icon, plays that option through chooseSound, records its index
	 * and enables Check. The order of chooseSound and resetAllCheckItems does not change the
	 * result, because the reset only touches icon images.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_first_speaker:
			resetAllCheckItems();
			iv_first.setImageResource(R.drawable.image_21);
			chooseSound(0);
			storeSelectedAnswerNumber = 0;
			btn_checkQuestion.setEnabled(true);
			activitAnimation();
			break;

		case R.id.iv_first:
			resetAllCheckItems();
			iv_first.setImageResource(R.drawable.image_21);
			chooseSound(0);
			storeSelectedAnswerNumber = 0;
			btn_checkQuestion.setEnabled(true);
			activitAnimation();
			break;

		case R.id.ll_second_speaker:
			chooseSound(1);
			resetAllCheckItems();
			iv_second.setImageResource(R.drawable.image_21);
			storeSelectedAnswerNumber = 1;
			btn_checkQuestion.setEnabled(true);
			activitAnimation();
			break;

		case R.id.iv_second:
			chooseSound(1);
			resetAllCheckItems();
			iv_second.setImageResource(R.drawable.image_21);
			storeSelectedAnswerNumber = 1;
			btn_checkQuestion.setEnabled(true);
			activitAnimation();
			break;

		case R.id.ll_third_speaker:
			chooseSound(2);
			resetAllCheckItems();
			iv_third.setImageResource(R.drawable.image_21);
			storeSelectedAnswerNumber = 2;
			btn_checkQuestion.setEnabled(true);
			activitAnimation();
			break;

		case R.id.iv_third:
			chooseSound(2);
			resetAllCheckItems();
			iv_third.setImageResource(R.drawable.image_21);
			storeSelectedAnswerNumber = 2;
			btn_checkQuestion.setEnabled(true);
			activitAnimation();
			break;

		case R.id.ll_fourth_speaker:
			chooseSound(3);
			resetAllCheckItems();
			iv_fourth.setImageResource(R.drawable.image_21);
			storeSelectedAnswerNumber = 3;
			btn_checkQuestion.setEnabled(true);
			activitAnimation();
			break;

		case R.id.iv_fourth:
			chooseSound(3);
			resetAllCheckItems();
			iv_fourth.setImageResource(R.drawable.image_21);
			storeSelectedAnswerNumber = 3;
			btn_checkQuestion.setEnabled(true);
			activitAnimation();
			break;

		}
	}

	/**
	 * Diagonal in inches from pixels per dpi; 1080 x 1920 at 420 dpi gives about 2.57 by 4.57 in,
	 * or 5.24 in, so false. Any error also gives false. Here it sets only the label text sizes,
	 * while the progress bar uses AppData.isTablet.
	 */
	public boolean isTablet() {
		try {
			// Compute screen size
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			float screenWidth = dm.widthPixels / dm.xdpi;
			float screenHeight = dm.heightPixels / dm.ydpi;
			double size = Math.sqrt(Math.pow(screenWidth, 2)
					+ Math.pow(screenHeight, 2));
			// Tablet devices have a screen size of at least 6 inches
			return size >= 6;
		} catch (Throwable t) {
			return false;
		}
	}

	/**
	 * Sends the tap to the same confirmation dialog as the system back key.
	 */
	public void back(View view) {
		onBackPressed();
	}

	/**
	 * super is not called, so back never closes the screen directly; only YES in the dialog leaves
	 * it.
	 */
	@Override
	public void onBackPressed() {
		showMaterialDialog(
				getResources().getString(R.string.picture_quiz_back_header),
				getResources().getString(R.string.picture_quiz_back_message));
	}

	public void showMaterialDialog(String tittle, String content) {
		// The field is assigned before show, so the button listeners can dismiss this dialog when
		// clicked.
		materialDialog = new MaterialDialog(activity).setTitle(tittle)
				.setMessage(content)
				.setPositiveButton("YES", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						materialDialog.dismiss();
						// YES resets the shared AppData fields, stops playback and deletes the
						// online download directory before returning to Lesson, so the next quiz
						// starts from fresh state.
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

	/**
	 * Makes the Check button visible and shakes it on the first tap only; later taps just
	 * re-enable it through onClick.
	 */
	private void activitAnimation() {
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
