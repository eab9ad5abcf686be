/*
 * Shows a screen for finding users to add as friends, in two tabs: community users paged from the
 * server, and phone contacts the server matches to members. The static isFromCommunityOrContacts
 * string chooses the visible tab and what typing in the search box does. Community pages go
 * through getCommunityUser and readJsonResponse into list_all. Contacts go through
 * checkUserFromContactNumberService into contact_list. On API 23 and later the contacts tab first
 * needs READ_CONTACTS, asked either through a rationale dialog or the system prompt, before
 * hideListViews loads it. community_adapter always refers to whichever adapter was built last,
 * whether over community users or contacts.
 */
package com.app.quraniq;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.quraniq.adapter.CommunityUsersAdapter;
import com.app.quraniq.bean.CommunityUserBean;
import com.app.quraniq.phonebook.PhoneBookContacts;
import com.app.quraniq.sharing.SharingOnSocialApps;
import com.app.quraniq.util.AppData;
import com.app.quraniq.util.CheckInternetConnection;
import com.app.quraniq.util.SetFont;
import com.facebook.FacebookSdk;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick method handles the two tab radio buttons and the four invite rows; init registers
 * this activity as their listener.
 */
public class AddFriends extends Activity implements View.OnClickListener {

    /**
     * Every requestPermissions call here uses this code, and onRequestPermissionsResult handles
     * only this code itself, passing any other to super.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private ListView lv_comunity, lv_contacts;
    private EditText et_searchfriend;
    /**
     * Holds the users parsed from the latest page or search response, and is what getCommunityUser
     * returns.
     */
    private ArrayList<CommunityUserBean> list = new ArrayList<>();

    /**
     * Static, so the value is shared by every instance of this screen. The code sets it to
     * "community" or "contacts" and compares it ignoring case, and it must be set before
     * hideListViews runs.
     */
    public static String isFromCommunityOrContacts = "";
    Activity activity;
    /**
     * Collects every community page received so far. The community adapter is built over this same
     * list object, so adding to it and calling notifyDataSetChanged shows the new rows.
     */
    private ArrayList<CommunityUserBean> list_all = new ArrayList<>();
    /**
     * Zero-based page index sent to the server; it is advanced before each next-page request and
     * reset to 0 when page 0 comes back.
     */
    private int pagination = 0;
    private Button btn_pagination;
    private CommunityUsersAdapter community_adapter;
    /**
     * Because a footer is added, lv_comunity.getAdapter() returns a HeaderViewListAdapter wrapper
     * rather than the CommunityUsersAdapter itself.
     */
    private View footer_view_pagination;
    private CheckInternetConnection checkInternetConnection;
    private SharedPreferences prefs;
    private SpotsDialog spotDialog;
    private LinearLayout ll_invite_facebook, ll_invite_sms, ll_invite_email, ll_invite_whatsapp;
    private SharingOnSocialApps sharingOnSocialApps;
    private RadioButton rb_comunity_friends, rb_phonebook_contact;

    private Typeface mFont900, mFont500;

