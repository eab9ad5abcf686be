/*
 * Shows friends' streak rankings for the week, the month and overall in three lists held by a
 * ViewFlipper. onCreate shows a progress dialog and, when online, fires three independent POSTs to
 * "/friendsStreak" with duration "weekly", "monthly" and "yearly". Each reply is parsed by
 * readJsonResponse into FriendStreakBean entries and bound to its own list with
 * FriendStrekAdapter. The three radio buttons switch the flipper child and highlight the chosen
 * tab, sliding from the side that matches the direction of the move.
 */
package com.app.quraniq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.app.quraniq.adapter.FriendStrekAdapter;
import com.app.quraniq.bean.FriendStreakBean;
import com.app.quraniq.util.AppData;
import com.app.quraniq.util.CheckInternetConnection;
import com.app.quraniq.util.SetFont;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Leaderboard extends Activity implements View.OnClickListener {

	private ListView lv_week, lv_month, lv_all;
	private RadioButton rb_week, rb_month, rb_all;
	private ViewFlipper vf_friends;
	private ImageView iv_back;
	private ProgressDialog dialog;
	private SharedPreferences prefs;
	private CheckInternetConnection checkInternet;

	/**
	 * Flipper index of the tab last tapped: 0 week, 1 month, 2 all.
	 */
	int selectedChild = 0;
	private Activity activity;
	private Typeface mFont900;

	/**
	 * Each request's success handler replaces only its own list; the three replies may arrive in
	 * any order.
	 */
	private ArrayList<FriendStreakBean> week_list;
	private ArrayList<FriendStreakBean> monthly_list;
	private ArrayList<FriendStreakBean> yearly_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaderboard);

		// Entry slide from the right; onBackPressed plays the reverse.
		overridePendingTransition(R.anim.in_right, R.anim.out_left);

		// init must run first: it creates checkInternet, used below, and wires the click
		// listeners.
		init();
		AppData.changeStatusBar(this);
		mFont900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LinearLayoutLeaderboard);
		// SetFont applies the 900 weight typeface to the views under the root layout.
		SetFont setFont = new SetFont();
		setFont.setFont(linearLayout, mFont900);
		// Must be read before the requests below, which take the user's "id" from it, defaulting
		// to an empty string.
		prefs = getSharedPreferences("QuranIQ_pre", Context.MODE_PRIVATE);

		// One dialog serves all three requests; each request shows it and each reply dismisses it.
		dialog = new ProgressDialog(this);
		dialog.setMessage(getResources().getString(
				R.string.feedback_please_wait));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// Offline, no request is made, the dialog is closed and all three lists stay empty.
		if (checkInternet.isConnectedToInternet()) {

			getFriendStreakByWeek(prefs.getString("id", ""),
					"weekly");
			getFriendStreakByMonthly(prefs.getString("id", ""),
					"monthly");
			getFriendStreakByYearly(prefs.getString("id", ""),
					"yearly");
		} else {
			dialog.dismiss();
			Toast.makeText(this, R.string.check_internet_connection,
					Toast.LENGTH_LONG).show();
		}

	}

	private void init() {
		activity = this;
		lv_week = (ListView) findViewById(R.id.lv_week);
		lv_month = (ListView) findViewById(R.id.lv_month);
		lv_all = (ListView) findViewById(R.id.lv_all);
		rb_week = (RadioButton) findViewById(R.id.rb_week);
		rb_month = (RadioButton) findViewById(R.id.rb_month);
		rb_all = (RadioButton) findViewById(R.id.rb_all);
		vf_friends = (ViewFlipper) findViewById(R.id.viewFlipper1);
		iv_back = (ImageView) findViewById(R.id.iv_leaderboard_back);

		rb_week.setOnClickListener(this);
		rb_month.setOnClickListener(this);
		rb_all.setOnClickListener(this);
		iv_back.setOnClickListener(this);

		checkInternet = new CheckInternetConnection(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_leaderboard_back:
			onBackPressed();
			break;

		case R.id.rb_week:
			// The chosen tab gets the light highlight and the other two the base colour; the month
			// and all cases follow the same pattern.
			rb_week.setBackgroundColor(Color.parseColor("#ffffbb33"));
			rb_month.setBackgroundColor(Color.parseColor("#f07848"));
			rb_all.setBackgroundColor(Color.parseColor("#f07848"));

			selectedChild = 0;

			// Slide direction follows the move: a higher index enters from the right, otherwise
			// from the left. E.g. showing month (1) and tapping week (0): 0 > 1 is false, so
			// in_left and out_right are used.
			if (selectedChild > vf_friends.getDisplayedChild()) {
				vf_friends.setInAnimation(activity, R.anim.in_right);
				vf_friends.setOutAnimation(activity, R.anim.out_left);
				overridePendingTransition(R.anim.in_right, R.anim.out_left);
			} else {
				vf_friends.setInAnimation(activity, R.anim.in_left);
				vf_friends.setOutAnimation(activity, R.anim.out_right);
				overridePendingTransition(R.anim.in_right, R.anim.out_left);
			}

			// Skipped when the tab is already shown, so tapping it again runs no animation.
			if (vf_friends.getDisplayedChild() != selectedChild) {
				vf_friends.setDisplayedChild(selectedChild);
			}

			break;

		case R.id.rb_month:
			rb_month.setBackgroundColor(Color.parseColor("#ffffbb33"));
			rb_week.setBackgroundColor(Color.parseColor("#f07848"));
			rb_all.setBackgroundColor(Color.parseColor("#f07848"));

			selectedChild = 1;

			if (selectedChild > vf_friends.getDisplayedChild()) {
				vf_friends.setInAnimation(activity, R.anim.in_right);
				vf_friends.setOutAnimation(activity, R.anim.out_left);
				overridePendingTransition(R.anim.in_right, R.anim.out_left);
			} else {
				vf_friends.setInAnimation(activity, R.anim.in_left);
				vf_friends.setOutAnimation(activity, R.anim.out_right);
				overridePendingTransition(R.anim.in_right, R.anim.out_left);
			}

			if (vf_friends.getDisplayedChild() != selectedChild) {
				vf_friends.setDisplayedChild(selectedChild);
			}

			break;

		case R.id.rb_all:
			rb_all.setBackgroundColor(Color.parseColor("#ffffbb33"));
			rb_week.setBackgroundColor(Color.parseColor("#f07848"));
			rb_month.setBackgroundColor(Color.parseColor("#f07848"));

			selectedChild = 2;

			if (selectedChild > vf_friends.getDisplayedChild()) {
				vf_friends.setInAnimation(activity, R.anim.in_right);
				vf_friends.setOutAnimation(activity, R.anim.out_left);
				overridePendingTransition(R.anim.in_right, R.anim.out_left);
			} else {
				vf_friends.setInAnimation(activity, R.anim.in_left);
				vf_friends.setOutAnimation(activity, R.anim.out_right);
				overridePendingTransition(R.anim.in_right, R.anim.out_left);
			}

			if (vf_friends.getDisplayedChild() != selectedChild) {
				vf_friends.setDisplayedChild(selectedChild);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.in_left, R.anim.out_right);
	}

	/**
	 * Posts user_id and duration as form parameters; the reply fills week_list and lv_week. The
	 * monthly and yearly methods send the same request with their own duration and list.
	 */
	private void getFriendStreakByWeek(String user_id,
			String duration) {
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", user_id);
		params.put("duration", duration);

		client.post(AppData.BASE_URL_QURAN_IQ + "/friendsStreak", params,
				new AsyncHttpResponseHandler() {

					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);

						week_list = readJsonResponse(content);

						// Only the weekly reply tells the user about an empty ranking; with no
						// entries lv_week gets no adapter.
						if (week_list.size() > 0) {
							lv_week.setAdapter(new FriendStrekAdapter(
									Leaderboard.this, week_list));
						} else {
							Toast.makeText(Leaderboard.this,
									R.string.leaderboard_no_friend,
									Toast.LENGTH_SHORT).show();
						}

						dialog.dismiss();
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						dialog.dismiss();
						// Any failed request shows a generic error toast; the weekly one shows it
						// longer than the other two.
						Toast.makeText(Leaderboard.this,
								R.string.some_thing_went_wrong,
								Toast.LENGTH_LONG).show();
					}

				});
	}

	private void getFriendStreakByMonthly(String user_id,
			String duration) {
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", user_id);
		params.put("duration", duration);

		client.post(AppData.BASE_URL_QURAN_IQ + "/friendsStreak", params,
				new AsyncHttpResponseHandler() {

					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);

						monthly_list = readJsonResponse(content);

						// Unlike the weekly case, an empty list is bound as well, leaving the list
						// blank without a message.
						lv_month.setAdapter(new FriendStrekAdapter(
								Leaderboard.this, monthly_list));
						dialog.dismiss();
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						dialog.dismiss();
						Toast.makeText(Leaderboard.this,
								R.string.some_thing_went_wrong,
								Toast.LENGTH_SHORT).show();
					}

				});
	}

	private void getFriendStreakByYearly(String user_id,
			String duration) {
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", user_id);
		params.put("duration", duration);

		client.post(AppData.BASE_URL_QURAN_IQ + "/friendsStreak", params,
				new AsyncHttpResponseHandler() {

					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);

						yearly_list = readJsonResponse(content);

						lv_all.setAdapter(new FriendStrekAdapter(
								Leaderboard.this, yearly_list));

						dialog.dismiss();
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						dialog.dismiss();
						Toast.makeText(Leaderboard.this,
								R.string.some_thing_went_wrong,
								Toast.LENGTH_SHORT).show();
					}

				});
	}

	/**
	 * Never returns null: a reply that is not JSON or lacks "streaks" yields an empty list.
	 */
	private ArrayList<FriendStreakBean> readJsonResponse(String content) {
		ArrayList<FriendStreakBean> friendStreak_list = new ArrayList<FriendStreakBean>();
		try {
			JSONObject object = new JSONObject(content);
			JSONArray array = object.getJSONArray("streaks");

			for (int i = 0; i < array.length(); i++) {
				JSONObject streackObj = array.getJSONObject(i);

				// Each entry must carry these fields, otherwise parsing stops
				friendStreak_list.add(new FriendStreakBean(streackObj.optString("_id"), streackObj.getString("first_name"),
						streackObj.getString("image"), streackObj.getString("rate")));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return friendStreak_list;
	}

}
