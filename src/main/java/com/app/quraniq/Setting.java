/*
 * Runs the settings screen: it shows the signed-in user's profile, plan, reminder and
 * friend-request notification choices read from the "QuranIQ_pre" preferences. It also lets the
 * user change password, phone number, picture, reminder and the two notification flags. onCreate
 * must call init first, because init opens the preferences and binds every view that the later
 * handlers read. Reminder and notification changes are committed locally and then posted with
 * AsyncHttpClient to a path under AppData.BASE_URL_QURAN_IQ; password, phone and image changes are
 * posted first, behind one shared ProgressDialog. A new picture is handed over through static
 * AppData fields: a click sets AppData.isFromSetting, onResume uploads AppData.imagePath, and the
 * upload's success handler clears both.
 */
package com.app.quraniq;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.quraniq.adapter.DialCountriesAdapter;
import com.app.quraniq.ads.AdsHandler;
import com.app.quraniq.animation.CustomAnimations;
import com.app.quraniq.bean.ContrycodeBean;
import com.app.quraniq.customview.CircleImageView;
import com.app.quraniq.inappbilling.InAppBillingActivity;
import com.app.quraniq.util.AppData;
import com.app.quraniq.util.CheckInternetConnection;
import com.app.quraniq.util.ChoosePictureDialog;
import com.app.quraniq.util.SetFont;
import com.google.android.gms.plus.PlusShare;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every view that init registers, so onClick below dispatches on
 * the view id.
 */
public class Setting extends Activity implements OnClickListener {

	private SharedPreferences prefs;
	/**
	 * Each dialog field is replaced by a new Dialog every time its opener runs; the callbacks
	 * dismiss whichever instance the field holds at that moment.
	 */
	private Dialog dialogChangePasswrd, dialog, dialogContryList,dialogReminder,dialogChangePhoneNumber;
	Animation slideUpAnimation,slideDownAnimation;
	/**
	 * Holds this activity, set in onCreate, and is passed wherever a Context or Activity is
	 * needed.
	 */
	private Context activity;
	private CheckInternetConnection connection;
	private CircleImageView ivUser;
	private TextView tvUsername, tvEmail, tvPassword, tvCnfrmPass,tv_editphone;
	/**
	 * The three password boxes are rebound each time changePassword builds its dialog; chkPass and
	 * the submit handler reach them only through these fields.
	 */
	private EditText etCurrentPass, etNewPass, etConfirmPass, et_phone,et_cont_code;
	/**
	 * Latest new and confirm password text, refreshed by both TextWatchers right before each
	 * chkPass call, so chkPass never sees them null.
	 */
	private String pass, cnfrmPass;
	private Button btnSubmit,btnfeedback,btn_submit_phoneNumber;
	private ProgressDialog pd;
	private TextView tv_change_image, tv_goals, tv_change_levels,
			tv_language, tv_phone_number,tv_reminderr, tv_change_language;
	private RelativeLayout rl_top_panel;
	private ImageView iv_down_arrow,iv_all_video_tips,iv_active_offline,iv_remove_all_adds,iv_reminder,iv_email,iv_notification;
	private LinearLayout ll_ads_description, ll_google_plus;
	private Button btn_updrage_now;
	/**
	 * Filled by either initdialog overload; the list item click handlers index into this list.
	 */
	ArrayList<ContrycodeBean> contrycodeBeans;
	/**
	 * prefs and sharedpre both open the same private "QuranIQ_pre" file in init, so a value
	 * committed through one is read back through the other.
	 */
	private SharedPreferences sharedpre;
	private MaterialDialog mMaterialDialog;
	private Typeface mFont500,mFont700,mFont900;
	/**
	 * Set by chkPass to whether the new and confirm passwords are non-empty and equal.
	 */
	private boolean passwordFlag = false;
	boolean check_animation_state=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		 // Plays in_right/out_left on entry; onBackPressed plays in_left/out_right when leaving.
		 overridePendingTransition(R.anim.in_right, R.anim.out_left);

		AppData.changeStatusBar(this);
		activity = this;

		mFont900 = Typeface.createFromAsset(getAssets(),
				"MuseoSans_900.otf");
		mFont500 = Typeface.createFromAsset(getAssets(),
				"MuseoSans_500.otf");
		mFont700 = Typeface.createFromAsset(getAssets(),
				"MuseoSans_700.otf");
		
		new SetFont().setFont((RelativeLayout)findViewById(R.id.root), mFont700);
		
		// init must run before anything else here: it assigns prefs and every view that
		// settingProfileValues and the checks below use.
		init();
		settingProfileValues();

		AdsHandler adsHandler = new AdsHandler(activity);

		View v1 = getWindow().getDecorView().getRootView();

		// Gives AdsHandler the root of the window's decor view, that is, the whole view hierarchy
		// of this screen.
		adsHandler.setAds(v1);
		
