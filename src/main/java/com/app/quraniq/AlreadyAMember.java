/*
 * Signs a user in by one of three routes: an email and password posted to the server's "/login"
 * endpoint, a Facebook login whose profile is posted to "/signup", or a Google+ connection whose
 * person data is posted to the same "/signup" endpoint. A success reply from either endpoint is
 * copied field by field into the "QuranIQ_pre" shared preferences, sets AppData.isLogin and opens
 * PickYourPlan. onCreate builds the widgets, the progress dialog, the Google API client and the
 * Facebook configuration, and starts GCM registration. onStart and onStop connect and disconnect
 * the Google client, and onResume fetches the Facebook instance that onActivityResult feeds. On
 * Android M and later the Google route first passes a GET_ACCOUNTS runtime permission check.
 */
package com.app.quraniq;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.quraniq.animation.CustomAnimations;
import com.app.quraniq.util.AppData;
import com.app.quraniq.util.CheckInternetConnection;
import com.app.quraniq.util.CustomToast1;
import com.app.quraniq.util.MyDialog;
import com.app.quraniq.util.SetFont;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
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

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.apache.http.Header;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.auth.BasicScheme;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back arrow and the sign-in button, and as the connection
 * and failure callback target of its GoogleApiClient.
 */
public class AlreadyAMember extends Activity implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Holds whichever permission dialog was built last; each show method replaces it, and its
     * positive button dismisses that latest instance.
     */
    MaterialDialog materialDialog;
    /**
     * Set once the user presses OK on the rationale dialog; onRequestPermissionsResult combines it
     * with shouldShowRequestPermissionRationale to tell the kinds of denial apart.
     */
    boolean mPermissionRationaleDialogShown = false;
    /**
     * Tags the GET_ACCOUNTS request so onRequestPermissionsResult handles only its own result and
     * passes others to the superclass.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Request code for the Google sign-in resolution activity; onActivityResult matches results
     * against this value to restart the connection.
     */
    private static final int RC_SIGN_IN = 0;
    private LinearLayout lay1, lay2;
    private EditText et_Email, et_Password;
    private TextView tv_forgetPassword, tvValidation, tv_already_member_heading;
    private Button btn_facebook, btn_signin, btn_google;
    private ImageView ivBack;
    private String email, password;
    private SharedPreferences sharedpre;
    private ProgressDialog pd;
    /**
     * Appended to the Google photo URL after its last two characters are cut off, so the server
     * receives a 400-pixel image address.
     */
    private static final int PROFILE_PIC_SIZE = 400;
    /**
     * The last failure that offers a resolution; resolveSignInError starts it when the user has
     * asked to sign in.
     */
    private ConnectionResult mConnectionResult;
    private GoogleApiClient mGoogleApiClient;
    /**
     * True while the resolution activity is on screen, so onConnectionFailed neither overwrites
     * mConnectionResult nor launches a second resolution.
     */
    private boolean mIntentInProgress;
    /**
     * Marks that the user pressed the Google button; onConnectionFailed starts resolution only
     * while this is true, and a cancelled resolution clears it.
     */
    private boolean mSignInClicked;
    /**
     * Fetched in onResume, so it is null until the first resume; the Facebook button and
     * onActivityResult both depend on it.
     */
    private SimpleFacebook mSimpleFacebook;
    String name, email1, email2, pass, confirmPass;
    private Activity activity;
    private CheckInternetConnection checkInternetConnection;
    private Typeface mFaces700, mFaces900;
    boolean emailFlag = false;
    /**
     * Result of the last focus-loss check of the email field: true only when the text matched the
     * email pattern.
     */
    boolean isValidEmail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: init must run before setFontsOnWidgets, changeEditTextHintSize and
        // the MyDialog call, because it assigns the views and the activity field they read.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_amember);
        overridePendingTransition(R.anim.in_right, R.anim.out_left);
        AppData.changeStatusBar(this);
        init();
        setFontsOnWidgets();
        changeEditTextHintSize();
        // One-shot flag set by the account-creation flow; it is cleared before the congratulation
        // dialog is shown, so the dialog appears once per account creation.
        if (AppData.isAccountCreated) {
            AppData.isAccountCreated = false;
            new MyDialog(activity, getResources().getString(R.string.already_member_congratulation), getResources().getString(R.string.already_member_account_created_successfully)).show();
        }
        // The themed constructor exists from Honeycomb on. Whichever constructor is used, the
        // resulting pd is shared by the email sign-in, the Facebook login and the social signUp
        // callbacks, which all dismiss it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            pd = new ProgressDialog(AlreadyAMember.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pd.setCanceledOnTouchOutside(false);
        } else {
            pd = new ProgressDialog(AlreadyAMember.this);
            pd.setCanceledOnTouchOutside(false);
        }
        pd.setMessage("Loading...");
        pd.setCanceledOnTouchOutside(false);

        // Logs the Base64 SHA digest of each signing certificate so it can be registered with
        // Facebook.
        printKeyhash();

        // Only builds the client; the connection itself is started in onStart and in
        // signInWithGplus.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN).build();
        btn_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Below Android M, GET_ACCOUNTS is granted at install time, so sign-in starts at
                // once. From M onward a missing grant leads either to the rationale dialog or to a
                // direct request whose outcome arrives in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (activity.checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                        // True after an earlier plain denial; the dialog explains the need, and
                        // its OK button repeats the request.
                        if (activity.shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS)) {
                            showMaterialDialogForPermissionWarning("Permission Required!", "Quran IQ needs your phone permission to get login into the app");
                            System.out.println("--permission ration true");
                        } else {
                            activity.requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, PERMISSION_REQUEST_CODE);
                        }
                    } else {
                        signInWithGplus();
                    }
                } else {
                    signInWithGplus();
                }


            }
        });
        // Facebook login asks for the email permission, needed to fill the signUp email, and for
        // publishing.
        Permission[] permissions = new Permission[]{Permission.EMAIL, Permission.PUBLISH_ACTION};

        SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder().setAppId(getString(R.string.facebook_appid)).setNamespace("quraniq").setPermissions(permissions).build();
        SimpleFacebook.setConfiguration(configuration);
        // Requests a square 200x200 profile picture; its URL becomes the image field sent to
        // signup.
        PictureAttributes pictureAttributes = Attributes.createPictureAttributes();
        pictureAttributes.setType(PictureAttributes.PictureType.SQUARE);
        pictureAttributes.setHeight(200);
        pictureAttributes.setWidth(200);
        final Profile.Properties properties = new Profile.Properties.Builder().add("id").add("first_name").add("last_name").add("bio").add("third_party_id").add("email").add("birthday").add("gender").add("website").add("hometown").add("link").add("name").add("picture", pictureAttributes).build();

        // Receives the Facebook profile and forwards it to signUp as a Facebook account: app id
        // "3", empty password, first and last name joined by a space, and the current GCM id as
        // device id.
        final OnProfileListener onProfileListener = new OnProfileListener() {
            @Override
            public void onComplete(Profile response) {
                String name = response.getFirstName() + " " + response.getLastName();
                String email = response.getEmail();
                response.getId();
                String image = response.getPicture();

                signUp(AlreadyAMember.this, email, "", "3", "android", "facebook", name, AppData.gcmRegId, image);
                super.onComplete(response);
            }
        };

        // The listener chain runs login, then a profile fetch with the properties above, then
        // signUp. The success path leaves pd open for signUp to dismiss, while cancel, fail and
        // exception dismiss it here.
        final OnLoginListener onLoginListener = new OnLoginListener() {
            @Override
            public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {
                Log.i("quraniq", "Logged in");
                System.out.println("-- facebook onLogin pref variable true");

                mSimpleFacebook.getProfile(properties, onProfileListener);
            }

            @Override
            public void onCancel() {
                pd.dismiss();
            }

            @Override
            public void onFail(String reason) {
                pd.dismiss();
                Toast.makeText(AlreadyAMember.this, R.string.some_thing_went_wrong, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable throwable) {
                pd.dismiss();
                Toast.makeText(AlreadyAMember.this, R.string.some_thing_went_wrong, Toast.LENGTH_SHORT).show();
            }
        };

        // when user click on button login with Facebook
        btn_facebook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (checkInternetConnection.isConnectedToInternet()) {
                    // The progress dialog is shown before login and stays up until a listener or
                    // the signUp callbacks dismiss it.
                    pd.show();
                    mSimpleFacebook.login(onLoginListener);
                } else {
                    Toast.makeText(AlreadyAMember.this, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // GCM setup runs only when online. checkDevice and checkManifest verify the device and
        // manifest before the stored registration id is read into AppData.gcmRegId, which later
        // travels with sign-in and signup requests.
        if (checkInternetConnection.isConnectedToInternet()) {
            GCMRegistrar.checkDevice(AlreadyAMember.this);
            GCMRegistrar.checkManifest(AlreadyAMember.this);

            final String regId = GCMRegistrar.getRegistrationId(AlreadyAMember.this);
            System.out.println("--device Registered already regId: " + regId);

            AppData.gcmRegId = regId;
            System.out.println("---mydevice " + AppData.gcmRegId);
            System.out.println("--my msg" + AppData.gcmMessage);

            // An empty id means no registration is stored, so a registration request is started.
            // Otherwise the only effect is a toast when the library reports the id as known to the
            // server.
            if (AppData.gcmRegId.equals("")) {
                GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
            } else {
                if (GCMRegistrar.isRegisteredOnServer(this)) {
                    Toast.makeText(getApplicationContext(), "Already registered with GCM", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(this, "It seems that network is not connected to your device. Please connect to network to proceed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rationale dialog for GET_ACCOUNTS. Touching outside does not close it, and OK repeats the
     * permission request and sets mPermissionRationaleDialogShown so the next denial can be
     * classified.
     */
    public void showMaterialDialogForPermissionWarning(String tittle, String content) {


        materialDialog = new MaterialDialog(this)
                .setTitle(tittle)
                .setMessage(content)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            activity.requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, PERMISSION_REQUEST_CODE);
                            mPermissionRationaleDialogShown = true;
                        }


                    }
                });


        materialDialog.show();
    }

    /**
     * Shown after a "Never ask again" denial, when the system will no longer prompt. Its button
     * opens this app's details page in system settings, where the permission can be granted by
     * hand.
     */
    public void showMaterialDialogForPermissionGranted(String tittle, String content) {


        materialDialog = new MaterialDialog(this)
                .setTitle(tittle)
                .setMessage(content)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("Settings", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                        // Matches the package name used by printKeyhash; the "package:" URI tells
                        // the settings screen which app's details to open.
                        final String appPackageName = "com.app.quraniq";

                        Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + appPackageName);
                        intent.setData(uri);
                        startActivity(intent);


                    }
                });
        materialDialog.show();
    }

    /**
     * A grant resumes the Google sign-in right away. A denial on M and later is sorted by two
     * booleans: whether the system would still show a rationale, and whether our rationale dialog
     * has been shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Check if the only required permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("--permission granted");
                // Goes on with the Google sign-in that asked for the permission.
                signInWithGplus();

            } else {
                // Permission has not been granted

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                    // Only the third case, where no rationale is due but our dialog was already
                    // shown (the user ticked "Never ask again" after seeing it), leads to the
                    // settings dialog; the other three cases only log.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS) && !mPermissionRationaleDialogShown) {
                        // Permission request was denied before the rationale dialog was shown
                        System.out.println("--permission dialog first time");
                    } else if (shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS) && mPermissionRationaleDialogShown)

                    {// Permission request was denied without "Never ask again" checked
                        System.out.println("--permission without Never ask again checked");

                    } else if (!shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS) && mPermissionRationaleDialogShown) {
                        // Permission request was denied with "Never ask again" checked
                        // Show user dialog which takes them to the App settings screen to give permission
                        System.out.println("--permission User has checked Never ask again during this permission request");
                        showMaterialDialogForPermissionGranted("Help", "We need your permission for Phone to login with google");

                    } else {
                        // User has previously checked "Never ask again" and the rationale dialog was not shown
                        System.out.println("--permission shown to user has user has previously checked Never ask again.");
                    }

                }


            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * set all Fonts on widgets
     */
    private void setFontsOnWidgets() {
        // Runs after init so the fields are assigned; it overrides the weight-700 face applied to
        // the whole layout with the weight-900 face for the heading and the three buttons.
        et_Email.setTypeface(mFaces700);
        et_Password.setTypeface(mFaces700);
        tv_forgetPassword.setTypeface(mFaces700);
        tv_already_member_heading.setTypeface(mFaces900);
        btn_signin.setTypeface(mFaces900);
        btn_facebook.setTypeface(mFaces900);
        btn_google.setTypeface(mFaces900);
    }

    /**
     * Change Size of the EditText hint
     */
    private void changeEditTextHintSize() {
        // Both hints must be set in the layout, since getHint() is converted to a String here.
        // Each hint is wrapped in a span that draws it at 90% of the field's text size, for its
        // full length.
        String strHint1 = et_Email.getHint().toString();
        String strHint2 = et_Password.getHint().toString();

        SpannableString span = new SpannableString(strHint1);
        span.setSpan(new RelativeSizeSpan(0.9f), 0, strHint1.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_Email.setHint(span);

        span = new SpannableString(strHint2);
        span.setSpan(new RelativeSizeSpan(0.9f), 0, strHint2.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_Password.setHint(span);
    }

    @Override
    protected void onResume() {
        // The instance is taken before super.onResume and again on every resume, so login and
        // onActivityResult always use one bound to this activity.
        mSimpleFacebook = SimpleFacebook.getInstance(this);
        super.onResume();
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    protected boolean checkPlayServices() {
        // Returns true only when Play services report SUCCESS. For a recoverable error it shows
        // the system dialog and still returns false; if the error was SERVICE_INVALID, dismissing
        // that dialog finishes the activity.
        final int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                final Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
                        resultCode, this, 0);
                if (dialog != null) {
                    dialog.show();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // resultCode is final so this listener can read it after
                            // checkPlayServices has returned.
                            if (ConnectionResult.SERVICE_INVALID == resultCode) {
                                finish();
                            }
                        }
                    });
                }
            } else {
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Every result goes to the Facebook library first, since its login activity returns here
        // too; only RC_SIGN_IN results go on to the Google handling.
        mSimpleFacebook.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == RC_SIGN_IN) {
            System.out.println("--onActivityResult called");
            // A cancelled or failed resolution clears mSignInClicked, so the next connection
            // failure is stored but not resolved again without another button press.
            if (resultCode != RESULT_OK) {
                mSignInClicked = false;
            }

            mIntentInProgress = false;

            // Clearing mIntentInProgress and reconnecting lets the client try again with the
            // account chosen in the resolution activity.
            if (!mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /******** init initialization here ******/
    private void init() {
        // Besides looking up the views, init assigns the activity field and the two typefaces that
        // later onCreate steps and click handlers read.
        checkInternetConnection = new CheckInternetConnection(AlreadyAMember.this);
        sharedpre = getSharedPreferences("QuranIQ_pre", MODE_PRIVATE);
        ivBack = (ImageView) findViewById(R.id.iv_lesson_back);
        btn_signin = (Button) findViewById(R.id.btn_done);
        btn_facebook = (Button) findViewById(R.id.btn_facebook);
        btn_google = (Button) findViewById(R.id.btn_google);
        lay1 = (LinearLayout) findViewById(R.id.ll_emailcontainer);
        lay2 = (LinearLayout) findViewById(R.id.ll_passcontainer);
        et_Email = (EditText) findViewById(R.id.et_forgetPass);
        et_Password = (EditText) findViewById(R.id.et_pass);
        tv_forgetPassword = (TextView) findViewById(R.id.tv_forgetPassword);
        tvValidation = (TextView) findViewById(R.id.tvValidation);
        tv_already_member_heading = (TextView) findViewById(R.id.tv_already_member_heading);
        ivBack.setOnClickListener(this);
        btn_signin.setOnClickListener(this);
        activity = AlreadyAMember.this;
        mFaces900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");
        mFaces700 = Typeface.createFromAsset(getAssets(), "MuseoSans_700.otf");
        // Applies the weight-700 face to the views under the root layout; setFontsOnWidgets later
        // swaps some of them to weight 900.
        new SetFont().setFont((LinearLayout) findViewById(R.id.root), mFaces700);

        // Long click is disabled on both fields. The email field also gets a callback whose
        // onCreateActionMode returns false, which cancels the text selection mode, so no copy or
        // paste menu opens there.
        et_Email.setLongClickable(false);
        et_Password.setLongClickable(false);

        et_Email.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {

            }

            public boolean onActionItemClicked(ActionMode mode,
                                               MenuItem item) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode,
                                               Menu menu) {
                return false;
            }
        });

        // Validation runs only when the field loses focus. The text is read on every focus change,
        // and the visible error message and isValidEmail are updated together.
        et_Email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                email1 = et_Email.getText().toString();
                if (!hasFocus) {
                    if (email1.length() > 0) {

                        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
                        if (email1.matches(EMAIL_PATTERN)) {
                            tvValidation.setText("");
                            tvValidation.setVisibility(View.GONE);
                            isValidEmail = true;
                        } else {
                            isValidEmail = false;
                            tvValidation.setVisibility(View.VISIBLE);
                            tvValidation.setText("Your email should be in form of \"abc@xyz.com\" ");
                            et_Email.setError("Your email should be in form of \"abc@xyz.com\" ");
                        }
                    } else {
                        isValidEmail = false;
                        tvValidation.setVisibility(View.VISIBLE);
                        tvValidation.setText("Email can not be empty");
                        et_Email.setError("Email can not be empty");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back arrow and the sign-in button both route here, since init registers this
        // activity as their click listener.
        switch (v.getId()) {
            case R.id.iv_lesson_back:
                onBackPressed();
                break;
            case R.id.btn_done:

                email = et_Email.getText().toString();
                password = et_Password.getText().toString();
                // The email is checked before the password, so at most one field pulses per click,
                // for 1000 ms. The request is sent only when both fields are non-empty, and pd is
                // shown first so the callbacks can dismiss it.
                if (email.isEmpty()) {
                    new CustomAnimations().pulseAnimate(lay1, 1000, et_Email);
                } else if (password.isEmpty()) {
                    new CustomAnimations().pulseAnimate(lay2, 1000, et_Password);
                } else {
                    pd.show();
                    System.out.println("--my id " + AppData.gcmRegId);
                    signIn(email, password, "android", AppData.gcmRegId);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_right, R.anim.out_left);
        startActivity(new Intent(AlreadyAMember.this, AskSigninOrLogin.class));
    }

    /**
     * Sets the reverse slide transition and opens the password recovery screen, leaving this
     * activity on the stack.
     */
    public void forgotPassword(View v) {
        overridePendingTransition(R.anim.out_right, R.anim.in_left);
        startActivity(new Intent(AlreadyAMember.this, ForgetPassword.class));
    }

    /**
     * Posts the credentials, device name and GCM id as form parameters with a Basic auth header.
     * Everything after that happens in the async callbacks, which must dismiss pd on every
     * outcome.
     */
    public void signIn(String email, String password, String deviceName, String dId) {

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("password", password);
        params.put("login_device", deviceName);
        params.put("device_id", dId);
        System.out.println("--response login " + dId);
        Header header = BasicScheme.authenticate(new UsernamePasswordCredentials("quranIQ", "YOUR_API_PASSWORD"), "UTF-8", false);
        Header[] headers = {header};
        // Passing the activity as context ties the request to this screen; a null content type
        // leaves the params to be sent as a plain form.
        client.post(activity, AppData.BASE_URL_QURAN_IQ + "/login", headers, params, null, new AsyncHttpResponseHandler() {

            @Override
            @Deprecated
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                System.out.println("--response login" + content);

                try {
                    // The reply must be a JSON object with "status"; a case-insensitive "Success"
                    // means "userData" holds the account. Every getString below throws if its key
                    // is missing, sending control to the catch block, so each field read is a
                    // required one.
                    JSONObject jsonObject = new JSONObject(content);
                    String responseStatus = jsonObject.getString("status");
                    if (responseStatus.equalsIgnoreCase("Success")) {
                        JSONObject jsobj = jsonObject.getJSONObject("userData");
                        System.out.println("--my userData " + jsobj.toString());
                        String id = jsobj.getString("_id");
                        String birthday = jsobj.getString("Birthday");
                        String email = jsobj.getString("email");
                        String password = jsobj.getString("password");
                        String firstname = jsobj.getString("first_name");
                        String appId = jsobj.getString("app_id");
                        String image = jsobj.getString("image");
                        String created = jsobj.getString("created");
                        String modified = jsobj.getString("modified");
                        String createdBy = jsobj.getString("createdBy");
                        String type = jsobj.getString("type");
                        String status = jsobj.getString("status");
                        String login_device = jsobj.getString("login_device");
                        // The value is read and dropped; the read still makes the key required in
                        // the reply.
                        jsobj.getString("signup_from");
                        String device_id = jsobj.getString("device_id");
                        jsobj.getString("login_status");
                        String last_login_location = jsobj.getString("last_login_location");
                        String lat = jsobj.getString("lat");
                        String lng = jsobj.getString("long");
                        String phone = jsobj.getString("phone");
                        jsobj.getString("country_code");
                        String is_shared = jsobj.getString("is_shared");
                        String amount = jsobj.getString("amount");

                        // get reminder id
                        String reminder = jsobj.getString("reminder");

                        //get Friend request email and push notification
                        String friend_request_email_notification = jsobj.getString("friend_request_email_notification");
                        String friend_request_push_notification = jsobj.getString("friend_request_push_notification");
                        JSONObject feedbackObject = jsobj.getJSONObject("feedback");
                        String totalFeedback = feedbackObject.getString("total");

                        // The email route marks the session with isFrom "direct" and stores the
                        // user fields under the keys other screens read, such as "id", "status"
                        // and "phone_number".
                        SharedPreferences.Editor edit = sharedpre.edit();
                        edit.putBoolean("isLogin", true);
                        edit.putString("isFrom", "direct");
                        edit.putString("id", id);
                        edit.putString("birthday", birthday);
                        edit.putString("email", email);
                        edit.putString("password", password);
                        edit.putString("first_name", firstname);
                        edit.putString("appId", appId);
                        edit.putString("image", image);
                        edit.putString("created", created);
                        edit.putString("modified", modified);
                        edit.putString("createdBy", createdBy);
                        edit.putString("type", type);
                        edit.putString("status", status);
                        edit.putString("login_device", login_device);
                        edit.putString("last_login", last_login_location);

                        edit.putString("lat", lat);
                        edit.putString("long", lng);
                        edit.putString("phone_number", phone);
                        edit.putString("is_shared", is_shared);
                        edit.putString("amount", amount);

                        // "firstLogin" is set to "1" on every successful sign-in, by this route
                        // and by signUp.
                        edit.putString("firstLogin", "1");
                        edit.putString("feedback", "" + totalFeedback);
                        edit.putString("device_id", "" + device_id);


                        // reminder id
                        edit.putString("reminder", "" + reminder);
                        // Friend request email and push notification
                        edit.putString("friend_request_email_notification", "" + friend_request_email_notification);
                        edit.putString("friend_request_push_notification", "" + friend_request_push_notification);

                        // commit writes synchronously, so the preferences are saved before
                        // PickYourPlan starts and reads them.
                        edit.commit();
                        pd.dismiss();
                        AppData.isLogin = true;
                        startActivity(new Intent(AlreadyAMember.this,
                                PickYourPlan.class));
                        // Finishing removes this login screen from the back stack once the user is
                        // in.
                        finish();

                    } else {
                        // On a non-success status the server's "msg" text is shown in an error
                        // dialog and the user stays on this screen.
                        String msg = jsonObject.getString("msg");
                        pd.dismiss();
                        new MyDialog(activity, "Error", msg).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    new CustomToast1(activity).showToast(getResources().getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT);
                    pd.dismiss();
                }
            }

            @Override
            @Deprecated
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                pd.dismiss();
                Toast.makeText(AlreadyAMember.this, R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Used by both social routes. The server takes "request_type" "login" with an empty password
     * and the provider name in "signup_from". A second progress dialog is shown here, and every
     * callback dismisses it along with pd.
     */
    public void signUp(final Activity ativity, String email, String password, String app_id, String loginDevice, String signupFrom, final String first_name, final String deviceID, String imagePath) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Please wait...");
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("password", password);
        params.put("app_id", app_id);
        params.put("login_device", loginDevice);
        params.put("signup_from", signupFrom);
        params.put("first_name", first_name);
        params.put("device_id", deviceID);
        params.put("image", imagePath);
        params.put("request_type", "login");
        System.out.println("--email " + email + " password: " + password + " app_id: " + app_id + " login_device: " + loginDevice + " signup_from:" + signupFrom + " first_name: " + first_name + " device_id: " + deviceID + " image " + imagePath);
        Header header = BasicScheme.authenticate(new UsernamePasswordCredentials("quranIQ", "YOUR_API_PASSWORD"), "UTF-8", false);
        Header[] headers = {header};
        // The request carries the header built by AppData.getHeader() and posts to "/signup",
        // whose reply has the same status, userData and msg shape as "/login".
        client.post(activity, AppData.BASE_URL_QURAN_IQ + "/signup", AppData.getHeader(), params, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                Log.i("--response signup", content);

                try {
                    JSONObject mainJson = new JSONObject(content);
                    String status = mainJson.getString("status");
                    if (status.equalsIgnoreCase("Success")) {
                        System.out.println("--my google login " + content);
                        JSONObject user = mainJson.getJSONObject("userData");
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
                        String loginDevice = user.getString("login_device");
                        String signupFrom = user.getString("signup_from");
                        String deviceId = user.getString("device_id");
                        String image = user.getString("image");
                        String phone = user.getString("phone");
                        user.getString("country_code");
                        String is_shared = user.getString("is_shared");
                        String amount = user.getString("amount");
                        // get reminder id
                        String reminder = user.getString("reminder");

                        //get Friend request email and push notification
                        String friend_request_email_notification = user.getString("friend_request_email_notification");
                        String friend_request_push_notification = user.getString("friend_request_push_notification");
                        // Social sessions are marked isFrom "social". Several keys differ from the
                        // email route: "userstatus", "loginDevice", "signupFrom" and "deviceId".
                        // Here "device_id" holds the deviceID argument instead of the reply's
                        // value.
                        SharedPreferences.Editor edit = sharedpre.edit();
                        edit.putBoolean("isLogin", true);
                        edit.putString("isFrom", "social");
                        edit.putString("id", id);
                        edit.putString("first_name", fullName);
                        edit.putString("email", email);
                        edit.putString("birthday", birthday);
                        edit.putString("password", password);
                        edit.putString("appId", appId);
                        edit.putString("created", created);
                        edit.putString("modified", modified);
                        edit.putString("createdBy", createdBy);
                        edit.putString("type", type);
                        edit.putString("userstatus", userStatus);
                        edit.putString("loginDevice", loginDevice);
                        edit.putString("signupFrom", signupFrom);
                        edit.putString("deviceId", deviceId);
                        edit.putString("image", image);
                        edit.putString("phone_number", phone);
                        edit.putString("is_shared", is_shared);
                        edit.putString("amount", amount);
                        edit.putString("firstLogin", "1");
                        edit.putString("device_id", "" + deviceID);

                        // reminder id
                        edit.putString("reminder", "" + reminder);
                        // Friend request email and push notification
                        edit.putString("friend_request_email_notification", "" + friend_request_email_notification);
                        edit.putString("friend_request_push_notification", "" + friend_request_push_notification);
                        edit.commit();
                        // pd is dismissed as well because the Facebook route showed it before
                        // login; on the Google route it was never shown.
                        pd.dismiss();
                        AppData.isLogin = true;
                        dialog.dismiss();
                        startActivity(new Intent(activity, PickYourPlan.class));
                        finish();

                    } else {
                        pd.dismiss();
                        dialog.dismiss();
                        new MyDialog(activity, "Error", mainJson.getString("msg")).show();
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                pd.dismiss();
                dialog.dismiss();
                Toast.makeText(ativity, R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void Go(View v) {
    }

    /**
     * Fetches this package's signing certificates and logs the Base64 of each one's "SHA" digest,
     * which the standard providers map to SHA-1. Both possible exceptions are swallowed, so a
     * failure only means nothing is logged.
     */
    public void printKeyhash() {
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo("com.app.quraniq", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                Log.i("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

    }

    @Override
    protected void onStart() {
        // Connecting on start lets a previously chosen account connect without a click; when
        // offline no connection is attempted until the button is pressed.
        super.onStart();
        if (checkInternetConnection.isConnectedToInternet()) {
            mGoogleApiClient.connect();
        }

    }

    @Override
    protected void onStop() {
        // Disconnecting when the screen is no longer visible releases the client; onStart
        // reconnects when the screen returns.
        super.onStop();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Method to resolve any signin errors
     */
    private void resolveSignInError() {
        // Does nothing until onConnectionFailed has stored a result with a resolution. If starting
        // the resolution activity fails, the flag is cleared and the client reconnects, which can
        // report a fresh failure.
        System.out.println("--resolveSignInError called");
        if (mConnectionResult != null && mConnectionResult.hasResolution()) {
            try {

                System.out.println("--resolveSignInError inside if");
                mIntentInProgress = true;
                mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // A failure without a resolution gets the Play services error dialog and is not stored, so
        // later clicks have nothing to resolve.
        if (!result.hasResolution()) {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this,
                    0);
            if (dialog != null) {
                dialog.show();
            }
            return;
        }

        // Failures are stored only while no resolution is running, and resolution starts only
        // after a button press.
        if (!mIntentInProgress) {
            // Store the ConnectionResult for later usage
            mConnectionResult = result;
            if (mSignInClicked) {
                // The user has already clicked 'sign-in' so we attempt to
                // resolve all
                // errors until the user is signed in, or they cancel.
                resolveSignInError();
            }
        }
    }

    /**
     * Runs on every successful connect, including the one started in onStart, not only after the
     * Google button is pressed.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        // Get user's information
        getProfileInformation();
    }

    /**
     * Fetching user's information name, email, profile pic
     */
    private void getProfileInformation() {
        // When a current person is available, reads the display name, photo URL and account email,
        // then posts them to signUp as a Google+ account. Any exception, such as a missing image,
        // is caught and only printed.
        try {
            if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
                Person currentPerson = Plus.PeopleApi
                        .getCurrentPerson(mGoogleApiClient);
                String personName = currentPerson.getDisplayName();
                String personPhotoUrl = currentPerson.getImage().getUrl();
                String personGooglePlusProfile = currentPerson.getUrl();
                String email = Plus.AccountApi.getAccountName(mGoogleApiClient);

                Log.i("google login", "Name: " + personName + ", plusProfile: "
                        + personGooglePlusProfile + ", email: " + email + ", Image: " + personPhotoUrl);

                // Cuts the last two characters and appends the size; a URL ending in "sz=50"
                // becomes one ending in "sz=400".
                personPhotoUrl = personPhotoUrl.substring(0,
                        personPhotoUrl.length() - 2)
                        + PROFILE_PIC_SIZE;

                // Revocation starts before signUp, so the account is cleared from the client and
                // the next press asks for an account again. The values already read are still
                // sent.
                revokeGplusAccess();
                signUp(AlreadyAMember.this, email, "", "3", "android", "google+", personName, AppData.gcmRegId, personPhotoUrl);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // A suspended connection is restarted at once, with the same callbacks handling the
        // outcome.
        mGoogleApiClient.connect();
    }

    /**
     * Sign-in into google
     */
    private void signInWithGplus() {
        // Skips the request while a connection attempt is running. Otherwise it connects, marks
        // the click and resolves any stored failure right away; if none is stored,
        // onConnectionFailed will resolve the next one.
        if (!mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.connect();
            mSignInClicked = true;
            resolveSignInError();
        }
    }

    /**
     * Sign-out from google
     */
    private void signOutFromGplus() {
        // Clearing the default account before reconnecting makes the next connection ask which
        // account to use.
        if (mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
            mGoogleApiClient.connect();
        }
    }

    /**
     * Revoking access from google
     */
    private void revokeGplusAccess() {
        // Clears the default account and revokes the granted access. The callback reconnects, so
        // the client goes back to its unsigned state with the same callbacks attached.
        if (mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient)
                    .setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            Log.e("google log", "User access revoked!");
                            mGoogleApiClient.connect();

                        }

                    });

        }

    }
}
