/*
 * Builds one list row per juz, choosing among three layouts held in the row (unlocked, locked,
 * coming soon) from AppData's purchase check and each JuzBean's status string. getView inflates a
 * row only once and caches its views in a ViewHolder. It then shows exactly one layout, fills that
 * layout's pie with completed over test count as a percentage, and installs a click listener. A
 * tap repeats the purchase and status checks and then opens billing, shows a "Coming Soon" toast,
 * or calls writeIntoSharedPrefrences. That method stores the chosen juz in the "QuranIQ_pre"
 * preferences and in AppData's static fields, then opens Lesson.
 */
package com.app.quraniq.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import az.plainpie.PieViewForJuzz;

import com.app.quraniq.Advanced;
import com.app.quraniq.Lesson;
import com.app.quraniq.R;
import com.app.quraniq.bean.JuzBean;
import com.app.quraniq.inappbilling.InAppBillingActivity;
import com.app.quraniq.util.AppData;

import java.util.ArrayList;

public class JuzListViewAdapter extends ArrayAdapter<JuzBean> {

	/**
	 * Same list object handed to the superclass; getView and the tap handler both index it by the
	 * row position.
	 */
	private ArrayList<JuzBean> juzListBeans;
	private Activity activity;
	/**
	 * Loaded from assets once in the constructor and shared by every row this adapter inflates.
	 */
	private Typeface mFont500, mFont900, mFont700;
	/**
	 * Assigned on each call to writeIntoSharedPrefrences rather than in the constructor.
	 */
	private SharedPreferences prefs;

