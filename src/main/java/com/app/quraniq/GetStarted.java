/*
 * Runs the sign-up screen, which creates an account in one of three ways and then moves on to
 * PickYourPlan. The typed form goes to the private signUp. A Facebook login and a Google Play
 * services sign-in each pass their profile to the public signUp. Both variants post to the same
 * /signup endpoint and differ mainly in request_type. On a "Success" status each copies the
 * returned userData into the QuranIQ_pre preferences. A picture picked through ChoosePictureDialog
 * is kept in AppData.imagePath, shown by onResume and uploaded by changeProfileImg after a form
 * sign-up.
 */
package com.app.quraniq;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.View.OnFocusChangeListener;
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
import com.app.quraniq.animation.CustomAnimations;
import com.app.quraniq.bean.ContrycodeBean;
import com.app.quraniq.customview.CircleImageView;
import com.app.quraniq.util.AppData;
import com.app.quraniq.util.CheckInternetConnection;
import com.app.quraniq.util.ChoosePictureDialog;
import com.app.quraniq.util.MyDialog;
import com.app.quraniq.util.SetFont;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.utils.Attributes;
import com.sromku.simple.fb.utils.PictureAttributes;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the widgets wired in init, and its own callback
 * target for the Google client built in onCreate.
 */
public class GetStarted extends Activity implements OnClickListener,
		ConnectionCallbacks, OnConnectionFailedListener {

	/**
	 * Row containers around the input fields; the create-account check pulses lay1, lay2 or lay4
	 * together with the empty field inside it.
	 */
	private LinearLayout lay1, lay2, lay3, lay4;
	private Button btn_createAccount;
	private TextView tvSignin, tvPolicy, tvValidation,tv_get_started_heading;
	private EditText et_username, et_email, et_emailConfirm, et_password,et_phone_no;
	private CircleImageView ivUser;
	private Activity activity;

	private Typeface mFont700, mFont900;

	private Button btnFbLogin, btn_google, btn_skip;
	/**
	 * Fetched again in every onResume with this activity, so the Facebook button and
	 * onActivityResult use an instance bound to the current activity; onActivityResult relies on
	 * an earlier onResume having set it.
	 */
	private SimpleFacebook mSimpleFacebook;
	/**
	 * Shared progress dialog, shown by the Facebook button, the form sign-up and the picture
	 * upload, and dismissed by their callbacks; the social signUp also dismisses it if it is still
	 * showing.
	 */
	private ProgressDialog pd;
	private CheckInternetConnection checkInternetConnection;

	// ---------------------- Google Login ----------------------
	private static final int RC_SIGN_IN = 0;
	/**
	 * Built in onCreate, connected in onStart when the device is online, and disconnected in
	 * onStop.
	 */
	private GoogleApiClient mGoogleApiClient;
	/**
	 * True while a resolution screen started by resolveSignInError is open; onConnectionFailed
	 * ignores new results until onActivityResult clears it, so two resolutions never stack.
	 */
	private boolean mIntentInProgress;
	/**
	 * Set only by signInWithGplus; onConnectionFailed starts a resolution only when it is true, so
	 * the automatic connect in onStart never opens a sign-in screen by itself. Cleared when the
	 * resolution returns without RESULT_OK.
	 */
	private boolean mSignInClicked;
	/**
	 * Last failure that had a resolution, kept by onConnectionFailed so that a later button press
	 * can resolve it.
	 */
	private ConnectionResult mConnectionResult;
	/**
	 * Replaces the size value at the end of the Google photo URL in getProfileInformation.
	 */
	private static final int PROFILE_PIC_SIZE = 400;
	/**
	 * Opened in init on the QuranIQ_pre file; holds the signed-in user's fields and the current
	 * profile image URL under "image".
	 */
	private SharedPreferences pref;
	private ImageView ivBack;

	/**
	 * Rebuilt on each initdialog call; the item click handler dismisses it after filling
	 * et_phone_code.
	 */
	private Dialog dialogContryList;
	/**
	 * Full country code list loaded by initdialog and indexed by the list row position on click.
	 */
	ArrayList<ContrycodeBean> contrycodeBeans;

	//---------- New Permission Checking  -----------------
	
	private static final int PERMISSION_REQUEST_CODE =1;
	/**
	 * Set when the rationale dialog's OK button requests the permission;
	 * onRequestPermissionsResult uses it to tell a plain denial from one made with "never ask
	 * again" ticked.
	 */
	boolean mPermissionRationaleDialogShown = false;
	
	/**
	 * Order matters here: init fills every view, preference and helper field before
	 * setFontsOnWidgets and the listeners below touch them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_get_started);
		overridePendingTransition(R.anim.in_right, R.anim.out_left);
		init();
		setFontsOnWidgets();
		AppData.changeStatusBar(this);
		
		// From Honeycomb on, the progress dialog uses the device default light theme; only the
		// older branch gets the "Loading..." message.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			pd = new ProgressDialog(GetStarted.this,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
			pd.setCanceledOnTouchOutside(false);	
		}
		else
		{
			 pd = new ProgressDialog(GetStarted.this);
			 pd.setMessage("Loading...");
			 
		}
		
		pd.setCanceledOnTouchOutside(false);
		//------------------------------ Google login--------------------------
		// Initializing google plus api client
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();

		// On Android M and later the accounts permission is checked at run time before sign-in.
		// Without it, the click either explains why it is needed or asks for it, and stops there.
		// Sign-in starts on a later click, or from onRequestPermissionsResult once the permission
		// is granted.
		btn_google.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick( View v ) {
				
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					// -------------checking permission for Get Accounts Phone -----------------
					if (activity.checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
					    // True after an earlier denial without "never ask again"; the dialog's OK
					    // button then makes the request itself.
					    if (activity.shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS)) {
					    	
					    	showMaterialDialogForPermissionWarning("Permission Required!", "Quran IQ needs your phone permission to get login into the app");
					    	System.out.println("--permission ration true");
					    }else {
					        // The answer arrives in onRequestPermissionsResult under
					        // PERMISSION_REQUEST_CODE.
					        activity.requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, PERMISSION_REQUEST_CODE);
					    }
					}else if (checkPlayServices()) {
						// Reached only when the permission is already granted and Play services
						// are usable; the network check keeps sign-in from starting offline.
						if ( checkInternetConnection.isConnectedToInternet() ) {
							signInWithGplus();
						} else { 
							Toast.makeText( activity, R.string.check_internet_connection, Toast.LENGTH_SHORT ).show();
						}
					}
				}else
				{
					// Below Android M the permission is granted at install time, so only Play
					// services and the network are checked.
					if ( checkPlayServices() ) {
						if ( checkInternetConnection.isConnectedToInternet() ) {
							signInWithGplus();
						} else {
							Toast.makeText( activity, R.string.check_internet_connection, Toast.LENGTH_SHORT ).show();
						}
					}
				}
				
			}
		});

		// facebook configuration
		Permission[] permissions = { Permission.EMAIL, Permission.PUBLISH_ACTION };
		
		// Global Facebook setup read by SimpleFacebook.getInstance in onResume; it asks for email
		// and publish permissions.
		SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
				.setAppId( getString( R.string.facebook_appid ) ).setNamespace(
						"quraniq" ).setPermissions( permissions ).build();
		SimpleFacebook.setConfiguration( configuration );
		
		// Requests a square 200 by 200 picture, whose URL becomes the image field of the social
		// sign-up.
		PictureAttributes pictureAttributes = Attributes.createPictureAttributes();
		pictureAttributes.setType(PictureAttributes.PictureType.SQUARE);
		pictureAttributes.setHeight(200);
		pictureAttributes.setWidth(200);

		// Fields fetched after a Facebook login; only first name, last name, email and picture are
		// read in onProfileListener.
		final Profile.Properties properties = new Profile.Properties.Builder()
				.add( "id" )
				.add( "first_name" )
				.add( "last_name" )
				.add( "bio" )
				.add( "third_party_id" ).add( "email" )
				.add( "birthday" ).add( "gender" )
				.add( "website" ).add( "hometown" ).add(
						"link" ).add( "name" )
				.add( "picture",pictureAttributes )
				.build();

		// Last step of the Facebook flow: turns the fetched profile into a social signUp call.
		final OnProfileListener onProfileListener = new OnProfileListener() {
			@Override
			public void onComplete(Profile response) {
				String full_name = response.getFirstName() + " "
						+ response.getLastName();
				String facebookEmail = response.getEmail();
				response.getId();
				String facebookImage = response.getPicture();
				
					System.out.println("--sign up "+AppData.gcmRegId);
					// Sends an empty password, app_id "3" and signupFrom "facebook"; the device id
					// is whatever AppData.gcmRegId holds when the profile arrives.
					signUp(GetStarted.this, facebookEmail, "", "3",
							"android", "facebook", full_name, AppData.gcmRegId,facebookImage);
					
				super.onComplete(response);
			}
		};

		// Every ending except a successful login dismisses the progress dialog shown by the
		// Facebook button; on success the dialog stays up until signUp finishes.
		final OnLoginListener onLoginListener = new OnLoginListener() {
			@Override
			public void onException(Throwable throwable) {
				pd.dismiss();
				Toast.makeText(GetStarted.this, R.string.some_thing_went_wrong, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFail(String reason) {
				pd.dismiss();
				Toast.makeText(GetStarted.this, R.string.some_thing_went_wrong, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLogin(String accessToken, List<Permission> acceptedPermissions,
					List<Permission> declinedPermissions) {
				Log.i( "quraniq", "Logged in" );
				System.out.println("-- facebook onLogin pref variable true");
				// Chains the profile request; pd stays visible through it and is dismissed by
				// signUp's callbacks.
				mSimpleFacebook.getProfile( properties, onProfileListener );
				
			}

			@Override
			public void onCancel() {
				pd.dismiss();
			}
		};

		/* Sign in with existing account click event */
		tvSignin.setOnClickListener( new OnClickListener() {
			// Replaces the listener init set on tvSignin, which is why onClick's switch has no
			// tvSignin case.
			@Override
			public void onClick( View v ) {
				startActivity( new Intent( GetStarted.this,
						AlreadyAMember.class ) );
				finish();
			}
		} );

		/* Facebook login button click event */
		btnFbLogin.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick( View v ) {
				// pd is shown before login starts, and every login outcome is expected to dismiss
				// it.
				if ( checkInternetConnection.isConnectedToInternet() ) {
					pd.show();
					mSimpleFacebook.login( onLoginListener );
				} else {
					Toast.makeText( GetStarted.this,
							R.string.check_internet_connection,
							Toast.LENGTH_SHORT ).show();
				}
			}
		} );
		
		
		// Setting isFromSetting before the picker opens lets onResume show the picked local file
		// instead of the stored URL.
		ivUser.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppData.isFromSetting = true;
				startActivity(new Intent(activity, ChoosePictureDialog.class));
			}
		});
		
		
		//----------------- Registering Device id with GCM --------------
		
		if(checkInternetConnection.isConnectedToInternet())
		{
			
			// Registration runs only when online. An empty id from getRegistrationId means this
			// device is not registered yet.
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			
			final String regId = GCMRegistrar.getRegistrationId(this);
			System.out.println("--device Registered already regId: "+regId);
			AppData.gcmRegId = regId;
			
			// register does not return an id here, so this method leaves AppData.gcmRegId empty
			// and the sign-ups send an empty device_id.
			if (AppData.gcmRegId.equals("")) {
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			} else {
				if (GCMRegistrar.isRegisteredOnServer(this)) {
					
					Toast.makeText(getApplicationContext(),
							"Already registered with GCM", Toast.LENGTH_LONG)
							.show();
				}
			}
		}
		else
		{
			Toast.makeText(this, "It seems that network is not connected to your device. Please connect to network to proceed.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shared by both dialog builders; each button handler dismisses whichever dialog was built
	 * last.
	 */
	MaterialDialog materialDialog;
	/**
	 * Rationale dialog that cannot be closed by tapping outside. Its OK button makes the
	 * permission request and sets mPermissionRationaleDialogShown, which later marks the denial as
	 * a repeat.
	 */
	public void showMaterialDialogForPermissionWarning(String tittle , String content)
	{
		 materialDialog  = new MaterialDialog(this)
		.setTitle(tittle)
		.setMessage(content).setCanceledOnTouchOutside(false)
		.setPositiveButton("OK",new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					materialDialog.dismiss();
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					{
						activity.requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, PERMISSION_REQUEST_CODE);
						mPermissionRationaleDialogShown=true;
					}
					
				}
			});
		
		materialDialog.show();
	}
	
	/**
	 * Shown after a denial with "never ask again", when the system will no longer prompt. The
	 * button opens this app's details screen, where the permission can be granted by hand; the
	 * package name is fixed in the code.
	 */
	public void showMaterialDialogForPermissionGranted(String tittle , String content)
	{
		 materialDialog  = new MaterialDialog(this)
		.setTitle(tittle)
		.setMessage(content).setCanceledOnTouchOutside(false)
		.setPositiveButton("Settings",new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String packageName="com.app.quraniq";
					materialDialog.dismiss();
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			        Uri uri = Uri.parse("package:" + packageName);
			        intent.setData(uri);
			        startActivity(intent);
					
				}
			});
		
		materialDialog.show();
	}
	
	/**
	 * Granted leads back into the Google button's click path. On a denial on Android M and later,
	 * rationale and flag are combined to pick one of four cases.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
	    // A non-empty result with PERMISSION_GRANTED counts as granted; an empty grantResults
	    // array, as after a cancelled request, is handled as a denial.
	    if (requestCode == PERMISSION_REQUEST_CODE) {
	        // Received permission result for the accounts permission.
	        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	        	System.out.println("--permission granted");
	        	// Goes on with the Google sign-in that asked for the permission.
	        	btn_google.performClick();
	        } else 
	        	
	        {
	        	// -------- For Android Version M --------
	        	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
	        	{
	        		/* shouldShowRequestPermissionRationale will return false in four cases:
		        	*       1. He has previously checked the 'Never ask again' checkbox and denied the permission.
		        	*       2. The device policy prohibits the app from having that permission.
		        	*       3. The app has just been installed, and has not yet requested a permission.
		        	*       4. The user revoked the permission in device settings.
		        	*/
		        	if (shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS) && !mPermissionRationaleDialogShown) {
		        	     // User denied the permission but not yet checked "never ask again"
		        		System.out.println("--permission dialog first time");
		        	} else if (shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS) && mPermissionRationaleDialogShown) {
		            	// User not checked Never Ask Again
		            	System.out.println("--permission without Never ask again checked");  
		            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS) && mPermissionRationaleDialogShown) {
		                // User denied with never ask again ticked
		                System.out.println("--permission User has checked Never ask again during this permission request");
		                // The only denial branch with a visible effect: rationale false after our
		                // own rationale dialog means the user ticked "never ask again", so only
		                // the settings screen can grant it. The other three branches just log.
		                showMaterialDialogForPermissionGranted("Help","We need your permission for Phone to login with google");
		                
		            } else {
		                // User does not want to see the dialog again ...
		            	 System.out.println("--permission shown to user has user has previously checked Never ask again.");
		            }
	        	}
	        }
	    }
	    else
	    {
	    	// Other request codes go to the platform's default handling.
	    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    }
	}
	
	/**
	 * Overrides the 700 weight that SetFont gave the whole layout in init with the 900 weight on
	 * the buttons and headings, so it has to run after init.
	 */
	private void setFontsOnWidgets() 
	{
		/* Setting fonts to widgets */
		btn_createAccount.setTypeface( mFont900 );
		btn_google.setTypeface( mFont900 );
		btn_skip.setTypeface( mFont900 );
		btnFbLogin.setTypeface( mFont900 );
		tv_get_started_heading.setTypeface( mFont900 );
		tvPolicy.setTypeface( mFont900 );
	}

	
	
	/**
	 * Uploads the picked picture for the new user id as a multipart post. Every outcome, whether
	 * success, a bad status, a parse error or a network failure, ends by opening PickYourPlan and
	 * finishing this screen.
	 */
	public void changeProfileImg(String userId,String imagPath)
	{
		 
		 
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		params.put("user_id",userId);
		
		try {
			// If the file is missing, the trace is printed and the request still goes out with
			// only user_id.
			params.put("image", new File(imagPath));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		
		pd.setMessage("Please wait...");
		pd.show();
		
		
		// Uses the shared pd, so it is called only after the form sign-up has dismissed it.
		client.post(activity, AppData.BASE_URL_QURAN_IQ + "/updateProfileImage", AppData.getHeader(), params, null, new AsyncHttpResponseHandler(){
	    	
			@Override
	    	public void onSuccess(int statusCode, String content) {
				System.out.println("--response updateProfileImage"+content );
				
				// Cleared before parsing, so the next onResume falls back to the stored URL even
				// if the status check fails.
				AppData.imagePath="";
				AppData.isFromSetting = false;
				
				try {
					JSONObject obj = new JSONObject(content);
					
					// Compared case-sensitively here, unlike the equalsIgnoreCase check in both
					// signUp methods.
					if(obj.getString("status").equals("Success"))
					{
						// The server's new image URL replaces the one signUp stored under "image",
						// so onResume loads it next time.
						String new_image = obj.getString("profile_image");
						
						SharedPreferences.Editor editor= pref.edit();
						editor.putString("image", new_image);
						editor.commit();
						
						pd.dismiss();
						
						Toast.makeText(activity, R.string.get_started_profile_updated, Toast.LENGTH_LONG).show();
					}
					else
					{
						pd.dismiss();
						Toast.makeText(activity, R.string.some_thing_went_wrong, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					pd.dismiss();
					e.printStackTrace();
				}
				// Runs after either status branch and after a JSON error, so the user always moves
				// on once the server has answered.
				startActivity(new Intent(activity, PickYourPlan.class));
				finish();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// getBaseContext is used for the toast; navigation happens just as on success.
				pd.dismiss();
				Toast.makeText(getBaseContext(), R.string.some_thing_went_wrong, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(activity, PickYourPlan.class));
				finish();
			}

	    	});
	}
	
	@Override
	protected void onResume() 
	{
		// SimpleFacebook.getInstance is called with this activity each time the screen comes back,
		// before the image view is refreshed.
		mSimpleFacebook = SimpleFacebook.getInstance(this);
		
		// A local pick wins only while isFromSetting is set and a path exists; changeProfileImg
		// clears both after uploading.
		if (AppData.isFromSetting && (!AppData.imagePath.equals("")))
		{
			
			ivUser.setImageBitmap(BitmapFactory.decodeFile(AppData.imagePath));
		}
		else
		{
			// Loads the stored URL, with the camera icon as placeholder; an empty stored value
			// gives the placeholder.
			UrlImageViewHelper.setUrlDrawable(ivUser, pref.getString("image",""),R.drawable.cam_icon);
		}
		super.onResume();
	}
	/**
	 * Method to verify google play services on the device
	 * */
	protected boolean checkPlayServices() {
		// Returns true only for SUCCESS. A recoverable problem shows the Play services error
		// dialog, and an unrecoverable one returns false with no message. Callers use false to
		// skip sign-in.
		final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable( this );
		if ( resultCode != ConnectionResult.SUCCESS ) {
			if ( GooglePlayServicesUtil.isUserRecoverableError( resultCode ) ) {
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
						resultCode, this, 0 );
				if ( dialog != null ) {
					dialog.show();
					dialog.setOnDismissListener( new OnDismissListener() {
						@Override
						public void onDismiss( DialogInterface dialog ) {
							// SERVICE_INVALID closes the whole screen once its dialog is
							// dismissed; other recoverable codes just leave the user here.
							if ( ConnectionResult.SERVICE_INVALID == resultCode ) {
								finish();
							}
						}
					} );
				}
			}
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode,
			Intent data ) {

		// Forwarded first so the Facebook login can finish whatever request code came back.
		mSimpleFacebook.onActivityResult( requestCode, resultCode, data );

		// RC_SIGN_IN results come from the resolution that resolveSignInError started. A cancelled
		// resolution clears mSignInClicked, so the reconnect below will not open the screen again.
		if ( requestCode == RC_SIGN_IN ) {
			System.out.println("--onActivityResult called");
			if ( resultCode != RESULT_OK ) {
				mSignInClicked = false;
			}

			mIntentInProgress = false;

			// Reconnecting after a successful resolution leads to onConnected and so to the
			// profile sign-up.
			if ( !mGoogleApiClient.isConnecting() ) {
				mGoogleApiClient.connect();
			}
		}
		super.onActivityResult( requestCode, resultCode, data );
	}

	/**
	 * Social sign-up used by the Facebook and Google flows, posting with request_type "login". On
	 * success it stores the user and opens PickYourPlan. Otherwise it shows the server's msg, or a
	 * toast on network failure.
	 */
	public void signUp( final Activity ativity, final String email,
			final String password, final String app_id,
			final String loginDevice, final String signupFrom,
			final String firstName, final String deviceID , final String image) 
	{
		// Opens its own progress dialog, because the Google flow reaches here without pd showing.
		final ProgressDialog dialog = new ProgressDialog( activity );
		dialog.setMessage("Please wait...");
		dialog.show();
		
		AsyncHttpClient client = new AsyncHttpClient();
		
		RequestParams params = new RequestParams();
		params.put( "email", email );
		params.put( "password", password );
		params.put( "app_id", app_id );
		params.put( "login_device", loginDevice );
		params.put( "signup_from", signupFrom );
		params.put( "first_name", firstName );
		params.put( "device_id", deviceID );
		params.put( "image", image );
		// "login" tells the shared /signup endpoint this is a social account; the form path sends
		// "signup".
		params.put( "request_type", "login" );
		 
		System.out.println("--email "+email+" app_id: "+app_id+" login_device: "+loginDevice+" signup_from:"+signupFrom+" first_name: "+firstName+" device_id: "+deviceID+" image "+image);

		client.post( activity, AppData.BASE_URL_QURAN_IQ + "/signup", AppData.getHeader(), params, null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess( int statusCode, String content ) {

						Log.i( "--response signup", content );
						
						try {
							JSONObject mainJson = new JSONObject(content);
							
							String status = mainJson.getString("status");
							System.out.println("--My Status--" + status);

							// Any status other than "success", compared ignoring case, goes to the
							// error dialog with the server's msg.
							if (status.equalsIgnoreCase("Success")) 
							{
								// JSONObject.getString throws when a key is missing. So every
								// userData key read here is required: a missing one jumps to the
								// catch, dismisses both dialogs, and leaves preferences and
								// navigation untouched.
								JSONObject user = mainJson
										.getJSONObject("userData");
								String id = user.getString("_id");
								String fullName = user.getString("first_name");
								String birthday = user.getString("Birthday");
								String email = user.getString("email");
								String password = user.getString("password");
								String appId = user.getString("app_id");
								String created = user.getString("created");
								String modified = user.getString("modified");
								String createdBy = user.getString("createdBy");
								String type = user.getString("type");
								String userStatus = user.getString("status");
								String loginDevice = user
										.getString("login_device");
								String signupFrom = user
										.getString("signup_from");
								String deviceId = user.getString("device_id");

								String image = user.getString("image");
								// Defaults for the two optional keys; without them the stored
								// values are "" and "0".
								String is_shared = "";
								String amount = "0";
								if (user.has("is_shared"))
									is_shared = user.getString("is_shared");
								
								if (user.has("amount"))
									amount = user.getString("amount");

								// Everything is written in one commit. "isFrom" becomes "social",
								// and "feedback" is reset to "0" for this account.
								SharedPreferences.Editor editor = pref.edit();
								editor.putBoolean("isLogin", true);
								editor.putString("isFrom", "social");
								editor.putString("id", id);
								editor.putString("first_name", fullName);
								editor.putString("email", email);
								editor.putString("birthday", birthday);
								editor.putString("password", password);
								editor.putString("appId", appId);
								editor.putString("created", created);
								editor.putString("modified", modified);
								editor.putString("createdBy", createdBy);
								editor.putString("type", type);
								editor.putString("userstatus", userStatus);
								editor.putString("loginDevice", loginDevice);
								editor.putString("signupFrom", signupFrom);
								editor.putString("deviceId", deviceId);
								editor.putString("image", image);
								editor.putString("is_shared", is_shared+"");
								editor.putString("amount", amount+"");
								editor.putString("feedback", "0");
								// Two device keys are kept: "deviceId" from the server reply and
								// "device_id" from the argument, where a null argument is stored
								// as "null" by the concatenation.
								editor.putString("device_id", ""+deviceID);
								editor.commit();

								// pd is showing only in the Facebook flow, so both dialogs are
								// checked before dismissing.
								if ( pd.isShowing() )
									pd.dismiss();
								if ( dialog.isShowing() )
									dialog.dismiss();

								startActivity(new Intent(GetStarted.this,
										PickYourPlan.class));
								finish();
								
							}
							else
							{
								// A server-side refusal keeps the user on this screen with the
								// returned msg.
								pd.dismiss();
								dialog.dismiss();
								new MyDialog( activity, getResources().getString(R.string.get_started_error),
										"" + mainJson.getString("msg")).show();
							}
						} catch (JSONException e) {
							// A reply that is not valid JSON, or lacks a required key, only clears
							// the dialogs.
							pd.dismiss();
							dialog.dismiss();
							e.printStackTrace();
						}
						
					}

					@Override
					public void onFailure( Throwable error, String content ) {
						// Network failure toasts through the caller's activity.
						pd.dismiss();
						dialog.dismiss();
						Toast.makeText(ativity, R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();
					}

				} );
	}

		/**
		 * email1 and email2 mirror the email and retype-email fields; the focus listener and text
		 * watcher in init keep them current for checkEmail.
		 */
		String name;
		String email1, email2;
		String confirmPass;
		String pass;

	/**
	 * Method to initialize xml
	 */
	private void init() {
		// Set first because the listeners and the network callbacks use activity as their context.
		activity = this;
		// Private preferences file shared by both sign-up paths, the picture upload, the skip
		// button and onResume.
		pref = getSharedPreferences( "QuranIQ_pre", MODE_PRIVATE );
		checkInternetConnection = new CheckInternetConnection( this );
		btnFbLogin = (Button) findViewById( R.id.btnFbLogin );
		btn_google = (Button) findViewById( R.id.btnGooglelogin );
		mFont700 = Typeface.createFromAsset( getAssets(),
				"MuseoSans_700.otf" );
		mFont900 = Typeface.createFromAsset( getAssets(),
				"MuseoSans_900.otf" );
		// Applies the 700 weight to every view under the root layout; setFontsOnWidgets later
		// overrides some of them.
		new SetFont().setFont( (RelativeLayout) findViewById( R.id.root ),
				mFont700 );

		ivBack = (ImageView) findViewById( R.id.btn_back );
		ivBack.setOnClickListener(this);
		btn_skip = (Button) findViewById( R.id.btn_skip );
		et_username = (EditText) findViewById(R.id.et_username);
		et_email = (EditText) findViewById(R.id.et_email);
		et_emailConfirm = (EditText) findViewById(R.id.et_emailConfirm);
		et_password = (EditText) findViewById(R.id.et_password);
		et_phone_no = (EditText) findViewById(R.id.et_phone_no);
		ivUser = (CircleImageView) findViewById(R.id.ivUser);
		tv_get_started_heading = (TextView) findViewById(R.id.tv_get_started_heading);

		btn_skip.setOnClickListener( this );
		ivUser = (CircleImageView) findViewById(R.id.ivUser);

		lay1 = (LinearLayout) findViewById(R.id.lay1);
		lay2 = (LinearLayout) findViewById(R.id.lay2);
		lay3 = (LinearLayout) findViewById(R.id.lay3);
		lay4 = (LinearLayout) findViewById(R.id.lay4);
		btn_createAccount = (Button) findViewById(R.id.btn_createAccount);
		btn_createAccount.setOnClickListener(this);
		tvValidation = (TextView) findViewById(R.id.tvValidation);
		tvSignin = (TextView) findViewById( R.id.tvSignin );
		// Replaced by the anonymous listener in onCreate, which runs after init.
		tvSignin.setOnClickListener(this);
		tvPolicy = (TextView) findViewById( R.id.tvPolicy2 );
		tvPolicy.setOnClickListener(this);
		
		// The code field opens the country picker on click instead of being typed into.
		et_phone_code = (EditText) findViewById(R.id.et_phone_code);
		et_phone_code.setOnClickListener(this);
		
		// disabling copy paste begin	
			et_email.setLongClickable(false);
			// Long-press is turned off on both email fields, and their copy and paste menus are
			// blocked below, so the retype field has to be typed by hand.
			et_emailConfirm.setLongClickable(false);
			
		// Before Honeycomb an empty context-menu listener adds no items; from Honeycomb on, the
		// selection action mode is refused instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {//android version less than 3.0
			et_email.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

				@Override
				public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {

				}
			});
		} else {//android version 3.0 and above
			// Returning false from onCreateActionMode cancels the selection mode, so no cut, copy
			// or paste bar appears.
			et_email.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {return false;}
				public void onDestroyActionMode(ActionMode mode) {}
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {return false;}
				public boolean onActionItemClicked(ActionMode mode, MenuItem item) {return false;}
			});
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {//android version less than 3.0
			et_emailConfirm.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

				@Override
				public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {

				}
			});
		} else {//android version 3.0 and above
			et_emailConfirm.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {return false;}
				public void onDestroyActionMode(ActionMode mode) {}
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {return false;}
				public boolean onActionItemClicked(ActionMode mode, MenuItem item) {return false;}
			});
		}
		
		// Checks the email only when focus leaves the field, setting isValidEmail and showing the
		// message both under the form and on the field.
		et_email.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				email1 = et_email.getText().toString();
				if(!hasFocus) {
	    				
	    				if(email1.length() > 0)
	    				{
	    					Pattern pattern;
	    					Matcher matcher;
	    					String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	    					pattern = Pattern.compile(EMAIL_PATTERN);
	    	        		matcher = pattern.matcher(email1);
	    					
	    					if(matcher.matches())
	    					{
	    						tvValidation.setText("");
	    						tvValidation.setVisibility(View.GONE);
	    						isValidEmail = true;
	    					}
	    	        		else
	    					{
	    	        			isValidEmail = false;
	    	        			tvValidation.setVisibility(View.VISIBLE);
	    	        			tvValidation.setText("Your Email Should b in form of \"abc@xyz.com\" ");
	    	        			et_email.setError("Your Email Should b in form of \"abc@xyz.com\" ");
	    					}
	    				}
	    				else
	    				{
	    					isValidEmail = false;
	    					tvValidation.setVisibility(View.VISIBLE);
	    					tvValidation.setText("Email can not be empty");
	    					et_email.setError("Email can not be empty");
	    				}
	    			}
			}
		});
		// Refreshes both mirrored strings on every edit of the first email field; edits to the
		// retype field alone do not update email2.
		et_email.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				email2 = et_emailConfirm.getText().toString();
				email1 = et_email.getText().toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	
	}
	/**
	 * Set by checkEmail: true only when both emails are non-empty and equal.
	 */
	boolean emailFlag = false;
	/**
	 * Set by the focus listener; true only after a non-empty email matched the pattern.
	 */
	boolean isValidEmail = false;
	private void checkEmail()
	{
		if(email1.length() > 0 && email2.length() > 0)
		{
			if(email1.equals(email2))
			{
				emailFlag = true;
				tvValidation.setVisibility(View.VISIBLE);
				tvValidation.setText("Email matched");
				tvValidation.setTextColor(getResources().getColor(R.color.light_green));
			}
			else
			{
				emailFlag = false;
				tvValidation.setVisibility(View.VISIBLE);
				tvValidation.setText("Email does not match");
				tvValidation.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
			}
		}
		else
		{
			emailFlag = false;
			tvValidation.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
			tvValidation.setText("Email / Retype email can not be empty");
		}
		
		
	}
	private EditText et_phone_code;
	@Override
	public void onClick(View v) {
		// Handles the views wired with this in init; the Google, Facebook, sign-in and picture
		// widgets have their own listeners.
		switch (v.getId()) {
			
			case R.id.btn_back:
				onBackPressed();
				break;
			
			case R.id.et_phone_code:
				initdialog();
				break;
				
			case R.id.btn_createAccount:

				final String uname;
				final String mail;
				final String password;
				String country_code;
				String phone;
				
				uname = et_username.getText().toString();
				mail = et_email.getText().toString();
				et_emailConfirm.getText().toString();
				password = et_password.getText().toString();
				country_code = et_phone_code.getText().toString();
				phone = et_phone_no.getText().toString();
				
				
				// checking all Fields entered or not
				if (uname.isEmpty()) { 
					// Only the first empty field in the order username, email, password is pulsed,
					// for 1000 ms. The retype email and phone are not required here.
					new CustomAnimations().pulseAnimate(lay1, 1000, et_username);
				} else if ( mail.isEmpty() ) {
					new CustomAnimations().pulseAnimate(lay2, 1000, et_email);
				}
				
				else if ( password.isEmpty() ) {
					new CustomAnimations().pulseAnimate(lay4, 1000, et_password);
				}

				// Checking for email is valid or not
				else if ( !AppData.isValidEmail(mail) ) {
					// Runs only after all three required fields are filled, using
					// AppData.isValidEmail rather than the focus listener's pattern.
					new MyDialog( this, "Invalid Email",
							"Email address is not valid. Please enter valid email address" )
							.show();
				}
				
				
				
				else { // All Fields are correct
					
					// Form sign-up with app_id "3", empty signupFrom and image, and the country
					// code and phone as typed, which may be empty.
					signUp(mail, password, "3", "android", "", uname, AppData.gcmRegId, "",country_code,phone);
				}

				break;
			// Skipping stores no login, only "isFrom" as "skipSection" and a zero amount, before
			// moving on to PickYourPlan.
			case R.id.btn_skip:
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("isFrom", "skipSection");
				editor.putString("amount", "0");
				editor.commit();
				startActivity(new Intent(this, PickYourPlan.class));
				finish();
				break;
				
			case R.id.tvPolicy2:
				startActivity(new Intent(this, PrivacyPolicy.class));
				break;	
		}
	}

	@Override
	public void onBackPressed() {
		// super finishes this screen first, then the reverse slide runs and the choice screen
		// opens again.
		super.onBackPressed();
		overridePendingTransition(R.anim.in_left, R.anim.out_right);
		startActivity(new Intent(this, AskSigninOrLogin.class));
	}
	
	/**
	 * Sign Up method
	 */
	private void signUp( String email, String password, String app_id,
			String loginDevice, String signupFrom,
			String firstName, final String deviceID , String image , String country_code , String phone ) 
	{
			
			// Form sign-up posting request_type "signup". On success it stores the user, marks
			// AppData.isLogin, and either uploads a picked picture or goes straight to
			// PickYourPlan.
			AsyncHttpClient client = new AsyncHttpClient();
			// 60000 ms, so a slow server gets a full minute before onFailure runs.
			client.setTimeout(60000);
			RequestParams params = new RequestParams();
			params.put( "email", email );
			params.put( "password", password );
			params.put( "app_id", app_id );
			params.put( "login_device", loginDevice );
			params.put( "signup_from", signupFrom );
			params.put( "first_name", firstName );
			params.put( "device_id", deviceID );
			params.put( "image", image );
			params.put("country_code",country_code);
			params.put("phone",phone);
			params.put( "request_type", "signup" );
			 
			pd.show();
			
			client.post( activity, AppData.BASE_URL_QURAN_IQ + "/signup", AppData.getHeader(), params, null,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess( int statusCode, String content ) 
						{
							// Dismissed as soon as any reply arrives, so changeProfileImg can
							// reuse the same dialog.
							pd.dismiss();
							
							System.out.println( "--responce signup"+content);
							
							try {
								JSONObject mainJson = new JSONObject(content);
								
								String status = mainJson.getString("status");
								System.out.println("--My Status--" + status);

								if (status.equalsIgnoreCase("Success")) 
								{
									// Like the social path, every key read here is required, now
									// including phone and country_code. A missing key ends in the
									// catch, which only prints the trace and leaves the user on
									// this screen.
									JSONObject user = mainJson
											.getJSONObject("userData");
									String id = user.getString("_id");
									String fullName = user.getString("first_name");
									String birthday = user.getString("Birthday");
									String email = user.getString("email");
									String password = user.getString("password");
									String appId = user.getString("app_id");
									String created = user.getString("created");
									String modified = user.getString("modified");
									String createdBy = user.getString("createdBy");
									String type = user.getString("type");
									String userStatus = user.getString("status");
									String loginDevice = user
											.getString("login_device");
									String signupFrom = user
											.getString("signup_from");
									String deviceId = user.getString("device_id");

									String image = user.getString("image");
									
									String phone = user.getString("phone");
									user.getString("country_code");

									SharedPreferences.Editor editor = pref.edit();
									editor.putBoolean("isLogin", true);
									// "isFrom" is stored as "social" for form sign-ups too.
									editor.putString("isFrom", "social");
									editor.putString("id", id);
									editor.putString("first_name", fullName);
									editor.putString("email", email);
									editor.putString("birthday", birthday);
									editor.putString("password", password);
									editor.putString("appId", appId);
									editor.putString("created", created);
									editor.putString("modified", modified);
									editor.putString("createdBy", createdBy);
									editor.putString("type", type);
									editor.putString("userstatus", userStatus);
									editor.putString("loginDevice", loginDevice);
									editor.putString("signupFrom", signupFrom);
									editor.putString("deviceId", deviceId);
									editor.putString("image", image);
									editor.putString("phone_number",phone);
									editor.putString("amount", "0");
									editor.putString("feedback", "0");
									editor.putString("device_id", ""+deviceID);
									editor.commit();

									pd.dismiss();
									
									// Set before the branch below, so it holds even if the picture
									// upload later fails.
									AppData.isLogin = true;
									
									// A picture picked here is uploaded first; the upload goes on to PickYourPlan.
									if (!AppData.imagePath.equals("")) {
										// The return leaves navigation to changeProfileImg, which
										// opens PickYourPlan whatever the upload result.
										changeProfileImg(id, AppData.imagePath);
										return;
									}
									startActivity(new Intent(activity,
											PickYourPlan.class));
									finish();
									
								}
								else
								{
									// A refused sign-up, such as one whose details the server
									// rejects, keeps the form filled and shows the server's msg.
									String msg = mainJson.getString("msg");
									new MyDialog( activity, getResources().getString(R.string.get_started_incorrect_account_details),
											"" + msg).show();
									
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}

						@Override
						@Deprecated
						public void onFailure( Throwable error, String content ) {
							// pd is dismissed before the generic error dialog, so the form can be
							// sent again.
							pd.dismiss();
							
							new MyDialog( activity, getResources().getString(R.string.get_started_error),
									getResources().getString(R.string.some_thing_went_wrong))
									.show();
						}

					} );
		}

	// ****************************************************************
	// Google Login methods
	// ****************************************************************

	@Override
	public void onConnected( Bundle connectionHint ) {
		// Every successful connection leads straight into a social sign-up, including the one
		// started by onStart when a Google account was already chosen.
		getProfileInformation();
	}

	@Override
	public void onConnectionSuspended( int cause ) {
	}

	@Override
	public void onConnectionFailed( ConnectionResult result ) {

		// Without a resolution only the Play services error dialog is shown. With one, the result
		// is kept, but acted on only after a button press and when no resolution is already open.
		if ( !result.hasResolution() ) {
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog( result.getErrorCode(), this,
					0 );
			if ( dialog != null ) {
				dialog.show();
			}
		} else {
			if ( !mIntentInProgress ) {
				mConnectionResult = result;

				if ( mSignInClicked ) {
					resolveSignInError();
				}
			}
		}
	}

	/**
	 * Method to resolve any signin errors
	 * */
	private void resolveSignInError() {
		System.out.println("--resolveSignInError called");
		// Does nothing until onConnectionFailed has stored a result that can be resolved.
		if ( mConnectionResult != null && mConnectionResult.hasResolution() ) {
			try {
				System.out.println("--resolveSignInError inside if");
				mIntentInProgress = true;
				// Opens the account chooser or consent screen; its answer returns to
				// onActivityResult under RC_SIGN_IN.
				mConnectionResult.startResolutionForResult( this, RC_SIGN_IN );
			} catch ( SendIntentException e ) {
				// If the resolution cannot be sent, the client connects again, which can lead to a
				// fresh onConnectionFailed.
				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}
		}
	}

	/**
	 * Sign-in into google
	 * */
	private void signInWithGplus() {
		// Ignored while a connection attempt is still running. Otherwise it connects and flags the
		// press, then resolves any failure already stored from the onStart connect.
		if ( !mGoogleApiClient.isConnecting() ) {
			mGoogleApiClient.connect();
			mSignInClicked = true;
			resolveSignInError();
		}
	}

	/**
	 * Sign-out from google
	 * */
	private void signOutFromGplus() {
		// Clears the default account and reconnects, so the next connect asks for an account
		// again.
		if ( mGoogleApiClient.isConnected() ) {
			Plus.AccountApi.clearDefaultAccount( mGoogleApiClient );
			mGoogleApiClient.disconnect();
			mGoogleApiClient.connect();
		}
	}

	/**
	 * Revoking access from google
	 * */
	private void revokeGplusAccess() {
		// Clears the default account and revokes access. The client reconnects once the revoke
		// result arrives.
		if ( mGoogleApiClient.isConnected() ) {
			Plus.AccountApi.clearDefaultAccount( mGoogleApiClient );
			Plus.AccountApi.revokeAccessAndDisconnect( mGoogleApiClient )
					.setResultCallback( new ResultCallback<Status>() {
						@Override
						public void onResult( Status status ) {
							Log.e( "google log", "User access revoked!" );
							mGoogleApiClient.connect();
						}
					} );
		}
	}

	/**
	 * Fetching user's information name, email, profile,pic etc in login with
	 * google
	 * */
	private void getProfileInformation() {
		try {
			// Does nothing when no current person is available. Any exception from the profile
			// calls is caught and printed, so no sign-up happens then.
			if ( Plus.PeopleApi.getCurrentPerson( mGoogleApiClient ) != null ) {
				Person currentPerson = Plus.PeopleApi
						.getCurrentPerson( mGoogleApiClient );
				String personName = currentPerson.getDisplayName();
				String personPhotoUrl = currentPerson.getImage().getUrl();
				String personGooglePlusProfile = currentPerson.getUrl();
				// The email comes from the signed-in account name, not from the person profile.
				String email = Plus.AccountApi.getAccountName( mGoogleApiClient );

				Log.i( "google login", "Name: " + personName
						+ ", plusProfile: " + personGooglePlusProfile
						+ ", email: " + email + ", Image: " + personPhotoUrl );

				// replace the last two characters of the photo url (its size value) with PROFILE_PIC_SIZE
				personPhotoUrl = personPhotoUrl.substring( 0,
						personPhotoUrl.length() - 2 ) + PROFILE_PIC_SIZE;
				
				// The profile values are already copied into locals, so access is revoked before
				// the sign-up request goes out.
				revokeGplusAccess();
				
				System.out.println("--sign up "+AppData.gcmRegId);
				// Social sign-up with signupFrom "google+", an empty password and the resized
				// photo URL.
				signUp(this, email, "", "3",
						"android", "google+", personName, AppData.gcmRegId,personPhotoUrl);
			}

		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Connecting early lets a failure with a resolution be stored before the button is
		// pressed; offline starts skip it.
		if ( checkInternetConnection.isConnectedToInternet() ) {
			mGoogleApiClient.connect();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Disconnects only a connected client; a connection still in progress is left alone.
		if ( mGoogleApiClient.isConnected() ) {
			mGoogleApiClient.disconnect();
		}
	}
	
	
	//To set-up Contry code
	
		public void initdialog() {
			// A new dialog and adapter are built on every tap of the code field, so a filter typed
			// earlier does not carry over.
			dialogContryList = new Dialog(this);
			dialogContryList.setContentView(R.layout.dialog_contry_list);
			dialogContryList.setTitle("Select your contry code");

			// Loaded fresh each time from AppData and kept in the field that the click handler
			// reads.
			contrycodeBeans = AppData.loadContCodes(GetStarted.this);

			ListView lvcontries = (ListView) dialogContryList
					.findViewById(R.id.lvContries);

			EditText etFilter = (EditText) dialogContryList
					.findViewById(R.id.etFilter);

			final DialCountriesAdapter adapter = new DialCountriesAdapter(
					GetStarted.this, contrycodeBeans);

			lvcontries.setAdapter(adapter);
			lvcontries.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The clicked row's position indexes the full contrycodeBeans list, and its
					// code fills et_phone_code.
					String contCode = contrycodeBeans.get(position).getContryCode();
					et_phone_code.setText(contCode);
					dialogContryList.dismiss();

				}
			});

			dialogContryList.show();
			etFilter.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// Each change passes the whole filter text to the adapter, turned into a
					// String by the "" + concatenation.
					adapter.filter("" + s);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		}
	
}