		// Any positive purchase amount, e.g. "4.99", hides the upgrade panel and turns the three
		// premium switches on; "0" leaves them as the layout has them, and a value that does not
		// parse as a float is caught and its exception text shown in a toast.
		try{
			if (Float.parseFloat(prefs.getString("amount",""))>0) {
				rl_top_panel.setVisibility(View.GONE);
				iv_all_video_tips.setImageResource(R.drawable.switch_on);
				iv_active_offline.setImageResource(R.drawable.switch_on);
				iv_remove_all_adds.setImageResource(R.drawable.switch_on);
			}
		}catch(Exception e){
			Toast.makeText(this,""+e.toString(),Toast.LENGTH_LONG).show();
		}
		// This HTML label is a fallback: the branches below replace it with plain text for "off",
		// "weekly" or "daily" in any letter case, so only some other value, such as a missing key,
		// keeps it, and then iv_reminder keeps its layout image.
		tv_reminderr.setText(Html.fromHtml("Reminder <font color='#bdc3c7'>("+ prefs.getString("reminder", "") + ")</font>"));

		if (prefs.getString("reminder", "").equalsIgnoreCase("off")) {
			iv_reminder.setImageResource(R.drawable.switch_off);
			tv_reminderr.setText("Reminder "+ prefs.getString("reminder", ""));
		} else if (prefs.getString("reminder", "").equalsIgnoreCase(
				"weekly")) {
			tv_reminderr.setText("Reminder "+ prefs.getString("reminder", ""));
			iv_reminder.setImageResource(R.drawable.switch_on);
		} else if (prefs.getString("reminder", "").equalsIgnoreCase(
				"daily")) {
			tv_reminderr.setText("Reminder "+ prefs.getString("reminder", ""));
			iv_reminder.setImageResource(R.drawable.switch_on);
		}
		
		// Only the string "0" means disabled; a missing key reads as "" and shows the enabled
		// image. The push flag below and the toggles in onClick use the same rule.
		if (prefs.getString("friend_request_email_notification", "").equalsIgnoreCase("0")) {
			iv_email.setImageResource(R.drawable.email_disabed_btn);
		}else{
			iv_email.setImageResource(R.drawable.email_enabled_btn);
		}
		
