/*
 * Shows the results screen after a lesson's questions are finished and records the score. It reads
 * the quiz outcome from the shared AppData fields: the lesson list and position, the points
 * earned, the number of questions and the number answered correctly. It fills the views from those
 * fields and picks a reward image by the percentage answered correctly. When online, it posts
 * pending and new scores to the server, and when offline it stores the score in the local
 * QuranIQDatabase marked not uploaded. The two buttons send the user to a retake or to the next
 * screen, which depends on flags on the lesson and the stored "feedback" preference.
 */
package com.app.quraniq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quraniq.bean.GetLessonByJuzzBean;
import com.app.quraniq.bean.LessonScoreBean;
import com.app.quraniq.database.QuranIQDatabase;
import com.app.quraniq.downloading.DownloadAudiosAndImages;
import com.app.quraniq.util.AppData;
import com.app.quraniq.util.CheckInternetConnection;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LessonCongratulationScreen extends Activity implements View.OnClickListener {

	private ImageView iv_remarks;
	private TextView tv_congo_header, tv_congo_completed, tv_congo_lesson_no,
			tv_congo_description, tv_congo_points, tv_scored,
			tv_congo_answered, tv_congo_answered_points,
			tv_congo_question_correcltly, tv_next, tv_retake;

	private Button btn_congo_retake, btn_congo_lesson;
	private Activity activity;
	private QuranIQDatabase quran_iq_database;
	private CheckInternetConnection checkInternetConnection;
	private SharedPreferences prefs;
	/**
	 * Both fonts are loaded in init() and applied in setFontsOnWidgets(), so init() has to run
	 * first.
	 */
	private Typeface mFont700, mFont900;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lesson_congratulation_screen);
		// init() finds the views and opens the database, preferences and connectivity helper, so
		// it has to come before setFontsOnWidgets(), setScores() and everything below.
		init();
		setFontsOnWidgets();
		setScores();

		// the juz's last lesson completes the juz
		if (AppData.lesson_gallery_position == AppData.list.size() - 1)
			startActivity(new Intent(activity, CongratulationJuzzCompletedScreen.class));

		// delete unused audios and images
		DownloadAudiosAndImages.deleteOnlineDirectory();

		// Points are capped for display, and below the cap they are truncated, not rounded: 29.995
		// shows "30 xp" and 25.7 shows "25 xp".
		tv_congo_points.setText(AppData.obtained_points > 29.99 ? "30 xp"
				: (int) AppData.obtained_points + " xp");

		System.out.println("--points " + AppData.obtained_points);

		// When online, this pushes every locally stored score still marked not uploaded, then
		// posts the score just earned; a post that fails records it locally, marked not uploaded.
		// When offline, it only records the score locally, marked not uploaded, so a later online
		// visit sends it.
		if (checkInternetConnection.isConnectedToInternet()) {
			// Both the upload task and the post below are asynchronous, so their server requests
			// may finish in any order.
			new getLessonsScores().execute();

			// The flag is cleared before posting, so a later onCreate of this screen, for example
			// after the activity is recreated, does not post the same result again.
			if (AppData.isTestFinish) {
				AppData.isTestFinish = false;
				
				// The score goes as a string, with the same cap of "30" and truncation as the
				// displayed points. The totals go as the question count and the correct count.
				saveLesssonScore(
						prefs.getString("id", ""),
						"" + AppData.list.get(AppData.lesson_gallery_position)
								.get_id(), AppData.obtained_points > 29.99 ? "30"
								: (int) AppData.obtained_points + "", AppData.all_question_list.size()
										+ "",  AppData.progress_bar_correct_bar + "");
			}

		} else {
			// The offline path stores the score locally with upload flag "0" on every visit, and
			// skips the isTestFinish check.
			new addLesson().execute();
		}
	}

	/**
	 * Binds the views and click listeners, creates the helpers that onCreate and the tasks rely
	 * on, and styles the two buttons.
	 */
	private void init() {
		activity = this;
		quran_iq_database = new QuranIQDatabase(activity);
		checkInternetConnection = new CheckInternetConnection(activity);
		prefs = getSharedPreferences("QuranIQ_pre",
				Context.MODE_PRIVATE);

		mFont700 = Typeface.createFromAsset(getAssets(),
				"MuseoSans_700.otf");
		mFont900 = Typeface.createFromAsset(getAssets(),
				"MuseoSans_900.otf");

		tv_congo_header = (TextView) findViewById(R.id.tv_congo_header);
		tv_congo_completed = (TextView) findViewById(R.id.tv_congo_completed);
		tv_congo_lesson_no = (TextView) findViewById(R.id.tv_congo_lesson_no);
		tv_congo_description = (TextView) findViewById(R.id.tv_congo_description);
		tv_scored = (TextView) findViewById(R.id.tv_scored);
		tv_congo_points = (TextView) findViewById(R.id.tv_congo_points);
		tv_congo_answered = (TextView) findViewById(R.id.tv_congo_answered);
		tv_congo_answered_points = (TextView) findViewById(R.id.tv_congo_answered_points);
		tv_congo_question_correcltly = (TextView) findViewById(R.id.tv_congo_question_correcltly);
		btn_congo_retake = (Button) findViewById(R.id.btn_congo_retake);
		btn_congo_lesson = (Button) findViewById(R.id.btn_congo_lesson);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_retake = (TextView) findViewById(R.id.tv_retake);
		btn_congo_retake.setOnClickListener(this);
		btn_congo_lesson.setOnClickListener(this);

		// The next-lesson button gets a transparent fill with a white 4 px outline, and the retake
		// button a solid orange fill. Both use a 55 px corner radius.
		GradientDrawable gdDefault = new GradientDrawable();
		gdDefault.setColor(activity.getResources().getColor(
				android.R.color.transparent));
		gdDefault.setCornerRadius(55);
		gdDefault.setStroke(4, getResources().getColor(R.color.white));
		btn_congo_lesson.setBackground(gdDefault);

		GradientDrawable gdDefault2 = new GradientDrawable();
		gdDefault2.setColor(activity.getResources().getColor(R.color.orange));
		gdDefault2.setCornerRadius(55);
		gdDefault2.setStroke(4, getResources().getColor(R.color.orange));
		btn_congo_retake.setBackground(gdDefault2);

		iv_remarks = (ImageView) findViewById(R.id.iv_remarks);

	}

	private void setFontsOnWidgets() {
		tv_congo_header.setTypeface(mFont900);
		tv_congo_completed.setTypeface(mFont700);
		tv_congo_lesson_no.setTypeface(mFont900);
		tv_congo_description.setTypeface(mFont700);
		tv_scored.setTypeface(mFont900);
		tv_congo_points.setTypeface(mFont900);
		tv_congo_answered.setTypeface(mFont900);
		tv_congo_answered_points.setTypeface(mFont900);
		tv_congo_question_correcltly.setTypeface(mFont900);
		btn_congo_retake.setTypeface(mFont700);
		btn_congo_lesson.setTypeface(mFont700);
		tv_retake.setTypeface(mFont900);
		tv_next.setTypeface(mFont900);
	}

	private void setScores() {
		
		// The title and "correct / total" text are set only when the position indexes into the
		// lesson list, which keeps get() from going out of range.
		if( AppData.lesson_gallery_position < AppData.list.size() ) {
			tv_congo_lesson_no
				.setText("Juz "
						+ AppData.getLessonByJuzzId
						+ " - "
						+AppData.list.get(AppData.lesson_gallery_position).getTitle());
			
			tv_congo_answered_points.setText(AppData.progress_bar_correct_bar + " / "
							+ AppData.all_question_list.size());
			
			
		}

		// The percentage answered correctly chooses the image. For example, 7 of 10 gives 70,
		// which is "superb". The upper bounds are inclusive, so exactly 40, 60 and 80 fall in the
		// lower band.
		float got_point = AppData.progress_bar_correct_bar;
		float total_point = AppData.all_question_list.size();
		float percentage = got_point / total_point * 100;

		if (percentage >= 0 && percentage <= 40)
			iv_remarks.setImageResource(R.drawable.reward_good);
		else if (percentage > 40 && percentage <= 60)
			iv_remarks.setImageResource(R.drawable.reward_great);
		else if (percentage > 60 && percentage <= 80)
			iv_remarks.setImageResource(R.drawable.reward_superb);
		else if (percentage > 80 && percentage <= 100)
			iv_remarks.setImageResource(R.drawable.reward_exceptional);

		// The description is hidden only when every question was answered correctly, for example
		// 10 of 10.
		tv_congo_description
				.setVisibility(AppData.progress_bar_correct_bar >= AppData.all_question_list
						.size() ? View.GONE : View.VISIBLE);
	}

	/**
	 * Both buttons set is_from_overview before starting the next screen, and every route ends this
	 * screen with finish().
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_congo_retake:
			System.out.println("--this is credential0 RETAKE ");
			AppData.is_from_overview=true;
			startActivity(new Intent(activity, Lesson.class));
			finish();
			// Fields are reset after the intent is issued. The new activity is created only after
			// this click handler returns, so it sees the reset values and the retake flag set last.
			AppData.resetAppFields();
			AppData.retake = true;
			break;

		case R.id.btn_congo_lesson:
			
			System.out.println("--this is credential0  " );	
			AppData.is_from_overview=true;
			// The routes are checked in order: the lesson's Arabic-tips flag "1" goes to
			// ArabicTips, then the review flag "1" goes to SectionCompletedScreen, then the stored
			// feedback value decides. With no feedback stored, the route is Lesson.
			if(AppData.list.get(AppData.lesson_gallery_position).getArabic_tips().equalsIgnoreCase("1")){
				startActivity(new Intent(activity, ArabicTips.class));
				finish();
			}else if(AppData.list.get(AppData.lesson_gallery_position).getAccept_review().equalsIgnoreCase("1")){
				startActivity(new Intent(activity, SectionCompletedScreen.class));
				finish();
			}else if( ! prefs.getString("feedback", "").equals("")) {
				// LessonFeedback stores "1" here after a successful send, so a user who has sent
				// feedback always goes straight to Lesson.
				if(Integer.parseInt(prefs.getString("feedback", "")) > 0){
					startActivity(new Intent(activity, Lesson.class));
					finish();
				} else {
					float got_point = AppData.progress_bar_correct_bar;
					float total_point = AppData.all_question_list.size();
					float percentage = got_point / total_point * 100;
					// The title is expected in the form "Lesson N", and "Lesson 8" gives 8.
					// Integer.parseInt throws if any other text remains.
					int lesson_no=Integer.parseInt(AppData.list.get(AppData.lesson_gallery_position).getTitle().replace("Lesson ", ""));
					
					System.out.println("--this is credential1  "+got_point +" : "+total_point+" : "+percentage+" : "+lesson_no);					
					// The review screen opens only for lesson numbers above 1 that are multiples
					// of 4 with more than 80 percent correct. Lesson 8 with 9 of 10 (90) goes to
					// ReviewQuranIQ, but lesson 4 with 8 of 10 (exactly 80) goes to Lesson.
					if( lesson_no>1 ) {
						if(lesson_no % 4 == 0 && percentage > 80 ){
							startActivity(new Intent(activity, ReviewQuranIQ.class));
							finish();	
							System.out.println("--this is credential2  "+got_point +" : "+total_point+" : "+percentage+" : "+lesson_no);
						} else
						{
							startActivity(new Intent(activity, Lesson.class));
							finish();	
							System.out.println("--this is credential3  "+got_point +" : "+total_point+" : "+percentage+" : "+lesson_no);
						}
					} else
					{
						startActivity(new Intent(activity, Lesson.class));
						finish();
						System.out.println("--this is credential4  "+got_point +" : "+total_point+" : "+percentage+" : "+lesson_no);
					}
				}
				
			} else {
				startActivity(new Intent(activity, Lesson.class));
				finish();
			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * Posts one score to the savelessonScore endpoint with the app header. The response callbacks
	 * decide whether the local row is marked uploaded or kept pending, so the caller gets no
	 * result.
	 */
	private void saveLesssonScore(final String user_id,
			final String lesson_id, final String score, String total_question ,  String correct_answer) {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", user_id);
		params.put("lesson_id", lesson_id);
		params.put("score", score);
		params.put("total_questions",  ""+total_question);
		params.put("correct_answers", ""+correct_answer);
		System.out.println("--savelessonScore params " + user_id + " : "
				+ lesson_id + " : " + score);
		client.post(activity, AppData.BASE_URL_QURAN_IQ + "/savelessonScore", AppData.getHeader(),
				params, null, new AsyncHttpResponseHandler() {
					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						System.out.println("--response savelessonScore "
								+ content);

						// Only a successful response updates the local row, stamping today's date
						// as yyyy-MM-dd and setting the upload flag to "1". A reply whose status is
						// not "Success" keeps the score pending.
						try {
							if (!new JSONObject(content).getString("status").equalsIgnoreCase("Success")) {
								keepPending(user_id, lesson_id, score, total_question, correct_answer);
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							keepPending(user_id, lesson_id, score, total_question, correct_answer);
							return;
						}
						Date date = new Date();
						SimpleDateFormat date_formater = new SimpleDateFormat(
								"yyyy-MM-dd");
						String d = date_formater.format(date);

						// A database object of its own: this callback runs beside the upload task and
						// the other posts' callbacks, and one object's close() ends its latest open().
						new QuranIQDatabase(activity).updateRecordIfExists(new LessonScoreBean(
								"", user_id, lesson_id, score, d, total_question ,correct_answer , "1"));

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						keepPending(user_id, lesson_id, score, total_question, correct_answer);
					}
				});
	}

	/** Stores a score whose post failed as the user's row for the lesson, marked not uploaded. */
	private void keepPending(String user_id, String lesson_id, String score, String total_question, String correct_answer) {
		QuranIQDatabase database = new QuranIQDatabase(activity);
		LessonScoreBean bean = new LessonScoreBean("", user_id, lesson_id, score,
				new SimpleDateFormat("yyyy-MM-dd").format(new Date()), total_question, correct_answer, "0");
		// A stored row matches when the lesson id is equal ignoring case and the user id is
		// exactly equal. A match is updated, and with no match the score is added as a new row.
		for (LessonScoreBean stored : database.getLessonsScores()) {
			if (stored.getLesson_id().equalsIgnoreCase(lesson_id) && stored.getUser_id().equals(user_id)) {
				database.updateRecordIfExists(bean);
				return;
			}
		}
		database.addLessonScore(bean);
	}

	/**
	 * Posts a user id, date and time to the savetiming endpoint. The reply is only logged, and no
	 * failure handler is given.
	 */
	private void sendTimeAndDate(String user_id, final String time,
			final String date) {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", user_id);
		params.put("dateof", date);
		params.put("timeof", time);

		System.out.println("--date" + date + " : time : " + time);

		client.post(activity, AppData.BASE_URL_QURAN_IQ + "/savetiming", AppData.getHeader(), params,
				null, new AsyncHttpResponseHandler() {
					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						System.out.println("--response savetiming" + content);
					}
				});

	}

	/**
	 * Records the current lesson's score locally with upload flag "0", so that the online path in
	 * onCreate posts it later. The score is capped at "30" like the displayed points.
	 */
	private class addLesson extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			Date date = new Date();
			SimpleDateFormat date_formater = new SimpleDateFormat("yyyy-MM-dd");
			String d = date_formater.format(date);

			LessonScoreBean bean = AppData.obtained_points > 29.99 ? new LessonScoreBean(
					"", prefs.getString("id", ""), "" + AppData.list.get(
							AppData.lesson_gallery_position).get_id(), "30", d,
							AppData.all_question_list.size() + "",  AppData.progress_bar_correct_bar + "", "0")
					: new LessonScoreBean("", prefs.getString("id", ""),
							"" + AppData.list.get(AppData.lesson_gallery_position)
									.get_id(), (int) AppData.obtained_points
									+ "", d, AppData.all_question_list.size()
									+ "",  AppData.progress_bar_correct_bar + "", "0");
			String lesson_id = AppData.list.get(
					AppData.lesson_gallery_position).get_id(); 

			// The result is an upsert keyed by lesson id and user. The first loop updates a matching
			// record and stops. When none matches, every record differs, so the second loop adds on
			// its first pass.
			if (quran_iq_database.getLessonsScores().size() > 0) {

				for (int i = 0; i < quran_iq_database.getLessonsScores().size(); i++) {
					if (quran_iq_database.getLessonsScores().get(i)
							.getLesson_id().equalsIgnoreCase(lesson_id)
							&& bean.getUser_id().equals(quran_iq_database.getLessonsScores().get(i).getUser_id())){
						quran_iq_database.updateRecordIfExists(bean);
						return null;
					}
				}

				for (int i = 0; i < quran_iq_database.getLessonsScores().size(); i++) {
					if (!quran_iq_database.getLessonsScores().get(i)
							.getLesson_id().equalsIgnoreCase(lesson_id)
							|| !bean.getUser_id().equals(quran_iq_database.getLessonsScores().get(i).getUser_id())){
						quran_iq_database.addLessonScore(bean);
						return null;
					}
				}

			} else {
				System.out.println("--record else");
				quran_iq_database.addLessonScore(bean);
			}

			return null;

		}

	}

	/**
	 * Runs on a background thread, and for each pending row it only starts an asynchronous post
	 * through saveLesssonScore.
	 */
	private class getLessonsScores extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// The pending rows are those whose upload flag is "0". Each is posted under its own
			// row's user. Each post only marks its row uploaded from its own success callback. A
			// failed post leaves the row at "0" for the next online visit.
			for (int i = 0; i < quran_iq_database.getLessonsScores().size(); i++) {
				// Each access calls getLessonsScores() again, so the loop reads the database's
				// current rows at each step.
				if (quran_iq_database.getLessonsScores().get(i)
						.getIs_uploaded().equalsIgnoreCase("0")) {
					saveLesssonScore(quran_iq_database.getLessonsScores().get(i).getUser_id(), ""
							+ quran_iq_database.getLessonsScores().get(i)
									.getLesson_id(), ""
							+ quran_iq_database.getLessonsScores().get(i)
									.getScore() ,  	quran_iq_database.getLessonsScores()
									.get(i).getTotal_questions() , quran_iq_database.getLessonsScores()
									.get(i).getCorrect_answer());
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Returns the lessons from AppData.list whose section id equals the given one, ignoring case,
	 * in list order. An unmatched id gives an empty list.
	 */
	private ArrayList<GetLessonByJuzzBean> getAllLessonBySectionId(
			String section_id) {

		ArrayList<GetLessonByJuzzBean> list = new ArrayList<GetLessonByJuzzBean>();

		for (int i = 0; i < AppData.list.size(); i++) {
			if (AppData.list.get(i).getSection_id()
					.equalsIgnoreCase(section_id)) {
				list.add(AppData.list.get(i));
				System.out.println("--get lesson data "
						+ AppData.list.get(i).getTitle());
			}
		}

		return list;
	}

	/**
	 * Returns true only when the list is not empty and every lesson's complete value is "1". An
	 * empty list gives false, and the first lesson not marked "1" stops the loop with false.
	 */
	private boolean isSectionCompleted(ArrayList<GetLessonByJuzzBean> list) {

		boolean check = false;
		for (int i = 0; i < list.size(); i++) {

			if (list.get(i).getComplete().equalsIgnoreCase("1"))
				check = true;
			else {
				check = false;
				break;
			}
		}

		return check;
	}
}
