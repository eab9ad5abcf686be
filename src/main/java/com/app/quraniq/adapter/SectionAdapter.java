/*
 * Shows one row per downloadable section with its name, a size label and a pie chart, and lets the
 * user download, cancel or delete that section's offline content through confirmation dialogs.
 * onBindViewHolder picks which of three row panels (start, stop or delete) is visible. It goes by
 * the purchase amount stored in preferences, the status at the same position in
 * Advanced.download_section_list, the global AppData.isDownloaing flag and the static
 * selected_position. The click handlers set the shared check flag just before calling
 * initConfirmDialog, whose confirm button then either starts a DownloadFileFromUrl or removes the
 * section's folder and database rows. While a download runs, Timer tasks posted through h copy the
 * downloader's pie percentage into the row and rebind it.
 */
package com.app.quraniq.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import az.plainpie.PieView;

import com.app.quraniq.Advanced;
import com.app.quraniq.R;
import com.app.quraniq.bean.GetLessonByJuzzBean;
import com.app.quraniq.bean.SectionBean;
import com.app.quraniq.beans.AllQuestionBean;
import com.app.quraniq.database.QuranIQDatabase;
import com.app.quraniq.downloading.DownloadFileFromUrl;
import com.app.quraniq.inappbilling.InAppBillingActivity;
import com.app.quraniq.util.AppData;
import com.app.quraniq.util.CheckInternetConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.ViewHolder> {
	/**
	 * Static, so the Activity passed to the most recent constructor call is the one every instance
	 * uses.
	 */
	private static Activity context;
	/**
	 * TimerTask.run executes on the Timer's own thread, so view updates are posted through this
	 * Handler to the looper of the thread that created it.
	 */
	static Handler h = new Handler();
	public Typeface mFaces500, mFaces700, mFaces900;
	private ArrayList<SectionBean> list;
	/**
	 * True when the pending confirm dialog is for a download, false for a delete; it is read again
	 * when the confirm button is clicked, not when the dialog is built.
	 */
	private boolean check = false;
	private SharedPreferences prefs;
	/**
	 * Parsed from the "amount" preference; above zero enables the download controls, otherwise the
	 * start panel opens the billing screen.
	 */
	private float inAppPurchaseAmount;
	Timer timer = new Timer();
	/**
	 * Holds the most recently built dialog; both dialog methods overwrite it, and their listeners
	 * dismiss whatever it holds at click time.
	 */
	Dialog dialog = null;
	/**
	 * Adapter position of the row whose download was last started; static, so it is shared by all
	 * instances.
	 */
	static int selected_position;
	/**
	 * Set while a progress refresh is scheduled, so that binding the downloading row again keeps
	 * one refresh chain instead of starting another.
	 */
	private boolean refresh_scheduled = false;
	private CheckInternetConnection checkInternetConnection;
	private QuranIQDatabase iq_database;

	public SectionAdapter() {

	}

	public SectionAdapter(Activity context, List<SectionBean> list) {
		this.context = context;
		this.list = (ArrayList<SectionBean>) list;
		mFaces500 = Typeface.createFromAsset(context.getAssets(),
				"MuseoSans_500.otf");
		mFaces700 = Typeface.createFromAsset(context.getAssets(),
				"MuseoSans_700.otf");
		mFaces900 = Typeface.createFromAsset(context.getAssets(),
				"MuseoSans_900.otf");
		prefs = context.getSharedPreferences("QuranIQ_pre", Context.MODE_PRIVATE);
		// The constructor needs the "amount" preference to hold a parseable number, since
		// Float.valueOf throws NumberFormatException on the empty default.
		inAppPurchaseAmount = Float.valueOf(prefs.getString("amount", ""));
		checkInternetConnection = new CheckInternetConnection(context);
		iq_database=new QuranIQDatabase(context);

	}
	
	/**
	 * Lets the anonymous listener in initConfirmDialog hand this adapter to DownloadFileFromUrl,
	 * because inside that listener `this` is the listener itself.
	 */
	public SectionAdapter getObject(){
		return this;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.download_section_item, null);
		System.out.println("--called ViewHolder");
		ViewHolder viewHolder = new ViewHolder(itemLayoutView);
		
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder,final int position) {
		viewHolder.piew_view_download.setPercentageBackgroundColor(context
				.getResources().getColor(R.color.green));
		viewHolder.piew_view_download.setMainBackgroundColor(context
				.getResources().getColor(R.color.white));

		viewHolder.tv_section_name.setTypeface(mFaces700);
		viewHolder.tv_section_size.setTypeface(mFaces700);

		System.out.println("--called onBindViewHolder");
		viewHolder.tv_section_name
				.setText(""
						+ list.get(position).getSection_name());
			// Online the label is the size plus "mb" (12 gives "12mb"); offline it reads
			// "Downloaded" whatever the row's status.
			viewHolder.tv_section_size.setText(checkInternetConnection.isConnectedToInternet() ? (list.get(position).getSize()+ "mb") : "Downloaded");

		if (inAppPurchaseAmount > 0) {

			// The status comes from Advanced.download_section_list at this position, so that list
			// must stay index-aligned with list; "not_exists" shows the start panel only while no
			// download is running anywhere.
			if (Advanced.download_section_list.get(position).getIs_Download().equalsIgnoreCase("not_exists") && !AppData.isDownloaing) {
				
				hideAllVies(viewHolder);
				viewHolder.rl_start_downloading.setVisibility(View.VISIBLE);
				
				viewHolder.rl_start_downloading
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if (checkInternetConnection.isConnectedToInternet()) {
									check = true;
									initConfirmDialog(viewHolder, position);
								} else {
									Toast.makeText(
											context,
											context.getResources()
													.getString(
															R.string.check_internet_connection),
											Toast.LENGTH_LONG).show();
								}
							}

						});
			}
			else if (Advanced.download_section_list.get(position).getIs_Download().equalsIgnoreCase("exists")) {
				// An "exists" row shows only the delete panel, and its click clears check so the
				// dialog offers deletion.
				hideAllVies(viewHolder);
				viewHolder.rl_delete_download_item.setVisibility(View.VISIBLE);
				viewHolder.rl_delete_download_item
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								check = false;
								initConfirmDialog(viewHolder, position);
							}
						});
			} else {

				// Reached for any other status, or for "not_exists" while a download runs: only
				// the row at selected_position gets the stop panel. For example, while row 3
				// downloads, a not-yet-downloaded row 5 shows the start panel, and confirming
				// there only shows "Please wait...".
				if (AppData.isDownloaing
						&& selected_position == position) {
					hideAllVies(viewHolder);
					viewHolder.rl_stop_downloading.setVisibility(View.VISIBLE);
					// One-shot task 50 ms later copies the shared pie percentage through h. Its
					// notifyDataSetChanged rebinds this row, which schedules the next task.
					// Progress therefore refreshes about every 50 ms until the download flag
					// clears or the selection moves. Other rebinds while a task is pending
					// schedule none.
					if (!refresh_scheduled) {
						refresh_scheduled = true;
						timer.schedule(new TimerTask() {

							@Override
							public void run() {
								h.post(new Runnable() {
									public void run() {

										// Cleared before notifyDataSetChanged so that the bind it
										// triggers passes the check and schedules the next task.
										refresh_scheduled = false;
										// DownloadFileFromUrl.piew is a static pie held by the
										// downloader; its percentage is copied into this row's
										// pie.
										viewHolder.piew_view_download
												.setmPercentage(DownloadFileFromUrl.piew
														.getmPercentage());
									
										System.out.println("--thread percent " + viewHolder.piew_view_download.getmPercentage() +" : " +DownloadFileFromUrl.piew
												.getmPercentage());
										notifyDataSetChanged();
									}
								});

							}
						}, 50);
					}

				} else {

					hideAllVies(viewHolder);
					viewHolder.rl_start_downloading
							.setVisibility(View.VISIBLE);
					viewHolder.rl_start_downloading
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									if (checkInternetConnection
											.isConnectedToInternet()) {
										check = true;
										initConfirmDialog(viewHolder, position);
									} else {
										Toast.makeText(
												context,
												context.getResources()
														.getString(
																R.string.check_internet_connection),
												Toast.LENGTH_LONG).show();
									}
								}

							});

				}
			}
		}

		else {
			// Without a purchase, the start panel opens InAppBillingActivity instead of a confirm
			// dialog.
			hideAllVies(viewHolder);
			viewHolder.rl_start_downloading.setVisibility(View.VISIBLE);
			viewHolder.rl_start_downloading
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							context.startActivity(new Intent(context,
									InAppBillingActivity.class));

						}

					});
		}

		// Runs after the branches above and overrides their choice: when offline, a not-downloaded
		// row shows only the delete panel.
		if (!checkInternetConnection.isConnectedToInternet()&& Advanced.download_section_list.get(position).getIs_Download().equalsIgnoreCase("not_exists")) {
			hideAllVies(viewHolder);
			viewHolder.rl_delete_download_item.setVisibility(View.VISIBLE);
		}

		// Set on every row, whichever panel is visible.
		viewHolder.rl_stop_downloading
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						stopDownloadingSectionDialog();
					}
				});

	}

	/**
	 * Builds a cancel dialog from the download dialog layout with its heading, body and button
	 * text replaced.
	 */
	private void stopDownloadingSectionDialog() {
		dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Android requires requestWindowFeature before setContentView, so this order must stay.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.download_section_dialog);
		
		Button btn_confirm_download=(Button)dialog.findViewById(R.id.btn_confirm_download);
		ImageView iv_close_dialog=(ImageView)dialog.findViewById(R.id.iv_close_dialog);
		TextView tv_download_text=(TextView)dialog.findViewById(R.id.tv_download_text);
		TextView tv_download_heading=(TextView)dialog.findViewById(R.id.tv_download_heading);
		
		tv_download_text.setText(Html.fromHtml("Are you sure you wnat to cancel the downloading?"));

		tv_download_heading.setText("Cancel Download");
		btn_confirm_download.setText("Cancel Now");
		
		tv_download_text.setTypeface(mFaces700);
		tv_download_heading.setTypeface(mFaces700);
		btn_confirm_download.setTypeface(mFaces900);
		
		iv_close_dialog.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				
			}
		});
		
		btn_confirm_download.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Cancelling needs a connection; offline it only shows a toast and the dialog
				// stays open.
				if (checkInternetConnection.isConnectedToInternet()) {
					// Stops through a fresh DownloadFileFromUrl instance, then rebinds so the rows
					// pick up the new state.
					new DownloadFileFromUrl().stopDownloading();
					notifyDataSetChanged();
					dialog.dismiss();

				} else {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.check_internet_connection),
							Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		dialog.show();

	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Every panel choice in onBindViewHolder calls this first, because a recycled holder keeps the
	 * visibility left by its previous row; exactly one panel is then made visible.
	 */
	private void hideAllVies(ViewHolder viewHolder) {
		viewHolder.rl_start_downloading.setVisibility(View.GONE);
		viewHolder.rl_stop_downloading.setVisibility(View.GONE);
		viewHolder.rl_delete_download_item.setVisibility(View.GONE);
	}

	/**
	 * Builds one dialog for both actions; check picks the text shown now and the action taken on
	 * confirm.
	 */
	private void initConfirmDialog(final ViewHolder viewHolder,
			final int position) {
		dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.download_section_dialog);
		
		Button btn_confirm_download=(Button)dialog.findViewById(R.id.btn_confirm_download);
		ImageView iv_close_dialog=(ImageView)dialog.findViewById(R.id.iv_close_dialog);
		TextView tv_download_text=(TextView)dialog.findViewById(R.id.tv_download_text);
		TextView tv_download_heading=(TextView)dialog.findViewById(R.id.tv_download_heading);
		// For a download the heading and button keep the layout's text; for a delete both are
		// replaced along with the body.
		if (check) {
			tv_download_text
					.setText(Html
							.fromHtml("Your are about to download all<br> lessons in <font color='#ffa93a'>"
									+ list.get(position).getSection_name()
									+ "<br></font> for use in offline mode. This<br>will take up <font color='#ffa93a'>"
									+ list.get(position).getSize()
									+ "mb" 
									+ "</font> on your device."));
		} else{
			tv_download_text
			.setText(Html
					.fromHtml("Your are about to <b>delete</b> all<br> lessons in <font color='#ffa93a'>"
							+ list.get(position).getSection_name()
							+ "<br><center></center></font> This will mean that lessons will not <b>be available in offline mode."));
			btn_confirm_download.setText("Delete Now");
			tv_download_heading.setText("Delete Lesson");
		}
		
		tv_download_text.setTypeface(mFaces700);
		tv_download_heading.setTypeface(mFaces700);
		btn_confirm_download.setTypeface(mFaces900);

		btn_confirm_download.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog is dismissed first, then check is read as it stands at click time.
				dialog.dismiss();
				 if (check) {
					// Only one download runs at a time; selected_position lets later binds keep
					// the stop panel and progress refresh on this row. Section id 7 gives
					// RESOURCES_URL_QURAN_IQ + "/section_7.zip".
					if (!AppData.isDownloaing) {
						hideAllVies(viewHolder);
						viewHolder.rl_stop_downloading
								.setVisibility(View.VISIBLE);
						selected_position = position;
						new DownloadFileFromUrl(
								context,
								viewHolder.piew_view_download,
								AppData.RESOURCES_URL_QURAN_IQ + "/section_"
										+ list.get(position).get_id()
										+ ".zip", position,
								viewHolder.rl_stop_downloading, getObject());
					} else {
						Toast.makeText(context, "Please wait...",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					hideAllVies(viewHolder);
					viewHolder.rl_stop_downloading.setVisibility(View.VISIBLE);
					SectionBean sectionBean = Advanced.download_section_list
							.get(position);
					// getDatabasePath(...).getParent() is the app's databases directory, so id 7
					// gives ".../databases/section_7".
					String file_path = context.getDatabasePath("section_").getParent() + "/section_"
							+ list.get(position).get_id();
					File f = new File(file_path);

					// Only an existing folder triggers the delete; otherwise nothing else happens
					// and the row keeps the stop panel until its next bind.
					if (f.isDirectory()) {
						deleteDir(f);
						sectionBean.setIs_Download("not_exists");
						Advanced.download_section_list.set(position,
								sectionBean);
						notifyDataSetChanged();
						ArrayList<GetLessonByJuzzBean> lesson_list = iq_database
								.getLessonsIds_BySectionId(list.get(position)
										.get_id());
						// Deletes the options of each question in each lesson of the section, and
						// only then the section row itself.
						for (GetLessonByJuzzBean all_question_bean : lesson_list) {
							System.out.println("--leeson " + all_question_bean.get_id());
							ArrayList<AllQuestionBean> all_question_list = iq_database.getQuestionsByLessonId(all_question_bean.get_id());
							for (AllQuestionBean question_bean : all_question_list) {
								iq_database.deleteQuestionOptionsByQuestionId(question_bean.getId());
								System.out.println("--question_bean " + question_bean.getId());
							}
						}
						iq_database.deleteSectionWithSectionId(list.get(position).get_id());

					}
				}

			}
		});

		iv_close_dialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		
		// Copies the window's current attributes so only width and height change, then applies
		// them once the dialog is shown.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dialog.show();
		dialog.getWindow().setAttributes(lp);

	}

	// Deleting a dir
	public static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				System.out.println("--childs " + children[i]);
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {

					return false;
				}
			}
		}
		return dir.delete();
	}

	/**
	 * Caches the pie, the three panels and the two labels; textView1 holds the section name and
	 * textView2 the size.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		PieView piew_view_download;
		RelativeLayout rl_start_downloading, rl_stop_downloading,
				rl_delete_download_item;
		TextView tv_section_name, tv_section_size;

		public ViewHolder(View itemLayoutView) {
			super(itemLayoutView);

			piew_view_download = (PieView) itemLayoutView
					.findViewById(R.id.piew_view_download);
			rl_start_downloading = (RelativeLayout) itemLayoutView
					.findViewById(R.id.rl_start_downloading);
			rl_stop_downloading = (RelativeLayout) itemLayoutView
					.findViewById(R.id.rl_stop_downloading);
			rl_delete_download_item = (RelativeLayout) itemLayoutView
					.findViewById(R.id.rl_delete_download_item);

			tv_section_name = (TextView) itemLayoutView
					.findViewById(R.id.textView1);
			tv_section_size = (TextView) itemLayoutView
					.findViewById(R.id.textView2);

		}
	}

}