	public JuzListViewAdapter(Activity activity,
			ArrayList<JuzBean> juzListBeans) {
		super(activity, R.layout.list_view_juz_item, juzListBeans);
		this.activity = activity;
		this.juzListBeans = juzListBeans;
		mFont500 = Typeface.createFromAsset(activity.getAssets(),
				"MuseoSans_500.otf");
		mFont700 = Typeface.createFromAsset(activity.getAssets(),
				"MuseoSans_700.otf");
		mFont900 = Typeface.createFromAsset(activity.getAssets(),
				"MuseoSans_900.otf");

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A null convertView means there is no recycled row to reuse. All view lookups happen only
		// here, and so does setting the typefaces, so a recycled row keeps the fonts it was given
		// when first inflated.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_view_juz_item, null);

			holder = new ViewHolder();
			holder.rl_unlocked_juz = (RelativeLayout) convertView
					.findViewById(R.id.rl_unlocked_juz);
			holder.pieView1 = (PieViewForJuzz) convertView
					.findViewById(R.id.pieView1);
			holder.tv_juz_number = (TextView) convertView
					.findViewById(R.id.tv_juz_number);
			holder.tv_juz_name = (TextView) convertView
					.findViewById(R.id.tv_juz_name);
			holder.tv_juz_count = (TextView) convertView
					.findViewById(R.id.tv_juz_count);
			holder.tv_juzz_lesson = (TextView) convertView
					.findViewById(R.id.tv_juzz_lesson);

			holder.pie_unlock2 = (PieViewForJuzz) convertView
					.findViewById(R.id.pie_unlock2);
			holder.tv_juz_number2 = (TextView) convertView
					.findViewById(R.id.tv_juz_number2);
			holder.tv_juz_name2 = (TextView) convertView
					.findViewById(R.id.tv_juz_name2);
			holder.tv_juz_count2 = (TextView) convertView
					.findViewById(R.id.tv_juz_count2);
			holder.rl_locked_juz = (RelativeLayout) convertView
					.findViewById(R.id.rl_locked_juz);
			holder.tv_juzz_lesson2 = (TextView) convertView
					.findViewById(R.id.tv_juzz_lesson2);

			holder.pie_unlock_soon = (PieViewForJuzz) convertView
					.findViewById(R.id.pie_unlock_soon);
			holder.tv_juz_number_soon = (TextView) convertView
					.findViewById(R.id.tv_juz_number_soon);
			holder.tv_juz_name_soon = (TextView) convertView
					.findViewById(R.id.tv_juz_name_soon);
			holder.tv_juz_count_soon = (TextView) convertView
					.findViewById(R.id.tv_juz_count_soon);
			holder.rl_coming_soon = (RelativeLayout) convertView
					.findViewById(R.id.rl_coming_soon);
			holder.tv_juzz_lesson_soon = (TextView) convertView
					.findViewById(R.id.tv_juzz_lesson_soon);

			holder.tv_juz_number.setTypeface(mFont700);
			holder.tv_juz_name.setTypeface(mFont500);
			holder.tv_juzz_lesson.setTypeface(mFont500);
			holder.tv_juz_count.setTypeface(mFont700);

			holder.tv_juz_number2.setTypeface(mFont700);
			holder.tv_juz_name2.setTypeface(mFont500);
			holder.tv_juzz_lesson2.setTypeface(mFont500);
			holder.tv_juz_count2.setTypeface(mFont700);

			holder.tv_juz_number_soon.setTypeface(mFont700);
			holder.tv_juz_name_soon.setTypeface(mFont500);
			holder.tv_juzz_lesson_soon.setTypeface(mFont500);
			holder.tv_juz_count_soon.setTypeface(mFont700);

			// The holder is stored as the plain tag, which the recycled-row branch below casts
			// back; the keyed tags attach individual views under their own ids.
			convertView.setTag(holder);
			convertView.setTag(R.id.pieView1, holder.pieView1);
			convertView.setTag(R.id.pie_unlock2, holder.pie_unlock2);
			convertView.setTag(R.id.tv_juz_number, holder.tv_juz_number);
			convertView.setTag(R.id.tv_juz_name, holder.tv_juz_name);
			convertView.setTag(R.id.tv_juz_count, holder.tv_juz_count);

			convertView.setTag(R.id.rl_unlocked_juz, holder.rl_unlocked_juz);
			convertView.setTag(R.id.rl_locked_juz, holder.rl_locked_juz);

			convertView.setTag(R.id.tv_juz_number2, holder.tv_juz_number2);
			convertView.setTag(R.id.tv_juz_name2, holder.tv_juz_name2);
			convertView.setTag(R.id.tv_juz_count2, holder.tv_juz_count2);

			convertView.setTag(R.id.rl_coming_soon, holder.rl_locked_juz);
			convertView.setTag(R.id.tv_juz_number_soon,
					holder.tv_juz_number_soon);
			convertView.setTag(R.id.tv_juz_name_soon, holder.tv_juz_name_soon);
			convertView
					.setTag(R.id.tv_juz_count_soon, holder.tv_juz_count_soon);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are recycled, so every branch sets the visibility of all three layouts and a reused
		// row never shows a layout left over from another state. With a purchase, a status of
		// "active" (any case) shows the unlocked layout and any other status shows coming soon.
		if (AppData.checkForPurchasedLessons()) {

			if (juzListBeans.get(position).getJuzz_status()
					.equalsIgnoreCase("active")) {

				holder.rl_unlocked_juz.setVisibility(View.VISIBLE);
				holder.rl_locked_juz.setVisibility(View.GONE);
				holder.rl_coming_soon.setVisibility(View.GONE);

				holder.pieView1.setPercentageBackgroundColor(activity
						.getResources().getColor(R.color.green));
				holder.pieView1.setPercentageTextSize(0f);
				holder.pieView1.setMainBackgroundColor(activity.getResources()
						.getColor(R.color.orange));

				// The pie fill is completed divided by test count times 100, both parsed from
				// strings; for example "3" and "12" give 25. Text that is not a number makes
				// Float.parseFloat throw NumberFormatException.
				holder.pieView1
						.setmPercentage(Float.parseFloat(juzListBeans.get(
								position).getCompleted())
								/ Float.parseFloat(juzListBeans.get(position)
										.getTest_count()) * 100f);
				holder.pieView1.setTextColor(activity.getResources().getColor(
						R.color.white));

				// Concatenating with "" turns a null name into the text "null" rather than passing
				// null to setText.
				holder.tv_juz_name.setText(""
						+ juzListBeans.get(position).getName());
				holder.tv_juz_number.setText("Juz "
						+ juzListBeans.get(position).getJuzNo());
				holder.tv_juz_count
						.setText((juzListBeans.get(position).getCompleted())
								+ "/"
								+ (juzListBeans.get(position).getTest_count()));

			} else {

				// Purchased but not "active": the coming-soon layout, with faded name and number
				// and no count text set.
				holder.rl_unlocked_juz.setVisibility(View.GONE);
				holder.rl_locked_juz.setVisibility(View.GONE);
				holder.rl_coming_soon.setVisibility(View.VISIBLE);

				holder.pie_unlock_soon.setPercentageBackgroundColor(activity
						.getResources().getColor(R.color.gray));
				holder.pie_unlock_soon.setPercentageTextSize(0f);
				holder.pie_unlock_soon.setMainBackgroundColor(activity
						.getResources().getColor(R.color.fade_juzz));

				holder.pie_unlock_soon
						.setmPercentage(Float.parseFloat(juzListBeans.get(
								position).getCompleted())
								/ Float.parseFloat(juzListBeans.get(position)
										.getTest_count()) * 100f);
				holder.pie_unlock_soon.setTextColor(activity.getResources()
						.getColor(R.color.black));

				holder.tv_juz_name_soon.setText(""
						+ juzListBeans.get(position).getName());
				holder.tv_juz_number_soon.setText("Juz "
						+ juzListBeans.get(position).getJuzNo());

				holder.tv_juz_name_soon.setTextColor(activity.getResources()
						.getColor(R.color.fade_juzz));
				holder.tv_juz_number_soon.setTextColor(activity.getResources()
						.getColor(R.color.fade_juzz));

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Toast.makeText(activity, "Coming Soon",
								Toast.LENGTH_LONG).show();
					}
				});
			}
		} else if (juzListBeans.get(position).getJuzz_status()
				.equalsIgnoreCase("inactive")) {
			// Not purchased and status "inactive" (any case): the same coming-soon look as the
			// purchased non-active case.
			holder.rl_unlocked_juz.setVisibility(View.GONE);
			holder.rl_locked_juz.setVisibility(View.GONE);
			holder.rl_coming_soon.setVisibility(View.VISIBLE);

			holder.pie_unlock_soon.setPercentageBackgroundColor(activity
					.getResources().getColor(R.color.gray));
			holder.pie_unlock_soon.setPercentageTextSize(0f);
			holder.pie_unlock_soon.setMainBackgroundColor(activity
					.getResources().getColor(R.color.fade_juzz));

			holder.pie_unlock_soon
					.setmPercentage(Float.parseFloat(juzListBeans.get(position)
							.getCompleted())
							/ Float.parseFloat(juzListBeans.get(position)
									.getTest_count()) * 100f);
			holder.pie_unlock_soon.setTextColor(activity.getResources()
					.getColor(R.color.black));

			holder.tv_juz_number_soon.setText("Juz "
					+ juzListBeans.get(position).getJuzNo());
			holder.tv_juz_name_soon.setText(""
					+ juzListBeans.get(position).getName());

			holder.tv_juz_number_soon.setTextColor(activity.getResources()
					.getColor(R.color.fade_juzz));
			holder.tv_juz_name_soon.setTextColor(activity.getResources()
					.getColor(R.color.fade_juzz));

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Toast.makeText(activity, "Coming Soon", Toast.LENGTH_LONG)
							.show();
				}
			});
		} else {

			// Not purchased with any other status, "active" included: the locked layout, which
			// still shows the pie and the completed/test count.
			holder.rl_unlocked_juz.setVisibility(View.GONE);
			holder.rl_locked_juz.setVisibility(View.VISIBLE);
			holder.rl_coming_soon.setVisibility(View.GONE);

			holder.pie_unlock2.setPercentageBackgroundColor(activity
					.getResources().getColor(R.color.gray));
			holder.pie_unlock2.setPercentageTextSize(0f);
			holder.pie_unlock2.setMainBackgroundColor(activity.getResources()
					.getColor(R.color.fade_juzz));

			holder.pie_unlock2
					.setmPercentage(Float.parseFloat(juzListBeans.get(position)
							.getCompleted())
							/ Float.parseFloat(juzListBeans.get(position)
									.getTest_count()) * 100f);
			holder.pie_unlock2.setTextColor(activity.getResources().getColor(
					R.color.white));

			holder.tv_juz_name2.setTextColor(activity.getResources().getColor(
					R.color.fade_juzz));
			holder.tv_juz_number2.setTextColor(activity.getResources()
					.getColor(R.color.fade_juzz));

			holder.tv_juz_name2.setText(""
					+ juzListBeans.get(position).getName());
			holder.tv_juz_number2.setText("Juz "
					+ juzListBeans.get(position).getJuzNo());
			holder.tv_juz_count2
					.setText((juzListBeans.get(position).getCompleted()) + "/"
							+ (juzListBeans.get(position).getTest_count()));
		}

		// Status and purchase are checked again at tap time, and this check uses the overload that
		// takes the activity. A purchased "active" juz opens the lesson. Without a purchase, any
		// status other than "inactive" opens billing. Other taps show "Coming Soon", as the
		// listeners set above would; this one replaces them.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Set to the zero-based position as text before any check. If the tap reaches
				// writeIntoSharedPrefrences, it is overwritten there with the juz number, so
				// position 0 holding juz "1" ends as "1". Every other path leaves the position
				// string.
				AppData.getLessonByJuzzId = position + "";
				if (AppData.checkForPurchasedLessons(activity)) {
					if (juzListBeans.get(position).getJuzz_status()
							.equalsIgnoreCase("active")) {
						writeIntoSharedPrefrences(position);
					} else {
						Toast.makeText(activity, "Coming Soon", Toast.LENGTH_LONG).show();
					}

				} else {

					if (!juzListBeans.get(position).getJuzz_status()
							.equalsIgnoreCase("inactive")) {

						activity.startActivity(new Intent(activity,
								InAppBillingActivity.class));
					} else {
						Toast.makeText(activity, "Coming Soon", Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		return convertView;

	}

	/**
	 * The activity is cast to Advanced, so this works only when the adapter is hosted by an
	 * Advanced; any other activity throws ClassCastException. Without permission it only calls
	 * requestPermission, saving nothing and starting no Lesson.
	 */
	private void writeIntoSharedPrefrences(int position) {
		prefs = activity.getSharedPreferences("QuranIQ_pre",
				Context.MODE_PRIVATE);

		if (((Advanced) activity).checkPermission()) {
			SharedPreferences.Editor editor = prefs.edit();
			// Stored as the juz number, as AppData.getLessonByJuzzId below.
			editor.putString("getLessonJuzzById", juzListBeans.get(position).getJuzNo());

			// Set to "1" every time a juz is opened through this path.
			editor.putString("firstLogin", "1");

			editor.putString("getLessonJuzzByName", ""
					+ juzListBeans.get(position).getQuran_iq_description());

			AppData.getLessonByJuzzId = juzListBeans.get(position)
					.getJuzNo();

			AppData.getJuzzDescription = juzListBeans.get(position)
					.getQuran_iq_description();
			// commit() writes synchronously, so the preferences are saved before Lesson is started
			// on the next line.
			editor.commit();

			activity.startActivity(new Intent(activity,

			Lesson.class));

		} else {
			((Advanced) activity).requestPermission();
		}
	}

	/**
	 * Holds one set of views per row state: unlocked (no suffix), locked ("2") and coming soon
	 * ("_soon"). getView makes one of the three RelativeLayouts visible. The tv_juzz_lesson views
	 * get a typeface but no text here.
	 */
	static class ViewHolder {
		PieViewForJuzz pieView1, pie_unlock2, pie_unlock_soon;
		TextView tv_juz_number, tv_juz_name, tv_juz_count, tv_juzz_lesson;
		TextView tv_juz_number2, tv_juz_name2, tv_juz_count2, tv_juzz_lesson2,
				tv_juz_number_soon, tv_juz_name_soon, tv_juz_count_soon,
				tv_juzz_lesson_soon;
		RelativeLayout rl_unlocked_juz, rl_locked_juz, rl_coming_soon;
	}

}
