/*
 * Shows the lessons of the current juz in a grid and, on a second tab, a list of sections with
 * lesson counts, switching between the two inside a ViewFlipper. Section data comes from the
 * server when a connection is available and from the local database when it is not. The screen
 * shares its state through static AppData fields: it reads the lesson list and juz id, and a grid
 * tap writes the chosen position back and closes the screen. DownloadTest requests a test's
 * questions, turns each one into an AllQuestionBean in AppData by its question type, then opens
 * the quiz screen for the first question and finishes. init must run right after setContentView
 * and before setFontsOnWidgets, because it looks up the widgets and loads the typefaces the later
 * steps use.
 */
package com.app.quraniq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.app.quraniq.adapter.LessonGridViewAdapter;
import com.app.quraniq.adapter.LessonListViewAdapter;
import com.app.quraniq.ads.AdsHandler;
import com.app.quraniq.bean.GetLessonByJuzzBean;
import com.app.quraniq.bean.SectionBean;
import com.app.quraniq.beans.AllQuestionBean;
import com.app.quraniq.database.QuranIQDatabase;
import com.app.quraniq.util.AppData;
import com.app.quraniq.util.CheckInternetConnection;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick handles the back icon and both tab radio buttons
 * registered in init.
 */
public class LessonGridView extends Activity implements View.OnClickListener {

	/**
	 * Holds this activity, assigned in init, so the anonymous listeners and HTTP callbacks can
	 * reach it as a Context where `this` would mean the handler.
	 */
	private Activity activity;
	private QuranIQDatabase quran_iq_database;
	/**
	 * Three weights of one font family, loaded from assets in init and applied in
	 * setFontsOnWidgets.
	 */
	private Typeface mFaces500, mFaces700, mFaces900;
	/**
	 * Child 0 holds the lesson grid and child 1 the section list, matching the selectedChild
	 * values set in onClick.
	 */
	private ViewFlipper vflipper_tours;
	/**
	 * Preferences file "QuranIQ_pre"; key "id" supplies the user id for section queries and key
	 * "plan" decides the is_advance request flag.
	 */
	private SharedPreferences prefs;

	private ImageView iv_back, imageView2;
	private TextView tv_header, textView2, textView3;
	private RadioButton rb_lesson, rb_surah;
	private GridView gv_lesson_list;
	private ListView lv_lesson_surah_list;
	private CheckInternetConnection checkInternetConnection;
	private ProgressDialog progressDialog;
	private SpotsDialog dialog;

	private ArrayList<GetLessonByJuzzBean> list = new ArrayList<GetLessonByJuzzBean>();
	private AdsHandler adsHandler = null;

	/**
	 * Index of the flipper child the last tab tap asked for; comparing it with the displayed child
	 * picks the slide direction.
	 */
	int selectedChild = 0;
	/**
	 * Filled only by getSectionsService; the offline branch of onClick builds its own local list
	 * with the same name instead.
	 */
	ArrayList<SectionBean> section_list = new ArrayList<SectionBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView has to come before init, because init's findViewById calls need the
		// inflated layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lesson_grid_view);
		overridePendingTransition(R.anim.in_right, R.anim.out_left);
		init();
		setFontsOnWidgets();

		// The ad handler gets the window's root view so it can place ads within this layout.
		adsHandler = new AdsHandler(activity);
		View v = getWindow().getDecorView().getRootView();
		adsHandler.setAds(v);

		// The grid is backed by the shared AppData.list, not by this activity's own list field.
		gv_lesson_list.setAdapter(new LessonGridViewAdapter(activity,
				AppData.list));