    /**
     * Set only when the OK button of the rationale dialog requests the permission;
     * onRequestPermissionsResult combines it with shouldShowRequestPermissionRationale to tell the
     * denial cases apart.
     */
    public boolean mPermissionRationaleDialogShown = false;
    MaterialDialog materialDialog;
    /**
     * Members found among the phone contacts; cleared at the start of every contacts lookup and
     * filled only when the response arrives.
     */
    ArrayList<CommunityUserBean> contact_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends);
        // Must run first: it binds the views and creates checkInternetConnection, and both are
        // used in the lines below.
        init();
        AppData.changeStatusBar(this);
        overridePendingTransition(R.anim.in_right, R.anim.out_left);
        FacebookSdk.sdkInitialize(getApplicationContext());

        mFont900 = Typeface.createFromAsset(getAssets(), "MuseoSans_900.otf");
        mFont500 = Typeface.createFromAsset(getAssets(), "MuseoSans_500.otf");
        new SetFont().setFont((RelativeLayout) findViewById(R.id.rroot), mFont900);
        et_searchfriend.setTypeface(mFont500);

        // Replaced by a fresh dialog each time contacts are looked up.
        spotDialog = new SpotsDialog(this, getResources().getString(R.string.add_friend_loading));
        // The "id" entry is the signed-in user's id: it is sent with every request and parsed as
        // an int for the adapters.
        prefs = getSharedPreferences("QuranIQ_pre", Context.MODE_PRIVATE);
        footer_view_pagination = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.custom_addfriend_pagination, null);
        // The footer is added before any adapter is set, because older platform versions do not
        // accept addFooterView after setAdapter.
        lv_comunity.addFooterView(footer_view_pagination);
        // prefs must already be assigned here, since getCommunityUser reads the user id from it.
        if (checkInternetConnection.isConnectedToInternet()) {
            getCommunityUser(pagination);
        } else
            Toast.makeText(this, R.string.check_internet_connection, Toast.LENGTH_LONG).show();

        // Starts on the community tab; hideListViews then shows lv_comunity and colors the radio
        // labels to match.
        isFromCommunityOrContacts = "community";
        hideListViews();
        btn_pagination = (Button) footer_view_pagination.findViewById(R.id.btn_loadfriend_pagination);
        btn_pagination.setClickable(false);

        btn_pagination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The footer button and scrolling to the bottom both load the next page the same
                // way: pagination is increased, then that page is requested.
                pagination++;
                if (checkInternetConnection.isConnectedToInternet())
                    getCommunityUser(pagination);
                else
                    Toast.makeText(AddFriends.this, R.string.check_internet_connection, Toast.LENGTH_LONG).show();

            }
        });

        et_searchfriend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // On the community tab, each change sends one searchUser request with the whole
                // current text. On the contacts tab, filtering is local on community_adapter,
                // which is the contacts adapter once contacts have loaded.
                if (isFromCommunityOrContacts.equalsIgnoreCase("community"))
                    searchUser(prefs.getString("id", ""), "" + charSequence);
                else {
                    community_adapter.filter("" + charSequence);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        lv_comunity.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                // Checking only when scrolling comes to rest means a fling triggers at most one
                // page request, not one per scroll frame.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {

                    // load the next page once the last item is visible
                    if (lv_comunity.getLastVisiblePosition() - lv_comunity.getHeaderViewsCount() -
                            lv_comunity.getFooterViewsCount() >= (community_adapter.getCount() - 1)) {
                        // Worked example: with 20 rows, no header and one footer, the footer sits
                        // at position 20. When it is visible, 20 - 0 - 1 = 19 >= 20 - 1, so the
                        // next page is requested. When only row 19 is visible, 18 < 19, so nothing
                        // happens.
                        System.out.println("--list view bottom ");
                        pagination++;
                        if (checkInternetConnection.isConnectedToInternet())
                            getCommunityUser(pagination);
                        else
                            Toast.makeText(AddFriends.this, R.string.check_internet_connection, Toast.LENGTH_LONG).show();

                    }
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Returns false at the first permission found not granted on API 23 and later. It returns true
     * below API 23, for a null context or array, for an empty array, or when every permission is
     * granted.
     */
    public static boolean hasPermissions(final Context context, final String... permissions) {
        boolean hasAllPermissions = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                hasAllPermissions = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                if (!hasAllPermissions) {
                    return false;
                }
            }
        }
        hasAllPermissions = true;
        return hasAllPermissions;
    }

    @TargetApi (Build.VERSION_CODES.M)
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = checkSelfPermission(Manifest.permission.READ_CONTACTS);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @TargetApi (Build.VERSION_CODES.M)
    private void requestPermission() {
        if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_CONTACTS)) {
            requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CODE);
        } else {
            showMaterialDialogForPermissionGranted("Allow Quran IQ to access your phones contacts?",
                    "This is necessary for Quran IQ to see your scores amoung your friends"
            );

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults array, as happens when the request is interrupted, is
                // handled as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("--permission granted");
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_CONTACTS) && !mPermissionRationaleDialogShown) {
                            System.out.println("--permission dialog first time");
                        } else if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_CONTACTS) && mPermissionRationaleDialogShown) {
                            System.out.println("--permission without Never ask again checked");
                        } else if (!shouldShowRequestPermissionRationale(android.Manifest.permission.READ_CONTACTS) && mPermissionRationaleDialogShown) {
                            System.out.println("--permission User has checked Never ask again during this permission request");

                            // Reached when the user denied with "never ask again" after seeing our
                            // rationale dialog; from then on only the settings screen can grant
                            // the permission.
                            showMaterialDialogForPermissionGranted("Help",
                                    "We need your permission for storage to access Quran Data"
                            );

                        } else {
                            System.out.println("--permission shown to user has user has previously checked Never ask again.");
                        }
                    }

                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Builds a two-button dialog that cannot be dismissed by touching outside it; the positive
     * button opens this package's app details screen in system settings, where permissions can be
     * changed.
     */
    public void showMaterialDialogForPermissionGranted(String tittle, String content) {
        materialDialog = new MaterialDialog(this)
                .setTitle(tittle)
                .setMessage(content)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("Settings", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String packageName = "com.app.quraniq";
                        materialDialog.dismiss();
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + packageName);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("NO", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();

                    }
                });
        materialDialog.show();

    }

    /**
     * Posts the form fields user_id and page (the page as a decimal string) to the community users
     * endpoint.
     */
    public ArrayList<CommunityUserBean> getCommunityUser(int pagination) {
        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.add("user_id", prefs.getString("id", ""));
        params.add("page", "" + pagination);

        client.post(activity, AppData.BASE_URL_QURAN_IQ + "/getCommunityUsers", AppData.getHeader(),
                params, null, new AsyncHttpResponseHandler() {
                    @Override
                    @Deprecated
                    public void onSuccess(int statusCode, String content) {
                        // The request is asynchronous, so the list is updated here rather than
                        // through the value getCommunityUser returns. Each page is appended to
                        // list_all; page 0 builds a new adapter over it, later pages refresh the
                        // shown one so the list keeps its scroll position.
                        super.onSuccess(statusCode, content);

                        AddFriends.this.list.clear();
                        // readJsonResponse always returns a new list, so the list assigned here is
                        // a different object from the one cleared just above.
                        AddFriends.this.list = readJsonResponse(content);
                        // This pagination is the method parameter captured by the callback, not
                        // the field; resetting the field to 0 makes the next scroll request page
                        // 1.
                        if (pagination == 0) {
                            // page 0 (first load, or the reload after "Add") starts the list over
                            list_all.clear();
                            AddFriends.this.pagination = 0;
                        }
                        if (AddFriends.this.list.size() > 0) {

                            list_all.addAll(AddFriends.this.list);
                            // Later pages unwrap the footer's HeaderViewListAdapter to reach the
                            // adapter over list_all. For example, a 10-user page 2 grows list_all
                            // from 20 to 30 rows without resetting the scroll position.
                            if (pagination > 0 && lv_comunity.getAdapter() != null) {
                                community_adapter = (CommunityUsersAdapter) ((HeaderViewListAdapter) lv_comunity.getAdapter()).getWrappedAdapter();
                                community_adapter.notifyDataSetChanged();
                            } else {
                                // Also used on a later page when no adapter exists yet.
                                // Integer.parseInt needs the stored id to be a decimal integer
                                // string, otherwise it throws NumberFormatException.
                                community_adapter = new CommunityUsersAdapter(AddFriends.this, list_all, Integer.parseInt(prefs.getString("id", "")));
                                lv_comunity.setAdapter(community_adapter);
                            }

                        } else {
                            // An empty page or a failed parse lands here; the footer button is
                            // hidden, but the scroll listener can still request further pages.
                            Toast.makeText(AddFriends.this, R.string.add_friend_no_friend_available, Toast.LENGTH_LONG).show();
                            btn_pagination.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    @Deprecated
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // pagination is not rolled back on failure, so the next attempt asks for
                        // the page after the failed one.
                        Toast.makeText(AddFriends.this, R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();

                    }
                });

        return list;
    }

    /**
     * Expects a JSON object holding status and a data array whose entries have _id, first_name,
     * image and status. Entries whose status equals "accepted", ignoring case, are left out. A
     * non-success status shows a toast and returns an empty list.
     */
    private ArrayList<CommunityUserBean> readJsonResponse(String content) {
        ArrayList<CommunityUserBean> list = new ArrayList<>();
        JSONObject object = null;
        try {
            object = new JSONObject(content);
            if (object.getString("status").equalsIgnoreCase("success")) {

                JSONArray array = object.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {

                    JSONObject jsonObj = array.getJSONObject(i);
                    String id = jsonObj.getString("_id");
                    String name = jsonObj.getString("first_name");
                    String image = jsonObj.getString("image");
                    String status = jsonObj.getString("status");

                    if (!status.equalsIgnoreCase("accepted"))
                        list.add(new CommunityUserBean(id, name, image, status));
                }


            } else {
                Toast.makeText(this, R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Posts user_id and the query q. A non-empty result replaces everything in list_all and gets a
     * new adapter, which scrolls back to the top; an empty result keeps the current list and only
     * shows a toast.
     */
    public void searchUser(String user_id, final String q) {

        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();

        params.put("user_id", user_id);
        params.put("q", q);
        client.post(activity, AppData.BASE_URL_QURAN_IQ + "/searchUser", AppData.getHeader(),
                params, null, new AsyncHttpResponseHandler() {
                    @Override
                    @Deprecated
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);

                        AddFriends.this.list = readJsonResponse(content);
                        if (AddFriends.this.list.size() > 0) {

                            // Search results share list_all with paging, so a page loaded
                            // afterwards is appended to these search results.
                            list_all.clear();
                            list_all.addAll(AddFriends.this.list);
                            community_adapter = new CommunityUsersAdapter(AddFriends.this, list_all, Integer.parseInt(prefs.getString("id", "")));
                            lv_comunity.setAdapter(community_adapter);
                            community_adapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(AddFriends.this, R.string.add_friend_no_friend_available, Toast.LENGTH_LONG).show();

                        }
                    }

                    @Override
                    @Deprecated
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);

                        Toast.makeText(AddFriends.this, R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();

                    }
                });

    }

    /**
     * activity is set to this instance and is used later as the context for HTTP posts and
     * permission calls.
     */
    private void init() {
        activity = this;
        lv_comunity = (ListView) findViewById(R.id.lv_comunity);
        lv_contacts = (ListView) findViewById(R.id.lv_contacts);
        et_searchfriend = (EditText) findViewById(R.id.et_searchfriend);
        checkInternetConnection = new CheckInternetConnection(this);
        ll_invite_facebook = (LinearLayout) findViewById(R.id.ll_invite_facebook);
        ll_invite_sms = (LinearLayout) findViewById(R.id.ll_invite_sms);
        ll_invite_email = (LinearLayout) findViewById(R.id.ll_invite_email);
        ll_invite_whatsapp = (LinearLayout) findViewById(R.id.ll_invite_whatsapp);

        ll_invite_facebook.setOnClickListener(this);
        ll_invite_sms.setOnClickListener(this);
        ll_invite_email.setOnClickListener(this);
        ll_invite_whatsapp.setOnClickListener(this);

        rb_comunity_friends = (RadioButton) findViewById(R.id.rb_comunity_friends);
        rb_phonebook_contact = (RadioButton) findViewById(R.id.rb_phonebook_contact);

        rb_comunity_friends.setOnClickListener(this);
        rb_phonebook_contact.setOnClickListener(this);

        sharingOnSocialApps = new SharingOnSocialApps(this);

    }

    /**
     * Takes a View so it has the signature of a layout click handler; it runs the same back
     * behavior, animation included.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-out transition, the mirror of the one set in onCreate.
        overridePendingTransition(R.anim.in_left, R.anim.out_right);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rb_comunity_friends: {
                isFromCommunityOrContacts = "community";
                hideListViews();
                break;
            }

            // Below API 23, or when READ_CONTACTS is already granted, it switches to contacts
            // right away. Otherwise, if a rationale is due, our rationale dialog asks; if not, the
            // system prompt asks directly. In both of those cases the tab stays unchanged.
            case R.id.rb_phonebook_contact: {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Marshmallow+
                    if (activity.checkSelfPermission(Manifest.permission.READ_CONTACTS) !=
                            PackageManager.PERMISSION_GRANTED) {

                        if (activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {

                            showMaterialDialogForPermissionWarning("Permission Required!",
                                    "Quran IQ needs your permission to access contacts to check the highest score among your friends"
                            );

                            System.out.println("--permission ration true");


                        } else {
                            // After a "never ask again" denial, the system rejects this request at
                            // once, and onRequestPermissionsResult handles the result.
                            activity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CODE);
                        }

                    } else {
                        isFromCommunityOrContacts = "contacts";
                        hideListViews();

                    }
                } else {
                    // Pre-Marshmallow
                    isFromCommunityOrContacts = "contacts";
                    hideListViews();
                }


                break;

            }

            // Each invite row calls a static SharingOnSocialApps method; the SMS and email invites
            // pass an empty string.
            case R.id.ll_invite_facebook: {
                SharingOnSocialApps.inviteOnFacebook();
                break;
            }

            case R.id.ll_invite_sms: {
                SharingOnSocialApps.shareThroughSMS("");
                break;
            }
            case R.id.ll_invite_email: {
                SharingOnSocialApps.shareThroughEmail("");
                break;
            }
            case R.id.ll_invite_whatsapp: {
                SharingOnSocialApps.shareOnWhatsApp();
                break;
            }


        }

    }

    /**
     * OK is its only button and outside touches do not cancel it. OK requests READ_CONTACTS and
     * records that this rationale was shown, which onRequestPermissionsResult depends on.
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
                            // Marshmallow+
                            activity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CODE);
                            mPermissionRationaleDialogShown = true;
                        }

                    }
                });
        materialDialog.show();

    }

    /**
     * Switches the visible list and the radio label colors to match isFromCommunityOrContacts.
     * Choosing contacts also reloads them from the phone book and the server each time, provided a
     * connection is available.
     */
    private void hideListViews() {

        if (isFromCommunityOrContacts.equalsIgnoreCase("community")) {

            lv_comunity.setVisibility(View.VISIBLE);
            lv_contacts.setVisibility(View.INVISIBLE);
            rb_comunity_friends.setTextColor(getResources().getColor(R.color.orange));
            rb_phonebook_contact.setTextColor(getResources().getColor(R.color.gray));

        } else {

            lv_comunity.setVisibility(View.INVISIBLE);
            lv_contacts.setVisibility(View.VISIBLE);
            rb_phonebook_contact.setTextColor(getResources().getColor(R.color.orange));
            rb_comunity_friends.setTextColor(getResources().getColor(R.color.gray));

            if (checkInternetConnection.isConnectedToInternet()) {
                PhoneBookContacts obj = new PhoneBookContacts(this);

                // The strings read by PhoneBookContacts are sent, together with the user id, to be
                // matched against members.
                checkUserFromContactNumberService(prefs.getString("id", ""), obj.getAllPhoneBookContacts());
            } else
                Toast.makeText(this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();

        }

    }


    /**
     * Shows a new loading dialog, clears contact_list, and posts each contact as an indexed form
     * field. It returns contact_list immediately, still empty, and the callback fills it later.
     */
    public ArrayList<CommunityUserBean> checkUserFromContactNumberService(String user_id, final ArrayList<String> contactList) {

        spotDialog = new SpotsDialog(this, getResources().getString(R.string.add_friend_loading));
        spotDialog.show();

        contact_list.clear();
        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.put("user_id", user_id);

        // For example, three contacts are sent as contact_list[0], contact_list[1] and
        // contact_list[2].
        for (int j = 0; j < contactList.size(); j++)
            params.put("contact_list[" + j + "]", contactList.get(j));

        System.out.println("--params " + params.toString());

        client.post(activity, AppData.BASE_URL_QURAN_IQ + "/checkUserFromContactNumber", AppData.getHeader(),
                params, null, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {


                        System.out.println("--response checkUserFromContactNumber " + content);

                        try {
                            JSONObject response = new JSONObject(content);

                            String status = response.getString("status");
                            // The status is compared ignoring case, so "Success" matches "success"
                            // too, the same way readJsonResponse compares it.
                            if (status.equalsIgnoreCase("Success")) {

                                JSONArray data = response.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject obj = data.getJSONObject(i);
                                    System.out.println("--my data object " + obj);
                                    // Only entries with is_member equal to 1 are kept; their
                                    // is_member is stored as the string "1", along with their
                                    // friend status and is_friend.
                                    if (obj.getInt("is_member") == 1) {

                                        String number = obj.getString("number");
                                        int is_member = obj.getInt("is_member");
                                        String image = obj.getString("image");
                                        String id = obj.getString("id");
                                        String frnd_status = obj.getString("status");
                                        String is_friends = obj.getString("is_friend");
                                        String first_name = obj.getString("first_name");

                                        contact_list.add(new CommunityUserBean(id, first_name, image, frnd_status, number, "" + is_member, is_friends));
                                    }
                                }

                                System.out.println("--contact list size " + contact_list.size());
                                // The loading dialog is dismissed on every path of this callback:
                                // success, error status, parse exception and failure.
                                spotDialog.dismiss();
                                if (contact_list.size() > 0) {

                                    // Assigning this to community_adapter makes the search box's
                                    // local filter work on the contacts list.
                                    community_adapter = new CommunityUsersAdapter(AddFriends.this, contact_list, Integer.parseInt(prefs.getString("id", "")));
                                    lv_contacts.setAdapter(community_adapter);
                                    community_adapter.notifyDataSetChanged();
                                } else {
                                    showMaterialDialogWarning(
                                            "Looks like none of your phone contacts are using Quran IQ yet.\n" +
                                                    "Please invite them and they will show up here when they join.");
                                }


                            } else {
                                spotDialog.dismiss();
                                Toast.makeText(AddFriends.this, R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            // A missing key in any entry stops parsing. Entries added before it
                            // stay in contact_list, but no adapter is set for them.
                            e.printStackTrace();
                            spotDialog.dismiss();
                            Toast.makeText(AddFriends.this, R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();

                        }

                    }

                    @Override
                    @Deprecated
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        spotDialog.dismiss();
                        System.out.println("--on failure " + content);
                        Toast.makeText(AddFriends.this, R.string.some_thing_went_wrong, Toast.LENGTH_LONG).show();

                    }
                });

        return contact_list;
    }

    /**
     * A single-button message dialog. Like the other dialog builders, it stores its dialog in the
     * shared materialDialog field, and its button dismisses the dialog through that field.
     */
    public void showMaterialDialogWarning(String content) {
        materialDialog = new MaterialDialog(this)
                .setMessage(content)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();


                    }
                });
        materialDialog.show();

    }


}