		if (prefs.getString("friend_request_push_notification", "").equalsIgnoreCase("0")) {
			iv_notification.setImageResource(R.drawable.sms_disabled_btn);
		}else{
			iv_notification.setImageResource(R.drawable.sms_enabled_btn);
		}
	}

	/**
	 * Copies the app's SQLite file from the data directory to the root of external storage in one
	 * FileChannel.transferFrom call, overwriting any earlier QuranIQ.sqlite there. Errors are only
	 * printed, so the caller gets no sign of failure.
	 */
	private void exportDB() {
		File sd = Environment.getExternalStorageDirectory();
		File data = Environment.getDataDirectory();

		FileChannel source = null;
		FileChannel destination = null;
		String currentDBPath = "/data/com.app.quraniq/databases/QuranIQ.sqlite";
		String backupDBPath = "QuranIQ.sqlite";
		File currentDB = new File(data, currentDBPath);
		File backupDB = new File(sd, backupDBPath);
		try {
			source = new FileInputStream(currentDB).getChannel();
			destination = new FileOutputStream(backupDB).getChannel();
			destination.transferFrom(source, 0, source.size());
			source.close();
			destination.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds views, registers this activity as the click listener for the tappable ones, and
	 * creates the shared progress dialog; preferences are opened here but not read.
	 */
	public void init() {
		rl_top_panel=(RelativeLayout)findViewById(R.id.rl_top_panel);
		
		slideUpAnimation=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up_animation);
		slideDownAnimation=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down_animation);
		
		// activity was set to this in onCreate before init runs, so the cast holds.
		connection = new CheckInternetConnection((Activity) activity);
		prefs = getSharedPreferences("QuranIQ_pre", MODE_PRIVATE);
		sharedpre = getSharedPreferences("QuranIQ_pre", MODE_PRIVATE);

		iv_down_arrow = (ImageView) findViewById(R.id.iv_down_arrow);
		ll_ads_description = (LinearLayout) findViewById(R.id.ll_ads_description);
		ll_google_plus = (LinearLayout) findViewById(R.id.ll_google_plus);
		iv_all_video_tips = (ImageView)findViewById(R.id.iv_all_video_tips);
		iv_active_offline = (ImageView)findViewById(R.id.iv_active_offline);
		iv_remove_all_adds= (ImageView)findViewById(R.id.iv_remove_all_adds);
		iv_reminder= (ImageView)findViewById(R.id.iv_reminder);
		iv_reminder.setOnClickListener(this);
		ivUser = (CircleImageView) findViewById(R.id.ivUser);
		tvUsername = (TextView) findViewById(R.id.tvUsername);
		tvPassword = (TextView) findViewById(R.id.tvPassword);
		tvEmail = (TextView) findViewById(R.id.tvEmail);
		tv_phone_number= (TextView) findViewById(R.id.tv_phone_number);
		tv_editphone= (TextView) findViewById(R.id.edit_profile);
		tv_change_image = (TextView) findViewById(R.id.tv_change_image);
		tv_goals = (TextView) findViewById(R.id.tv_goals);
		tv_change_levels = (TextView) findViewById(R.id.tv_change_levels);
		tv_language = (TextView) findViewById(R.id.tv_language);
		tv_change_language = (TextView) findViewById(R.id.tv_change_language);
		btn_updrage_now=(Button)findViewById(R.id.btn_updrage_now);
		tv_reminderr=(TextView)findViewById(R.id.tv_reminderr);
		
		tv_change_language.setOnClickListener(this);
		tv_change_levels.setOnClickListener(this);
		tv_editphone.setOnClickListener(this);
		tv_change_image.setOnClickListener(this);
		ivUser.setOnClickListener(this);
		ll_google_plus.setOnClickListener(this);
		btn_updrage_now.setOnClickListener(this);
		iv_down_arrow.setOnClickListener(this);
		// One ProgressDialog is reused by every request method; each sets its own message before
		// calling show.
		pd = new ProgressDialog(activity);
		pd.setCanceledOnTouchOutside(false);
		
		iv_email = (ImageView)findViewById(R.id.iv_email);
		iv_email.setOnClickListener(this);
		
		iv_notification = (ImageView)findViewById(R.id.iv_notification);
		iv_notification.setOnClickListener(this);
	}

	/**
	 * After a picture is chosen, the static flag and a non-empty path give an immediate preview
	 * from the local file plus an upload; otherwise the stored "image" URL is loaded with
	 * dummy_person as placeholder. The flags are cleared only in changeProfileImg's success
	 * callback, so after an offline attempt or a failed request the next resume decodes and
	 * uploads the same path again.
	 */
	@Override
	protected void onResume() {

		if (AppData.isFromSetting && !AppData.imagePath.equals("")) {
			ivUser.setImageBitmap(BitmapFactory
					.decodeFile(AppData.imagePath));
			if (connection.isConnectedToInternet()) {
				changeProfileImg(prefs.getString("id", "0"),
						AppData.imagePath);
			} else {
				Toast.makeText(
						getBaseContext(),
						"Please check internet connection",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			UrlImageViewHelper.setUrlDrawable(ivUser,
					prefs.getString("image", ""), R.drawable.dummy_person);
		}

		// Any plan other than "Beginner" in any letter case, a missing one included, is shown as
		// Advanced.
		if (prefs.getString("plan", "").equalsIgnoreCase("Beginner")) {
			tv_goals.setText("(Beginner)");
		} else {
			tv_goals.setText("(Advanced)");
		}
		tv_language.setText("Not available");
		// EditProfile may have stored a new name and phone meanwhile.
		settingProfileValues();
		super.onResume();
	}

	/**
	 * Reads name, email and phone from preferences; missing keys show as empty text.
	 */
	public void settingProfileValues() {
		tvUsername.setText("" + prefs.getString("first_name", ""));
		tvEmail.setText("" + prefs.getString("email", ""));
		tv_phone_number.setText(prefs.getString("phone_number", ""));
	}

	public void back(View view) {
		onBackPressed();
	}

	/**
	 * Plays the exit transition after super so it applies to this activity's finish.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		 overridePendingTransition(R.anim.in_left, R.anim.out_right);
		finish();
	}

	public void signOut(View view) {
		showLogoutMaterialDialog("Are you sure you want to logout?", "");

	}

	/**
	 * Builds a fresh password dialog on each call and rebinds the password fields. Submit pulses
	 * the first empty field and otherwise posts the current and new passwords; equality of new and
	 * confirm is checked only by chkPass, which both TextWatchers call on every edit and which
	 * enables or disables btnSubmit.
	 */
	public void changePassword(View view) {
		dialogChangePasswrd = new Dialog(activity,
				android.R.style.Theme_DeviceDefault_Light_Dialog);
		dialogChangePasswrd.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogChangePasswrd.setCanceledOnTouchOutside(false);
		dialogChangePasswrd.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialogChangePasswrd.setContentView(R.layout.dialog_change_password);
		
		// asdaqq is the dialog layout's root; it gets mFont500 through SetFont, and the lines
		// below then set the heading and buttons individually.
		new SetFont().setFont((RelativeLayout)dialogChangePasswrd.findViewById(R.id.asdaqq), mFont500);
		
		dialogChangePasswrd.show();
		
		TextView tv_lessonDialog_heading = (TextView) dialogChangePasswrd.findViewById(R.id.tv_lessonDialog_heading);
		Button btn_not_now = (Button) dialogChangePasswrd.findViewById(R.id.btn_not_now);
		etCurrentPass = (EditText) dialogChangePasswrd.findViewById(R.id.etCurrentPass);
		tvCnfrmPass = (TextView) dialogChangePasswrd.findViewById(R.id.tvCnfrmPass);
		etNewPass = (EditText) dialogChangePasswrd.findViewById(R.id.etNewPass);
		etConfirmPass = (EditText) dialogChangePasswrd.findViewById(R.id.etConfirmPass);
		btnSubmit = (Button) dialogChangePasswrd.findViewById(R.id.btnSubmit);

		tv_lessonDialog_heading.setTypeface(mFont700);
		btn_not_now.setTypeface(mFont900);
		btnSubmit.setTypeface(mFont900);
		
		btn_not_now.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogChangePasswrd.dismiss();

			}
		});

		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String currentPass = etCurrentPass.getText().toString();
				String newPass = etNewPass.getText().toString();

				// Checks the fields in order, so only the first empty one pulses; e.g. with
				// current filled and new empty, only etNewPass animates and no request is sent.
				if (currentPass.isEmpty()) {
					new CustomAnimations().pulseAnimate(etCurrentPass, 1000, etCurrentPass);
				} else if (newPass.isEmpty()) {
					new CustomAnimations().pulseAnimate(etNewPass, 1000, etNewPass);
				} else if (etConfirmPass.getText().toString().isEmpty()) {
					new CustomAnimations().pulseAnimate(etConfirmPass, 1000, etConfirmPass);
				} else {
					if (connection.isConnectedToInternet()) {
						// An id missing from preferences is sent as an empty string.
						changePasswordResult(prefs.getString("id", ""),
								currentPass, newPass);
					} else {
						Toast.makeText(activity,
								"Please check internet connection",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		etConfirmPass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				cnfrmPass = etConfirmPass.getText().toString();
				pass = etNewPass.getText().toString();
				chkPass();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		etNewPass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				cnfrmPass = etConfirmPass.getText().toString();
				pass = etNewPass.getText().toString();
				chkPass();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * The local et_phone shadows the field of the same name, so the save handler reads this
	 * dialog's own box. Saving posts the code and number through changePhoneNumberResult, and the
	 * dialog closes only when that call gets a complete Success reply.
	 */
	private void initDialogAskForNumber() {
		dialog = new Dialog(activity);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_custom_add_contact);
		dialog.show();

		final EditText et = (EditText) dialog.findViewById(R.id.et_code);
		final EditText et_phone = (EditText) dialog.findViewById(R.id.et_phone);
		
		TextView tv_lessonDialog_heading = (TextView) dialog.findViewById(R.id.tv_lessonDialog_heading);
		TextView tv_lessonDialog_surahName = (TextView) dialog.findViewById(R.id.tv_lessonDialog_surahName);
		
		Button btn_save = (Button) dialog.findViewById(R.id.btn_save);
		Button btn_not_now = (Button) dialog.findViewById(R.id.btn_not_now);
		
		et.setTypeface(mFont700);
		et_phone.setTypeface(mFont700);
		
		tv_lessonDialog_heading.setTypeface(mFont700);
		tv_lessonDialog_surahName.setTypeface(mFont700);
		
		et.setTypeface(mFont700);
		
		btn_save.setTypeface(mFont900);
		btn_not_now.setTypeface(mFont900);
		// default country code
		et.setText("+1");
		et_phone.setHint("e.g  555-123-1234");
		// Tapping the code box opens the country list, which writes the chosen code back into this
		// same box.
		et.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				initdialog(et);
			}
		});

		btn_not_now.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		btn_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (connection.isConnectedToInternet()) {
					// The two empty arguments are not sent anywhere; changePhoneNumberResult takes
					// the name from preferences instead.
					changePhoneNumberResult(prefs.getString("id", ""), "", "",et.getText().toString(),et_phone.getText().toString());
				}else{
					Toast.makeText(activity,
							"Please check internet connection",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Shows the searchable country list: each edit in etFilter calls adapter.filter with the typed
	 * text, and a tap copies that row's code into et and closes the list.
	 */
	public void initdialog(final EditText et) {
		dialogContryList = new Dialog(activity);
		dialogContryList
				.setContentView(R.layout.dialog_contry_list);
		dialogContryList.setTitle("Choose Country code");
		// Reassigns the shared field, so the click handler below reads the list loaded by this
		// call.
		contrycodeBeans = AppData
				.loadContCodes(activity);
		ListView lvcontries = (ListView) dialogContryList
				.findViewById(R.id.lvContries);
		EditText etFilter = (EditText) dialogContryList
				.findViewById(R.id.etFilter);
		final DialCountriesAdapter adapter = new DialCountriesAdapter(
				activity, contrycodeBeans);
		lvcontries.setAdapter(adapter);
		lvcontries.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// position is used as an index into contrycodeBeans, the list passed to the adapter.
				String contCode = contrycodeBeans.get(position).getContryCode();
				et.setText(contCode);
				dialogContryList.dismiss();
			}
		});
		dialogContryList.show();
		etFilter.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				adapter.filter(s + "");
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	/**
	 * Same list as the overload above, built with this as context, but the chosen code goes into
	 * the et_cont_code field rather than a passed box.
	 */
	public void initdialog() {
		dialogContryList = new Dialog(this);
		dialogContryList
				.setContentView(R.layout.dialog_contry_list);
		dialogContryList.setTitle("Select your contry code");
		contrycodeBeans = AppData
				.loadContCodes(this);
		ListView lvcontries = (ListView) dialogContryList
				.findViewById(R.id.lvContries);
		EditText etFilter = (EditText) dialogContryList
				.findViewById(R.id.etFilter);
		final DialCountriesAdapter adapter = new DialCountriesAdapter(
				this, contrycodeBeans);
		lvcontries.setAdapter(adapter);
		lvcontries.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				String contCode = contrycodeBeans.get(position).getContryCode();
				et_cont_code.setText(contCode);
				dialogContryList.dismiss();
			}
		});
		dialogContryList.show();
		etFilter.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				adapter.filter(s + "");
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	/**
	 * Posts the user id with old and new password to /changePassword using AppData's header. Any
	 * reply that reaches onSuccess closes the dialog, whether the server reports success or not; a
	 * network failure leaves the dialog open so the user can submit again.
	 */
	public void changePasswordResult(final String userId, String currentPassword, String newPassword) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", userId);
		params.put("old_password", currentPassword);
		params.put("new_password", newPassword);
		
		pd.setMessage("Requesting password reset. Please wait . . .");
		pd.show();
		client.post(activity, AppData.BASE_URL_QURAN_IQ + "/changePassword",
				AppData.getHeader(), params, null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						pd.dismiss();
						System.out.println(content);
						try {
							JSONObject obj = new JSONObject(content);
							String status = obj.getString("status");
							String msg = obj.getString("msg");
							// The server's msg is shown either way; only the toast length differs,
							// long for "Success" and short otherwise.
							if (status.equals("Success")) {
								Toast.makeText(activity, msg, Toast.LENGTH_LONG)
										.show();
							} else {
								Toast.makeText(activity, msg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after the JSON block, so a reply lacking status or msg also closes
						// the dialog, without any toast.
						dialogChangePasswrd.dismiss();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						System.out.println("--onfail reset password " + content);
						pd.dismiss();
						Toast.makeText(getBaseContext(),
								"Internal server error", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}
	
	/**
	 * Sends country_code on its own and also prefixed to the number, e.g. "+1" and "5551231234"
	 * give phone "+15551231234". The name sent is the stored first_name, not the name argument.
	 */
	public void changePhoneNumberResult(final String userId,String name,String imagePath,String contryCode,String phone) {
		
		pd.setMessage("Please wait....");
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", userId);
		params.put("name", prefs.getString("first_name", ""));
		params.put("country_code", contryCode);
		params.put("phone", contryCode+phone);
		
		System.out.println("--phone in edit params"+contryCode+phone);
		
		client.post(activity, AppData.BASE_URL_QURAN_IQ + "/updateProfile",
				AppData.getHeader(), params, null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						System.out.println("--responce in editProfile" + content);
						pd.dismiss();
						String st;
						try {
							JSONObject jsonObject = new JSONObject(content);
							st = jsonObject.getString("status");
							
							if (st.equals("Success")) {
								JSONObject userData = jsonObject.getJSONObject("userData");
								// every field is read so that an incomplete response is rejected
								 userData.getString("_id");
								 userData.getString("Birthday");
								 userData.getString("email");
								 userData.getString("password");
								 userData.getString("first_name");
								 userData.getString("image");
								 userData.getString("app_id");
								 userData.getString("created");
								 userData.getString("createdBy");
								 userData.getString("type");
								 userData.getString("status");
								 userData.getString("login_device");
								 userData.getString("signup_from");
								 userData.getString("device_id");
								 userData.getString("login_status");
								 userData.getString("last_login_location");
								 userData.getString("lat");
								 userData.getString("long");
								 // The phone value the server returns, not the typed text, is what
								 // gets committed under "phone_number".
								 String phone  = userData.getString("phone");
								 userData.getString("country_code");
								 Toast.makeText(Setting.this, "Phone Number Updated Successfully !", Toast.LENGTH_LONG).show();
								 dialog.dismiss();
								 // Writes through sharedpre and reads back through prefs; both
								 // refer to the same file and commit writes synchronously, so the
								 // label shows the new value.
								 Editor editor=sharedpre.edit();
								 editor.putString("phone_number",phone);
								 editor.commit();
								 tv_phone_number.setText(""+prefs.getString("phone_number", ""));
								 pd.dismiss();
							}else{
								pd.dismiss();
								Toast.makeText(Setting.this, "Something went wrong.", Toast.LENGTH_LONG).show();
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
							pd.dismiss();
							Toast.makeText(Setting.this, "Something went wrong.", Toast.LENGTH_LONG).show();
						}
						
						
					}

					@Override
					public void onFailure(Throwable error, String content) {
						System.out.println("--" + content + " " + error.getMessage());
						pd.dismiss();
						Toast.makeText(Setting.this,
								"Opps! Some thing went wrong please try again ",
								Toast.LENGTH_LONG).show();

					}
				});

	}

	/**
	 * Both non-empty and equal: green "Password Matched", flag true, submit enabled. Both
	 * non-empty but different: red mismatch text, flag false, submit disabled. Either empty: red
	 * empty-field text and submit disabled, with tvCnfrmPass's visibility left as it was. Example:
	 * new "abc" with confirm "ab" disables submit; typing "c" into confirm enables it.
	 */
	private void chkPass() {
		if (pass.length() > 0 && cnfrmPass.length() > 0) {
			if (pass.equals(cnfrmPass)) {
				passwordFlag = true;
				tvCnfrmPass.setVisibility(View.VISIBLE);
				tvCnfrmPass.setText("Password Matched");
				tvCnfrmPass.setTextColor(getResources().getColor(
						R.color.light_green));
				btnSubmit.setEnabled(true);
			} else {
				passwordFlag = false;
				tvCnfrmPass.setVisibility(View.VISIBLE);
				tvCnfrmPass.setText("Password does not Matched");
				tvCnfrmPass.setTextColor(getResources().getColor(
						android.R.color.holo_red_dark));
				btnSubmit.setEnabled(false);
			}
		} else {
			tvCnfrmPass.setTextColor(getResources().getColor(
					android.R.color.holo_red_dark));
			tvCnfrmPass
					.setText("Password / Confirm password can not be empty");
			btnSubmit.setEnabled(false);
		}
	}

	/**
	 * Uploads the file as multipart field "image" together with the user id to
	 * /updateProfileImage. A missing file is only printed, and the request then goes out without
	 * the image.
	 */
	public void changeProfileImg(final String userId, String imagPath) {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", userId);
		try {
			params.put("image", new File(imagPath));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		pd.setMessage("Updating profile image. Please wait . . .");
		pd.show();

		client.post(activity, AppData.BASE_URL_QURAN_IQ + "/updateProfileImage",
				AppData.getHeader(), params, null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						System.out.println("--response updateProfileImage"
								+ content);
						// Clears the pending-upload flags before parsing, so any reply that
						// reaches onSuccess, even a non-Success status, stops onResume from
						// uploading again.
						AppData.imagePath = "";
						AppData.isFromSetting = false;
						try {
							JSONObject obj = new JSONObject(content);
							if (obj.getString("status").equals("Success")) {
								String image = obj.getString("profile_image");
								SharedPreferences.Editor editor = prefs.edit();
								// The returned URL becomes the "image" value that onResume loads
								// once the flags are clear.
								editor.putString("image", image);
								editor.commit();

								pd.dismiss();
								Toast.makeText(activity,
										"Profile Image updated successfully",
										Toast.LENGTH_LONG).show();
							} else {
								pd.dismiss();
								Toast.makeText(activity,
										"Some thing went wrong",
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							pd.dismiss();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						System.out.println("--onfail change profile img "
								+ content);
						pd.dismiss();
						Toast.makeText(getBaseContext(),
								"Internet connection failed", Toast.LENGTH_SHORT)
								.show();
					}

				});
	}

	/**
	 * YES logs out on the server, wipes the preferences except for the three keys rewritten after
	 * the clear, resets AppData.isLogin, opens AskSigninOrLogin and finishes both this activity
	 * and the one held in Advanced.activity. NO only closes the dialog.
	 */
	public void showLogoutMaterialDialog(String tittle, String content) {
		mMaterialDialog = new MaterialDialog(activity).setTitle(tittle)
				.setMessage(content)
				.setPositiveButton("YES", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
						
						// Reads the id before the clear below removes it from the file.
						logout(prefs.getString("id", ""));
						SharedPreferences.Editor editor = prefs.edit();
						// An editor applies clear before its puts at commit time, so the three
						// keys written after it survive in the same commit.
						editor.clear();
						editor.putBoolean("isLogin", false);
						editor.putString("isWelcomeScreenFirstTime", "yes");
						editor.putString("isFirstTimeLoginIntoApp", "yes");
						editor.commit();
						AppData.isLogin = false;

						logout(prefs.getString("id", ""));
						startActivity(new Intent(activity, AskSigninOrLogin.class));
						// Relies on the static Advanced.activity holding a live activity when this
						// runs.
						Advanced.activity.finish();
						finish();
					}
				}).setNegativeButton("NO", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
					}
				});

		mMaterialDialog.show();
	}

	public void moveToFeedback(View view) {
		startActivity(new Intent(this, UserFeedback.class));
	}

	/**
	 * Sends a GET to /logout/ with the id appended to the path; the reply is only logged and a
	 * failure is ignored, so the local logout never waits on the server.
	 */
	private void logout(String user_id) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", user_id);
		System.out.println("--logout id " + user_id);
		client.get(activity, AppData.BASE_URL_QURAN_IQ + "/logout/" + user_id,
				AppData.getHeader(), null, new AsyncHttpResponseHandler() {

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						System.out.println("--logout content " + content);
					}

					@Override
					@Deprecated
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);

					}
				});
	}

	/**
	 * Renders app_logo_cover to a JPEG at quality 100, writes it as QuranIQ.jpg at the external
	 * storage root, and offers it with an invitation text through the system chooser. A write
	 * error is only printed, and the chooser still opens.
	 */
	public void shareIQWithFriends(View view) {
		String AppUrl = "https://play.google.com/store/apps/details?id=com.app.quraniq&hl=en";
		Bitmap icon = BitmapFactory.decodeResource(getResources(),
				R.drawable.app_logo_cover);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		File f = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "QuranIQ.jpg");
		try {
			f.createNewFile();
			FileOutputStream fo = new FileOutputStream(f);
			fo.write(bytes.toByteArray());
			fo.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		share.putExtra(
				Intent.EXTRA_TEXT,
				"I'm using Quran is to increase my Quranic knowledge. You can try Quran IQ for FREE at "
						+ AppUrl);
		share.putExtra(Intent.EXTRA_STREAM,
				Uri.parse("file:///sdcard/QuranIQ.jpg"));
		startActivity(Intent.createChooser(share, "Share Quran IQ with Friends "));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_updrage_now:
			startActivity(new Intent(activity, InAppBillingActivity.class));
			break;
		case R.id.iv_down_arrow:
			// isShown is false while the panel is GONE, so each tap toggles it.
			if (ll_ads_description.isShown()) {
				ll_ads_description.setVisibility(View.GONE);
			} else {
				ll_ads_description.setVisibility(View.VISIBLE);
			}
			break;
			case R.id.tv_change_image:
			// The flag must be set before the picker opens; onResume checks it together with
			// AppData.imagePath to decide whether to upload.
			AppData.isFromSetting = true;
			startActivity(new Intent(activity, ChoosePictureDialog.class));
			break;
		case R.id.ivUser:
			startActivity(new Intent(activity, EditProfile.class));
			break;
		case R.id.tv_change_language:
			AppData.isFromSetting_language = true;
			startActivity(new Intent(activity, SelectYourLanguage.class));
			break;
		case R.id.ll_google_plus:
			// Builds a share intent with the Plus share builder, using the invitation text and the
			// store page as content URL.
			Intent shareIntent = new PlusShare.Builder(this)
					.setType("text/plain")
					.setText(
							"I am using Quran IQ to increase my Quranic knowledge. You can try Quran IQ for FREE at")
					.setContentUrl(
							Uri.parse("https://play.google.com/store/apps/details?id=com.app.quraniq&hl=en"))
					.getIntent();
			startActivity(shareIntent);
			break;
		case R.id.edit_profile:
			initDialogAskForNumber();
			break;
		case R.id.iv_reminder:
			dailyReminderDialog();
			break;
		case R.id.iv_email:
			// Flips the flag between "0" and "1"; any value other than "0", a missing one
			// included, becomes "0". The commit happens before updateUserOptions reads the three
			// current values back.
			if (prefs.getString("friend_request_email_notification", "").equalsIgnoreCase("0")) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("friend_request_email_notification", "1");
				editor.commit();
				iv_email.setImageResource(R.drawable.email_enabled_btn);
			}else{
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("friend_request_email_notification", "0");
				editor.commit();
				iv_email.setImageResource(R.drawable.email_disabed_btn);				
			}
			updateUserOptions(prefs.getString("reminder", "").toLowerCase(), prefs.getString("friend_request_email_notification", ""), prefs.getString("friend_request_push_notification", ""));
			break;
		case R.id.iv_notification:
			if (prefs.getString("friend_request_push_notification", "").equalsIgnoreCase("0")) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("friend_request_push_notification", "1");
				editor.commit();
				iv_notification.setImageResource(R.drawable.sms_enabled_btn);
			}else{
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("friend_request_push_notification", "0");
				editor.commit();
				iv_notification.setImageResource(R.drawable.sms_disabled_btn);				
			}
			updateUserOptions(prefs.getString("reminder", "").toLowerCase(), prefs.getString("friend_request_email_notification", ""), prefs.getString("friend_request_push_notification", ""));			
			break;
		case R.id.tv_change_levels:
			// Sets the static flag before PickYourPlan starts, then finishes this screen.
			AppData.isFromProgressActivity=true;
			startActivity(new Intent(activity,PickYourPlan.class));
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * All three choices share one Editor and store "Daily", "Weekly" or "off"; updateUserOptions
	 * then sends the lowercased value, e.g. "daily". onCreate compares case-insensitively, so the
	 * capitalised stored forms still match there.
	 */
	private void dailyReminderDialog() {
		dialogReminder = new Dialog(activity,
				android.R.style.Theme_DeviceDefault_Light_Dialog);
		dialogReminder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogReminder.setCanceledOnTouchOutside(false);
		dialogReminder.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialogReminder.setContentView(R.layout.lay_daily_reminder);
		new SetFont().setFont((RelativeLayout)dialogReminder.findViewById(R.id.asdaqq), mFont500);
		
		dialogReminder.show();
		
		
		TextView tv_daily = (TextView) dialogReminder.findViewById(R.id.tv_daily);
		TextView tv_weekly= (TextView) dialogReminder.findViewById(R.id.tv_weekly);
		TextView tv_trun_off = (TextView) dialogReminder.findViewById(R.id.tv_trun_off);
		
		final Editor editor=prefs.edit();
		
		tv_daily.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editor.putString("reminder","Daily");
				editor.commit();
				dialogReminder.dismiss();
				tv_reminderr.setText(Html.fromHtml("Reminder <font color='#bdc3c7'>("+ prefs.getString("reminder", "") + ")</font>"));
				iv_reminder.setImageResource(R.drawable.switch_on);	
				updateUserOptions(prefs.getString("reminder", "").toLowerCase(), prefs.getString("friend_request_email_notification", ""), prefs.getString("friend_request_push_notification", ""));
			}
		});
		
		tv_weekly.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putString("reminder","Weekly");
				editor.commit();
				dialogReminder.dismiss();
				tv_reminderr.setText(Html.fromHtml("Reminder <font color='#bdc3c7'>("+ prefs.getString("reminder", "") + ")</font>"));
				iv_reminder.setImageResource(R.drawable.switch_on);	
				updateUserOptions(prefs.getString("reminder", "").toLowerCase(), prefs.getString("friend_request_email_notification", ""), prefs.getString("friend_request_push_notification", ""));			
			}
		});
		
		tv_trun_off.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putString("reminder","off");
				editor.commit();
				dialogReminder.dismiss();
				// Turning off shows a bare "Reminder" label here, while onCreate shows "Reminder
				// off" on the next start.
				tv_reminderr.setText(Html.fromHtml("Reminder"));
				iv_reminder.setImageResource(R.drawable.switch_off);	
				updateUserOptions(prefs.getString("reminder", "").toLowerCase(), prefs.getString("friend_request_email_notification", ""), prefs.getString("friend_request_push_notification", ""));
			}
		});
	}

	public void reviewOnAppStore(View view) {
		startActivity(new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=com.app.quraniq&hl=en")));
	}
	
	/**
	 * A positive stored amount, e.g. "4.99", leaves the user on this screen; zero or a negative
	 * value opens InAppBillingActivity.
	 */
	public void showPurchasePopup(View view){
		if (Float.parseFloat(prefs.getString("amount",""))>0) {	
		
		}else{
			startActivity(new Intent(activity, InAppBillingActivity.class));
		}
	}
	
	/**
	 * Posts the user id, the reminder value and both notification flags to /updateUserOptions,
	 * each turned into a string by the ""+ prefix. Success is only logged; a failed request
	 * finishes the activity, after the callers have already committed the new values locally.
	 */
	private void updateUserOptions(String reminder_value,String friend_request_email_notification,String friend_request_push_notification) {
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", ""+prefs.getString("id", ""));
		params.put("reminder", ""+reminder_value);
		params.put("friend_request_email_notification", ""+friend_request_email_notification);
		params.put("friend_request_push_notification", ""+friend_request_push_notification);
		
		System.out.println("--this is seetting params "+params.toString());
		
		client.post(activity,AppData.BASE_URL_QURAN_IQ + "/updateUserOptions",AppData.getHeader(),
				params, null,new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						System.out.println("--response getLessonsByJuzz" + content);
					}
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						finish();
					}
				});
	}
}