		gv_lesson_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Taps do nothing while AppData.list is empty. Otherwise the flag and position are
				// stored one below the tapped index (tapping cell 3 stores 2), and finish returns
				// control to the previous screen, which can read them.
				if (AppData.list.size() > 0) {
					AppData.isFromLessonGrid = true;
					AppData.grid_position = position - 1;
					finish();
				}
			}
		});
	}

	private void init() {
		activity = this;

		// MODE_PRIVATE keeps the preferences file readable only by this app.
		prefs = getSharedPreferences("QuranIQ_pre", MODE_PRIVATE);

		mFaces500 = Typeface.createFromAsset(getAssets(), "MuseoSans_500.otf");
		mFaces700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");
		mFaces900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");

		iv_back = (ImageView) findViewById(R.id.imageView1);

		tv_header = (TextView) findViewById(R.id.textView1);
		// The header uses the juz id from AppData, so an id of "5" shows "Juz 5".
		tv_header.setText("Juz " + AppData.getLessonByJuzzId);

		vflipper_tours = (ViewFlipper) findViewById(R.id.vflipper_tours);

		rb_lesson = (RadioButton) findViewById(R.id.rb_lesson);
		rb_surah = (RadioButton) findViewById(R.id.rb_surah);
		gv_lesson_list = (GridView) findViewById(R.id.gv_lesson_list);
		lv_lesson_surah_list = (ListView) findViewById(R.id.lv_lesson_surah_list);

		rb_lesson.setOnClickListener(this);
		rb_surah.setOnClickListener(this);
		iv_back.setOnClickListener(this);

		checkInternetConnection = new CheckInternetConnection(activity);

		// Used by getSectionsService while the section request runs; touches outside it do not
		// dismiss it.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("Loading...");
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);

		// Local database that supplies sections and user lesson counts when there is no
		// connection.
		quran_iq_database = new QuranIQDatabase(activity);
	}

	private void setFontsOnWidgets() {
		tv_header.setTypeface(mFaces900);
		rb_lesson.setTypeface(mFaces700);
		rb_surah.setTypeface(mFaces700);
		textView2.setTypeface(mFaces700);
		textView3.setTypeface(mFaces700);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView1:
			// Routing the back icon through onBackPressed means it gets the same reverse slide
			// animation as the hardware back key.
			onBackPressed();
			break;

		case R.id.rb_lesson:
			rb_lesson.setBackground(getResources().getDrawable(
					R.drawable.lesson_grid_tab2_drawable));
			rb_surah.setBackground(getResources().getDrawable(
					R.drawable.lesson_grid_tab_drawable));

			rb_lesson.setTextColor(getResources().getColor(
					R.color.orange_text_color));
			rb_surah.setTextColor(getResources().getColor(R.color.white));
			// With a target of 0, the "slide in from the right" branch needs a displayed index
			// below 0, so in practice the left-sliding pair is set.
			selectedChild = 0;
			if (selectedChild > vflipper_tours.getDisplayedChild())
			{
				vflipper_tours.setInAnimation(activity, R.anim.in_right);
				vflipper_tours.setOutAnimation(activity, R.anim.out_left);

				overridePendingTransition(R.anim.in_right, R.anim.out_left);
			} else {
				vflipper_tours.setInAnimation(activity, R.anim.in_left);
				vflipper_tours.setOutAnimation(activity, R.anim.out_right);

				overridePendingTransition(R.anim.in_right, R.anim.out_left);
			}
			// Switching only when the index differs keeps a repeated tap on the same tab from
			// replaying the animation.
			if (vflipper_tours.getDisplayedChild() != selectedChild)
				vflipper_tours.setDisplayedChild(selectedChild);

			break;

		case R.id.rb_surah:
			// Online, the section list is filled later, in the request callback; the tab styling
			// and flip below run at once, before any data arrives.
			if (checkInternetConnection.isConnectedToInternet()) {
				getSectionsService(prefs.getString("id", ""),
						AppData.getLessonByJuzzId);
			} else {
				// Offline path: builds the rows from every locally stored section for the user
				// stored under prefs key "id".
				ArrayList<SectionBean> total_section_list = quran_iq_database
						.getAllSection(prefs.getString("id", ""));
				ArrayList<SectionBean> section_list = new ArrayList<SectionBean>();
				SectionBean user_lesson_bean = null;
				// Each section gets its own count query. In the inner loop, each row overwrites
				// user_lesson_bean, so the count from the last row returned is the one used.
				for (int i = 0; i < total_section_list.size(); i++) {
					ArrayList<SectionBean> user_lesson_count_list = quran_iq_database
							.getUserLessonCount(total_section_list.get(i)
									.get_id(), prefs.getString("id",
									""));

					for (int j = 0; j < user_lesson_count_list.size(); j++) {

						user_lesson_bean = new SectionBean("", "", "",
								user_lesson_count_list.get(j)
										.getUser_lesson_count(), "", "");

					}
					// Each row combines the section's id, name and total from the database with
					// the count turned into a string by concatenation; the remaining two fields
					// are empty.
					section_list.add(new SectionBean(
							total_section_list.get(i).get_id(),
							total_section_list.get(i).getSection_name(),
							total_section_list.get(i).getTotal_lessons(), ""
									+ user_lesson_bean.getUser_lesson_count(),
							"", ""));
				}

					// The offline list is attached right away, since no request is pending.
					lv_lesson_surah_list.setAdapter(new LessonListViewAdapter(
							activity, section_list));
			}
			// Marks the surah tab as active with the tab3 and tab4 drawables and orange text,
			// mirroring the lesson-tab branch.
			rb_surah.setBackground(getResources().getDrawable(
					R.drawable.lesson_grid_tab3_drawable));
			rb_lesson.setBackground(getResources().getDrawable(
					R.drawable.lesson_grid_tab4_drawable));

			rb_lesson.setTextColor(getResources().getColor(R.color.white));
			rb_surah.setTextColor(getResources().getColor(R.color.orange));
			// Target index 1: coming from child 0, the new list slides in from the right and the
			// grid slides out to the left.
			selectedChild = 1;
			if (selectedChild > vflipper_tours.getDisplayedChild()) {
				vflipper_tours.setInAnimation(activity, R.anim.in_right);
				vflipper_tours.setOutAnimation(activity, R.anim.out_left);
			} else {
				vflipper_tours.setInAnimation(activity, R.anim.in_left);
				vflipper_tours.setOutAnimation(activity, R.anim.out_right);
			}
			if (vflipper_tours.getDisplayedChild() != selectedChild)
				vflipper_tours.setDisplayedChild(selectedChild);
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity first; the override then replaces the exit transition with a
		// left-to-right slide.
		super.onBackPressed();
		overridePendingTransition(R.anim.in_left, R.anim.out_right);
	}

	/**
	 * The title at the given position in AppData.list must read "Lesson " followed by an integer,
	 * for example "Lesson 12" gives 12; any other form makes parseInt throw.
	 */
	private void DownloadTest(final int position) {
		/**
		 * clear score
		 */
		AppData.score = 0;

		AppData.lesson_gallery_position = position;
		AppData.lesson_number = Integer.parseInt(AppData.list.get(position)
				.getTitle().replace("Lesson ", ""));
		dialog = new SpotsDialog(activity, "Preparing Question...");
		dialog.show();

		// The reset runs before the request is sent, ahead of the response parsing that appends to
		// the AppData question lists.
		AppData.resetAppFields();

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("test_id", "" + AppData.list.get(position).get_id());
		// The plan is lower-cased before comparing, so "Beginner" sends is_advance 0; any other
		// value, including a missing plan read as "", sends 1.
		AppData.is_advance = prefs.getString("plan", "").toLowerCase();

		if (AppData.is_advance.equals("beginner")) {
			params.put("is_advance", "0");
		} else {
			params.put("is_advance", "1");
		}
		// Posts the test id and flag with the AppData headers to the getQuestionByTest endpoint;
		// the result is handled in the callbacks below on completion.
		client.post(activity, AppData.BASE_URL_QURAN_IQ + "/getQuestionByTest", AppData
				.getHeader(), params, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);

				System.out.println("--response getQuestionByTest" + content);

				try {
					// The response must be an object with a "data" array; a missing key or invalid
					// JSON throws JSONException, which is caught below.
					JSONObject jsonObject = new JSONObject(content);
					JSONArray jsonArray = jsonObject.getJSONArray("data");

					if (jsonArray.length() > 0) {
						// For each question, question_type decides which keys are read and which
						// AllQuestionBean constructor is used. The type number is appended to
						// question_position in the same pass, so the two lists grow together; a
						// type outside 1 to 8 adds to neither.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj = jsonArray
									.getJSONObject(i);
							String q_type = (obj.getString("question_type"));
							String id = null;
							String question = null;
							String answer = null;
							String question_type = null;
							String[] audio_links = null;
							String[] options = null;
							String[] question_for_mobile_array = null;
							// Type 1 reads its answer from "answer2" and also copies the
							// question_for_mobile array, passed as the first constructor argument.
							if (q_type.equalsIgnoreCase("1")) {
								// translate ayat
								AppData.question_position.add(1);
								id = obj.getString("id");
								question = obj.getString("question");
								answer = obj.getString("answer2");
								question_type = obj.getString("question_type");
								JSONArray audioArr = obj
										.getJSONArray("audio_links");
								JSONArray optionArr = obj
										.getJSONArray("options");
								JSONArray question_mobile_arr = obj
										.getJSONArray("question_for_mobile");
								// Each JSON array is copied element by element into a String array
								// of the same length, so an empty array gives a zero-length array
								// rather than null.
								audio_links = new String[audioArr.length()];
								for (int j = 0; j < audioArr.length(); j++) {
									audio_links[j] = audioArr.optString(j);
								}
								options = new String[optionArr.length()];
								for (int k = 0; k < optionArr.length(); k++) {
									options[k] = optionArr.optString(k);
								}
								question_for_mobile_array = new String[question_mobile_arr
										.length()];
								for (int a = 0; a < question_mobile_arr
										.length(); a++) {
									question_for_mobile_array[a] = question_mobile_arr
											.optString(a);
								}
								AppData.all_question_list
										.add(new AllQuestionBean(
												question_for_mobile_array, id,
												question, answer,
												question_type, audio_links,
												options));
							}

							else if (q_type.equalsIgnoreCase("2")) {
								AppData.question_position.add(2);
								id = obj.getString("id");
								question = obj.getString("question");
								answer = obj.getString("answer");
								question_type = obj.getString("question_type");

								JSONArray audioArr = obj
										.getJSONArray("audio_links");
								JSONArray optionArr = obj
										.getJSONArray("options");
								audio_links = new String[audioArr.length()];
								for (int j = 0; j < audioArr.length(); j++) {
									audio_links[j] = audioArr.optString(j);
								}

								options = new String[optionArr.length()];
								for (int k = 0; k < optionArr.length(); k++) {
									options[k] = optionArr.optString(k);
								}

								AppData.all_question_list
										.add(new AllQuestionBean(id, question,
												answer, question_type,
												audio_links, options));
							}

							else if (q_type.equals("3")) {
								AppData.question_position.add(3);
								id = obj.getString("id");
								question = obj.getString("question");
								answer = obj.getString("answer");
								question_type = obj.getString("question_type");
								JSONArray audioArr = obj
										.getJSONArray("audio_links");
								JSONArray optionArr = obj
										.getJSONArray("options");
								JSONArray optionAudio = obj
										.getJSONArray("option_audio");

								String[] options_audio = new String[optionAudio
										.length()];

								for (int a = 0; a < optionAudio.length(); a++) {
									options_audio[a] = optionAudio.optString(a);
								}

								audio_links = new String[audioArr.length()];
								for (int j = 0; j < audioArr.length(); j++) {
									audio_links[j] = audioArr.optString(j);
								}
								options = new String[optionArr.length()];
								for (int k = 0; k < optionArr.length(); k++) {
									options[k] = optionArr.optString(k);
								}

								AppData.all_question_list
										.add(new AllQuestionBean(id, question,
												answer, question_type,
												audio_links, options,
												options_audio));
							}

							else if (q_type.equals("4")) {

								AppData.question_position.add(4);

								id = obj.getString("id");
								question = obj.getString("question");
								answer = obj.getString("answer2");
								question_type = obj.getString("question_type");
								JSONArray audioArr = obj
										.getJSONArray("audio_links");
								JSONArray optionArr = obj
										.getJSONArray("options");
								JSONArray question_mobile_arr = obj
										.getJSONArray("question_for_mobile");
								audio_links = new String[audioArr.length()];
								for (int j = 0; j < audioArr.length(); j++) {
									audio_links[j] = audioArr.optString(j);
								}
								options = new String[optionArr.length()];
								for (int k = 0; k < optionArr.length(); k++) {
									options[k] = optionArr.optString(k);
								}
								question_for_mobile_array = new String[question_mobile_arr
										.length()];
								for (int a = 0; a < question_mobile_arr
										.length(); a++) {
									question_for_mobile_array[a] = question_mobile_arr
											.optString(a);
								}
								AppData.all_question_list
										.add(new AllQuestionBean(
												question_for_mobile_array, id,
												question, answer,
												question_type, audio_links,
												options));
							}
							else if (q_type.equals("5")) {

								AppData.question_position.add(5);

								id = obj.getString("id");
								question = obj.getString("question");
								answer = obj.getString("answer");
								question_type = obj.getString("question_type");
								JSONArray audioArr = obj
										.getJSONArray("audio_links");
								JSONArray optionArr = obj
										.getJSONArray("options");
								JSONArray imageText = obj
										.getJSONArray("images_text");
								audio_links = new String[audioArr.length()];
								for (int j = 0; j < audioArr.length(); j++) {
									audio_links[j] = audioArr.optString(j);
								}
								options = new String[optionArr.length()];
								for (int k = 0; k < optionArr.length(); k++) {
									options[k] = optionArr.optString(k);
								}

								String[] option_imageText = new String[imageText
										.length()];
								for (int l = 0; l < imageText.length(); l++) {
									option_imageText[l] = imageText
											.optString(l);
								}

								AppData.all_question_list
										.add(new AllQuestionBean(question,
												answer, question_type,
												audio_links, options,
												option_imageText));
							}

							else if (q_type.equals("6")) {
								AppData.question_position.add(6);
								id = obj.getString("id");
								question = obj.getString("question");
								answer = obj.getString("answer");
								question_type = obj.getString("question_type");
								JSONArray optionArr = obj
										.getJSONArray("options");
								JSONArray audioArr = obj
										.getJSONArray("audio_links");
								options = new String[optionArr.length()];
								for (int j = 0; j < optionArr.length(); j++) {
									options[j] = optionArr.optString(j);
								}
								audio_links = new String[audioArr.length()];
								for (int k = 0; k < audioArr.length(); k++) {
									audio_links[k] = audioArr.optString(k);
								}

								// The audio count picks the constructor: an empty audio_links
								// array, for example [], uses the constructor without audio.
								if (audio_links.length > 0) {
									AppData.all_question_list
											.add(new AllQuestionBean(id,
													question, answer,
													question_type,
													audio_links, options));
								} else {
									AppData.all_question_list
											.add(new AllQuestionBean(id,
													question, answer,
													question_type, options));
								}
							}

							else if (q_type.equals("7")) {

								AppData.question_position.add(7);

								id = obj.getString("id");
								question = obj.getString("question");
								answer = obj.getString("answer");
								question_type = obj.getString("question_type");
								JSONArray audioArr = obj
										.getJSONArray("audio_links");

								JSONArray optionArr = obj
										.getJSONArray("options");
								audio_links = new String[audioArr.length()];
								for (int j = 0; j < audioArr.length(); j++) {
									audio_links[j] = audioArr.optString(j);
								}

								options = new String[optionArr.length()];
								for (int k = 0; k < optionArr.length(); k++) {
									options[k] = optionArr.optString(k);
								}

								AppData.all_question_list
										.add(new AllQuestionBean(id, question,
												answer, question_type,
												audio_links, options));

							}

							else if (q_type.equals("8")) {
								AppData.question_position.add(8);

								id = obj.getString("id");
								question = obj.getString("question");
								answer = obj.getString("answer");
								question_type = obj.getString("question_type");
								JSONArray audioArr = obj
										.getJSONArray("audio_links");

								JSONArray optionArr = obj
										.getJSONArray("options");
								audio_links = new String[audioArr.length()];
								for (int j = 0; j < audioArr.length(); j++) {
									audio_links[j] = audioArr.optString(j);
								}

								options = new String[optionArr.length()];
								for (int k = 0; k < optionArr.length(); k++) {
									options[k] = optionArr.optString(k);
								}

								AppData.all_question_list
										.add(new AllQuestionBean(id, question,
												answer, question_type,
												audio_links, options));
							}

						}

						/**
						 * Set question size
						 */
						AppData.score = AppData.all_question_list.size();

						/**
						 * set activity on question position
						 */
						switch (AppData.question_position
								.get(AppData.index_counter)) {

						// The first screen is chosen from question_position at
						// AppData.index_counter: types 1 and 4 open TranslateAyat, 5 opens
						// PictureQuiz, and 2, 3, 6, 7 and 8 open SelectMeaning. Each case then
						// finishes this activity.
						case 1:
							activity.startActivity(new Intent(activity,
									TranslateAyat.class));
							activity.finish();
							break;

						case 2:
							activity.startActivity(new Intent(activity,
									SelectMeaning.class));
							activity.finish();
							break;

						case 3:
							activity.startActivity(new Intent(activity,
									SelectMeaning.class));
							activity.finish();
							break;

						case 4:
							activity.startActivity(new Intent(activity,
									TranslateAyat.class));
							activity.finish();
							break;

						case 5:
							activity.startActivity(new Intent(activity,
									PictureQuiz.class));
							activity.finish();
							break;

						case 6:
							activity.startActivity(new Intent(activity,
									SelectMeaning.class));
							activity.finish();
							break;

						case 7:
							activity.startActivity(new Intent(activity,
									SelectMeaning.class));
							activity.finish();
							break;

						case 8:
							activity.startActivity(new Intent(activity,
									SelectMeaning.class));
							activity.finish();
							break;

						}

					} else {
						// With an empty data array, no question is stored; the user sees a message
						// and stays on this screen.
						Toast.makeText(activity,
								R.string.lesson_no_question_available,
								Toast.LENGTH_LONG).show();
						dialog.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This dismiss runs after every parsing outcome, including a caught JSONException,
				// so the spinner never stays up after a reply.
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Failed requests only show the connection message and close the spinner; the
				// shared AppData fields keep whatever the reset left.
				Toast.makeText(activity, R.string.check_internet_connection,
						Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}
		});
	}

	private void getSectionsService(String user_id, String juzz_id) {
		// The progress dialog opened here is dismissed in every callback path below.
		progressDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", user_id);
		// Concatenating with "" turns a null juz id into the text "null" instead of leaving the
		// parameter empty.
		params.put("juzz_id", "" + juzz_id);
		System.out.println("--params getSections " + params.toString());

		client.post(activity, AppData.BASE_URL_QURAN_IQ + "/getSections", AppData.getHeader(),
				params, null, new AsyncHttpResponseHandler() {

					@Deprecated
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						System.out
								.println("--response getSections " + content);

						try {
							// Expects a "sections" array whose objects all carry _id,
							// section_name, total_lessons, user_lesson_count and size. A missing
							// key jumps to the catch block, leaving section_list with only the
							// rows parsed so far.
							JSONObject jsonResponse = new JSONObject(content);
							JSONArray jsonResponseArray = jsonResponse
									.getJSONArray("sections");
							// Clearing first makes a repeated tap on the surah tab replace the
							// rows instead of appending a second copy.
							section_list.clear();
							for (int i = 0; i < jsonResponseArray.length(); i++) {
								JSONObject obj = jsonResponseArray
										.getJSONObject(i);
								String _id = obj.getString("_id");
								String section_name = obj
										.getString("section_name");
								String total_lessons = obj
										.getString("total_lessons");
								String user_lessons_count = obj
										.getString("user_lesson_count");
								String size = obj.getString("size");
								// Unlike the offline rows, these carry the server's size value,
								// and "0" as the last field.
								section_list.add(new SectionBean(_id,
										section_name, total_lessons,
										user_lessons_count, size, "0"));

							}

							// The spinner closes before the adapter is swapped, and each call
							// installs a new adapter over the refreshed field list.
							progressDialog.dismiss();
								lv_lesson_surah_list
										.setAdapter(new LessonListViewAdapter(
												activity, section_list));

						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(
									activity,
									getResources().getString(
											R.string.some_thing_went_wrong),
									Toast.LENGTH_LONG).show();
							progressDialog.dismiss();
						}
					}

					@Deprecated
					@Override
					public void onFailure(Throwable error, String content) {
						// Any transport failure shows the generic error text and closes the
						// spinner, leaving the list view as it was.
						super.onFailure(error, content);
						Toast.makeText(activity,
								getResources().getString(R.string.some_thing_went_wrong),
								Toast.LENGTH_LONG).show();
						progressDialog.dismiss();
					}
				});
	}

}
